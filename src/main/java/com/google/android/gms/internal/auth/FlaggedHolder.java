/*
 * Pairs one wrapped object with a boolean flag, and each constructor gives the pair its own role:
 * a machine (k5_2), a synchronized list of pending capture futures, a camera quirk registrar, a
 * toolbar menu host, a character stack, or a plain URI, string or behavior. In the machine role,
 * execute and executeAt first load a handler table onto the machine's stack once, with the flag
 * marking that it is done. They then check three header ints from the code stream, install a
 * decoder built from the third, and seek to a start offset. After that they loop, reading operands
 * and applying the looked-up functions until the frame deque empties, and return the top stack
 * value. In the list role, wrapCaptureCallback adds futures to the list, while awaitAll and
 * cancelAll read it. Most methods cast wrapped to the type their constructor stored, so calling
 * one on an instance built for another role throws ClassCastException.
 */
package com.google.android.gms.internal.auth;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.widget.ActionMenuView;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.recaptcha.internal.c7_2;
import com.google.android.recaptcha.internal.f6_2;
import com.google.android.recaptcha.internal.fb_2;
import com.google.android.recaptcha.internal.gg;
import com.google.android.recaptcha.internal.i0_2;
import com.google.android.recaptcha.internal.id_2;
import com.google.android.recaptcha.internal.j5_2;
import com.google.android.recaptcha.internal.k5_2;
import com.google.android.recaptcha.internal.kf;
import com.google.android.recaptcha.internal.kh;
import com.google.android.recaptcha.internal.m5_2;
import com.google.android.recaptcha.internal.o5_2;
import com.google.android.recaptcha.internal.qb;
import com.google.android.recaptcha.internal.r8_2;
import com.google.android.recaptcha.internal.t0_2;
import com.google.android.recaptcha.internal.v1;
import com.google.android.recaptcha.internal.vb_2;
import com.google.android.recaptcha.internal.xb_2;
import com.google.android.recaptcha.internal.yg;
import com.google.android.recaptcha.internal.zd;

import adapters.FunctionAdapter;
import base.MathUtil;
import base.ProgramException;
import camerabase.Registrar;
import cameracompat.CharacteristicsHolder;
import camerainterop.CameraController;
import camerainterop.CaptureCallbackList;
import camerainterop.CaptureFutureCallback;
import camerainterop.ResultListener;
import cameraquirks.QuirkHolder;
import collect.ScopedBundle;
import concurrent.CompleterFuture;
import exec.SerialExecutor;
import exec.TaskExecutor;
import app.push2.Executors2;
import functions.CaseFunction;
import futures.CombinedResult;
import futures.ImmediateResult;
import futures.ResultUtils;
import app.camera.holder.MultiTaskHolder;
import menu.MenuCloseListener;
import androidx.appcompat.view.menu.MenuBuilder;
import menu.PopupHelper;
import presenter.OverflowPresenter;
import reader.ReceiverRegistry;
import result.Result;
import tasks.CaseRunnable;
import toolbar.ToolbarMenuHost;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Implements MenuCloseListener. Both listener callbacks cast wrapped to ToolbarMenuHost, so they
 * work only on an instance built with the ToolbarMenuHost constructor.
 */
public class FlaggedHolder implements MenuCloseListener {
  /**
   * Final, so an instance keeps the object its constructor chose, and therefore its role, for its
   * whole life.
   */
  public final Object wrapped;
  /**
   * What the flag means depends on the role. For the machine it records that the handler table is
   * loaded; for the capture list it turns callback wrapping on; for the menu host it blocks a
   * nested close.
   */
  public boolean enabled;

  /**
   * Returns true only on SDK levels above 34 when the camera's available auto-exposure modes
   * include the value 6. A null mode array or an older SDK yields false, and on those SDK levels
   * the characteristics are never read.
   */
  public static boolean hasAeMode(CharacteristicsHolder characteristics){
    if(Build.VERSION.SDK_INT<=34){
      return false;
    }
    int[] modes = (int[]) characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
    if(modes!=null){
      for(int mode:modes){
        if(mode==6){
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Builds a fresh machine from an f3_2(0) stack and a ReceiverRegistry over kf.b that has an
   * n0_2(28) key provider. The flag starts false, so the first run loads the handler table.
   */
  public FlaggedHolder() {
    com.google.android.recaptcha.internal.f3_2 stack = new com.google.android.recaptcha.internal.f3_2(0);
    com.google.android.recaptcha.internal.n0_2 keyProvider = new com.google.android.recaptcha.internal.n0_2(28);
    com.google.android.recaptcha.internal.n0_2 flag = new com.google.android.recaptcha.internal.n0_2(false);
    kf source = kf.b;
    ReceiverRegistry registry = new ReceiverRegistry(source, 0, flag);
    registry.keyProvider = keyProvider;
    wrapped = new k5_2(stack, registry);
    enabled = false;
  }

  public FlaggedHolder(Uri uri, boolean valid, boolean validInitialized) {
    wrapped = uri;
    this.enabled = valid;
  }

  public FlaggedHolder(boolean valid, String endpoint) {
    this.enabled = valid;
    this.wrapped = endpoint;
  }

  /**
   * Character-stack role, used by appendChar. The flag starts true.
   */
  public FlaggedHolder(com.google.android.recaptcha.internal.f3_2 stack) {
    this.wrapped = stack;
    this.enabled = true;
  }

  /**
   * Stores the shared QuirkHolder registrar. The flag is true only when that registrar contains
   * IncorrectJpegMetadataQuirk.
   */
  public FlaggedHolder(Executor executor, CameraCharacteristics cameraCharacteristics) {
    Registrar registrar = QuirkHolder.registrar;
    if(QuirkHolder.registrar.get(LowMemoryQuirk.class) != null){
      new SerialExecutor(executor);
    }
    wrapped = registrar;
    this.enabled = ((Registrar)wrapped).contains(IncorrectJpegMetadataQuirk.class);
  }

  /**
   * Starts the synchronized pending list shared by wrapCaptureCallback, awaitAll and cancelAll.
   * isRegistered becomes the flag that turns wrapping on.
   */
  public FlaggedHolder(boolean isRegistered) {
    wrapped = Collections.synchronizedList(new ArrayList<>());
    this.enabled = isRegistered;
  }

  public FlaggedHolder(CameraController controller) {
    enabled = false;
    wrapped = new MultiTaskHolder(6);
  }

  /**
   * Adds a ResultListener to the controller only when hasAeMode finds mode 6 for these
   * characteristics. Here wrapped is just a new Object.
   */
  public FlaggedHolder(CameraController controller, CharacteristicsHolder characteristics) {
    new AtomicInteger(-1);
    wrapped = new Object();
    boolean aeModeAvailable = hasAeMode(characteristics);
    new androidx.lifecycle.b0_2(Integer.valueOf(-1));
    ResultListener listener = new ResultListener();
    if(aeModeAvailable){
      controller.addListener(listener);
    }
  }

  /**
   * Menu-host role used by onMenuOpened and onCloseMenu. The flag keeps its default of false, so
   * the first close goes ahead.
   */
  public FlaggedHolder(ToolbarMenuHost value){
      wrapped = value;
  }

  public FlaggedHolder(final BottomSheetBehavior bottomSheetBehavior, final boolean z) {
      this.wrapped = bottomSheetBehavior;
      this.enabled = z;
  }


  /**
   * Boxes the boolean and returns an a1_2 made from this holder, the address and 1 as its last
   * argument. startTask builds the same type with a Long and 0.
   */
  public a1_2 createTask(String address, boolean z) {
    Boolean value = z;
    return new a1_2(this, address, value, 1);
  }

  /**
   * When the flag is off, the given callback is returned unchanged. When it is on, the future of a
   * new CaptureFutureCallback(3) joins the shared pending list, and a CaseRunnable is registered
   * on that future's inner object with the default executor. The returned CaptureCallbackList
   * lists the future callback before the caller's callback.
   */
  public CameraCaptureSession.CaptureCallback wrapCaptureCallback(CameraCaptureSession.CaptureCallback cameraCaptureSessionCaptureCallback) {
    if(enabled){
      CaptureFutureCallback futureCallback = new CaptureFutureCallback(3);
      CompleterFuture future = (CompleterFuture) futureCallback.future;
      List pending = (List) wrapped;
      // The future is added before the runnable is registered, so awaitAll and cancelAll can
      // already see it.
      pending.add(future);
      future.inner.a(new CaseRunnable(this, futureCallback, future, 28), Executors2.defaultExecutor());
      List callbacks = Arrays.asList(new CameraCaptureSession.CaptureCallback[]{futureCallback, cameraCaptureSessionCaptureCallback});
      return new CaptureCallbackList(callbacks);
    }else{
      return cameraCaptureSessionCaptureCallback;
    }
  }

  /**
   * An empty list gives ImmediateResult.EMPTY at once. Otherwise only the futures present at the
   * moment of copying are combined on the default executor. The combined value is mapped through
   * CaseFunction(13) and the result is wrapped with ResultUtils.protect.
   */
  public Result awaitAll() {
    List pending = (List) wrapped;
    if (pending.isEmpty()) {
      return ImmediateResult.EMPTY;
    }
    ArrayList snapshot = new ArrayList<>(pending);
    CombinedResult combined = new CombinedResult(new ArrayList<>(snapshot), false, Executors2.defaultExecutor());
    CaseFunction function = new CaseFunction(13);
    TaskExecutor executor = Executors2.defaultExecutor();
    return ResultUtils.protect(ResultUtils.transform(combined, new FunctionAdapter(function, 23), executor));
  }


  /**
   * Runs the machine's program from code offset 96 with the optional input as argument. It returns
   * the converted top stack value once the frame deque is empty. Failures surface as
   * ProgramException, or as AssertionError when a seek fails. Its setup block does the same work
   * as initialize.
   */
  public Object execute(Optional input) throws ProgramException {
    k5_2 machine = (k5_2) wrapped;
    try {
      if (false)
        throw (com.google.android.recaptcha.internal.m2_2) null;
      if (false)
        throw (i0_2) null;
      // The table is loaded once. Handlers for opcodes -1 down to -89 are pushed in that order, 89
      // values, followed by 592 null values for a total of 681. The flag is set only after that,
      // so a failure partway leaves it false.
      if (!enabled) {
        String missingPrefix = zd.a("");
        try {
          if (false)
            throw (com.google.android.recaptcha.internal.m2_2) null;
          HashMap handlers = j5_2.a;
          ScopedBundle bundle = new ScopedBundle(4, false);
          // Maps gg keys to stack values. Eight entries come from n0_2.j applied to 0, 1, 2, 3, 4,
          // 7, -1 and -2. The rest pass a static field of fb_2, xb_2 or id_2 through o5_2.f.
          bundle.put(gg.V, o5_2.f(xb_2.s));
          bundle.put(gg.W, com.google.android.recaptcha.internal.n0_2.j(0L));
          bundle.put(gg.X, com.google.android.recaptcha.internal.n0_2.j(1L));
          bundle.put(gg.Y, com.google.android.recaptcha.internal.n0_2.j(2L));
          bundle.put(gg.Z, com.google.android.recaptcha.internal.n0_2.j(3L));
          bundle.put(gg.a0, com.google.android.recaptcha.internal.n0_2.j(4L));
          bundle.put(gg.b0, com.google.android.recaptcha.internal.n0_2.j(7L));
          bundle.put(gg.c0, com.google.android.recaptcha.internal.n0_2.j(-1L));
          bundle.put(gg.d0, com.google.android.recaptcha.internal.n0_2.j(-2L));
          bundle.put(gg.e0, o5_2.f(fb_2.b));
          bundle.put(gg.f0, o5_2.f(fb_2.d));
          bundle.put(gg.g0, o5_2.f(fb_2.j));
          bundle.put(gg.h0, o5_2.f(fb_2.k));
          bundle.put(gg.i0, o5_2.f(fb_2.n));
          bundle.put(gg.j0, o5_2.f(xb_2.n));
          bundle.put(gg.k0, o5_2.f(fb_2.f));
          bundle.put(gg.l0, o5_2.f(fb_2.g));
          bundle.put(gg.m0, o5_2.f(fb_2.h));
          bundle.put(gg.n0, o5_2.f(fb_2.i));
          bundle.put(gg.o0, o5_2.f(xb_2.h));
          bundle.put(gg.p0, o5_2.f(xb_2.j));
          bundle.put(gg.r0, o5_2.f(fb_2.o));
          bundle.put(gg.s0, o5_2.f(fb_2.p));
          bundle.put(gg.t0, o5_2.f(fb_2.s));
          bundle.put(gg.u0, o5_2.f(fb_2.t));
          bundle.put(gg.v0, o5_2.f(fb_2.u));
          bundle.put(gg.w0, o5_2.f(fb_2.v));
          bundle.put(gg.x0, o5_2.f(xb_2.b));
          bundle.put(gg.y0, o5_2.f(xb_2.d));
          bundle.put(gg.z0, o5_2.f(xb_2.e));
          bundle.put(gg.A0, o5_2.f(xb_2.f));
          bundle.put(gg.B0, o5_2.f(xb_2.k));
          bundle.put(gg.C0, o5_2.f(xb_2.l));
          bundle.put(gg.D0, o5_2.f(xb_2.p));
          bundle.put(gg.E0, o5_2.f(xb_2.q));
          bundle.put(gg.F0, o5_2.f(xb_2.u));
          bundle.put(gg.G0, o5_2.f(xb_2.v));
          bundle.put(gg.H0, o5_2.f(id_2.b));
          bundle.put(gg.I0, o5_2.f(id_2.d));
          bundle.put(gg.P0, o5_2.f(id_2.e));
          bundle.put(gg.J0, o5_2.f(id_2.j));
          bundle.put(gg.K0, o5_2.f(id_2.k));
          bundle.put(gg.L0, o5_2.f(id_2.n));
          bundle.put(gg.M0, o5_2.f(id_2.q));
          bundle.put(gg.N0, o5_2.f(fb_2.q));
          bundle.put(gg.O0, o5_2.f(id_2.l));
          bundle.put(gg.Q0, o5_2.f(fb_2.l));
          bundle.put(gg.R0, o5_2.f(id_2.g));
          bundle.put(gg.S0, o5_2.f(id_2.h));
          bundle.put(gg.q0, o5_2.f(xb_2.i));
          bundle.put(gg.T0, o5_2.f(id_2.p));
          bundle.put(gg.U0, o5_2.f(xb_2.m));
          bundle.put(gg.V0, o5_2.f(id_2.o));
          bundle.put(gg.W0, o5_2.f(xb_2.c));
          bundle.put(gg.X0, o5_2.f(id_2.c));
          bundle.put(gg.Y0, o5_2.f(fb_2.r));
          bundle.put(gg.Z0, o5_2.f(id_2.m));
          bundle.put(gg.a1, o5_2.f(fb_2.e));
          bundle.put(gg.b1, o5_2.f(id_2.f));
          bundle.put(gg.c1, o5_2.f(xb_2.t));
          bundle.put(gg.d1, o5_2.f(fb_2.c));
          bundle.put(gg.e1, o5_2.f(id_2.i));
          bundle.put(gg.f1, o5_2.f(xb_2.o));
          bundle.put(gg.g1, o5_2.f(fb_2.m));
          bundle.put(gg.h1, o5_2.f(xb_2.r));
          bundle.put(gg.i1, o5_2.f(xb_2.g));
          vb_2 handlerTable = bundle.build();
          // Each opcode from -1 to -89 must map to a gg key in j5_2.a, and the bundle value for
          // that key is pushed. A missing mapping aborts with UnexpectedStateException that names
          // the opcode.
          for (long opcode = -1L; opcode >= -89L; opcode += -1L) {
            gg key = (gg) handlers.get(opcode);
            if (key == null) {
              // Sizes the builder as the opcode's text length plus 36. For -89 that is 3 + 36 =
              // 39.
              int capacity = String.valueOf(opcode).length() + 36;
              String message = new StringBuilder(capacity).append(missingPrefix).append(opcode).toString();
              throw new androidx.fragment.app.UnexpectedStateException(message);
            }
            machine.a.h((o5_2) handlerTable.get(key));
          }
          for (int i = 89; i < 681; i++) {
            machine.a.h(o5_2.a(null));
          }
        } catch (com.google.android.recaptcha.internal.m2_2 e) {
          // An m2_2 raised while loading is reported as ProgramException with c7_2.W, and the flag
          // stays false.
          throw new ProgramException(c7_2.W, e);
        }
        enabled = true;
      }
      // stream and header are the same registry, machine.c. It is rewound to 0 so that the header
      // is read from the start.
      ReceiverRegistry stream = machine.c;
      ReceiverRegistry header;
      try {
        if (false)
          throw (yg) null;
        if (false)
          throw (kh) null;
        header = machine.c;
        stream.seek(0L);
      } catch (yg | kh e) {
        String message = zd.a("");
        throw new AssertionError(message, e);
      }
      // An n0_2(27) decoder is used only for the first two header ints. The decoder built after
      // the third int replaces it on the same registry.
      stream.decoder = new com.google.android.recaptcha.internal.n0_2(27);
      String lowPrefix = zd.a("");
      String highPrefix = zd.a("");
      int word;
      try {
        word = header.readInt();
      } catch (kh e) {
        String message = zd.a("");
        throw new ProgramException(message, e);
      }
      // Sign-extended low and high halves of the header word.
      int low = (word & 0xffff) << 16 >> 16;
      // Each 16-bit half is sign-extended back to int. For word 0x0005C7A6, the low half 0xC7A6
      // gives -14426 and the high half gives 5, which is the only pair that passes the next two
      // checks.
      int high = (word >> 16 & 0xffff) << 16 >> 16;
      if (low != -14426) {
        String message = lowPrefix.concat(String.format(zd.a(""), Short.valueOf((short) low)));
        throw new ProgramException(message);
      }
      if (high != 5) {
        String message = highPrefix.concat(String.format(zd.a(""), Short.valueOf((short) high)));
        throw new ProgramException(message);
      }
      String checksumPrefix = zd.a("");
      int checksum;
      try {
        checksum = header.readInt();
      } catch (kh e) {
        String message = zd.a("");
        throw new ProgramException(message, e);
      }
      // The second int must equal 78977249. Otherwise the message built for the ProgramException
      // includes the value that was read.
      if (checksum != 78977249) {
        String message = checksumPrefix.concat(String.format(zd.a(""), Integer.valueOf(checksum)));
        throw new ProgramException(message);
      }
      // The third int and the shared a_2.a table build an f3_2. Wrapped in a ScopedBundle, it
      // becomes the decoder for every later read, including the operand reads in the loop.
      try {
        int key = header.readInt();
        int[] keyTable = com.google.android.recaptcha.internal.a_2.a;
        com.google.android.recaptcha.internal.f3_2 cipher = new com.google.android.recaptcha.internal.f3_2(keyTable, key);
        header.decoder = new ScopedBundle(cipher);
      } catch (kh e) {
        throw new ProgramException(c7_2.Z, e);
      }
      try {
        if (false)
          throw (yg) null;
        if (false)
          throw (kh) null;
        // Execution starts at offset 96. executeAt takes this offset as its start parameter
        // instead.
        header.seek(96L);
      } catch (yg | kh e) {
        String message = zd.a("");
        throw new AssertionError(message, e);
      }
      qb recoverable = r8_2.a;
      Optional.empty();
      Object value;
      if (!input.isPresent()) {
        value = o5_2.a(null);
      } else {
        value = input.get();
      }
      // An absent input becomes o5_2.a(null). A value that is already an o5_2 is pushed unchanged,
      // and any other value is wrapped by o5_2.g.
      o5_2 argument = value instanceof o5_2 ? (o5_2) value : o5_2.g(value);
      com.google.android.recaptcha.internal.f3_2 stack = machine.a;
      // Pushes the argument and then a null value. The first frame is then opened with k(0, 0,
      // stack.W), using the stack's W after those pushes.
      stack.h(argument);
      stack.h(o5_2.a(null));
      com.google.android.recaptcha.internal.EventUploadClient frames = machine.b;
      frames.k(0L, 0L, stack.W);
      // Each pass reads one long operand, looks up the stack value for it through j, takes that
      // value's function and applies it to the machine. An empty Optional means the step
      // succeeded; a present one holds an f6_2 code.
      while (!((ArrayDeque) frames.V).isEmpty()) {
        ReceiverRegistry code = machine.c;
        long position = code.position();
        Object outcome;
        // The labeled blocks turn each failure into a code: a read failure gives q0, a lookup
        // failure X, a missing function Y, and anything thrown by the function r0.
        step: {
          f6_2 error;
          failed: {
            long operand;
            try {
              operand = code.readLong();
            } catch (kh e) {
              error = f6_2.q0;
              break failed;
            }
            o5_2 instruction;
            try {
              if (false)
                throw (v1) null;
              instruction = machine.a.j(operand);
            } catch (v1 e) {
              error = f6_2.X;
              break failed;
            }
            Function function;
            try {
              if (false)
                throw (m5_2) null;
              function = instruction.p();
            } catch (m5_2 e) {
              error = f6_2.Y;
              break failed;
            }
            try {
              outcome = function.apply(machine);
              break step;
            } catch (Throwable e) {
              error = f6_2.r0;
            }
          }
          outcome = Optional.of(error);
        }
        Optional stepResult = (Optional) outcome;
        // Codes contained in r8_2.a are recovered from. Any other code ends the run, reporting the
        // position where the failing step began.
        if (stepResult.isPresent()) {
          if (!r8_2.a.contains(stepResult.get())) {
            throw new ProgramException(c7_2.c0, (f6_2) stepResult.get(), position);
          }
          Object failure = stepResult.get();
          // Recovery failures report the position after the failed step, not the step's start.
          long resumePosition = machine.c.position();
          long state;
          // Unwind frames until the handling state is reached.
          do {
            try {
              if (false)
                throw (t0_2) null;
              // Each turn takes the next frame through m() and reads its c, and the loop stops at
              // a frame whose c is 2. If frames run out (t0_2), or machine.a() reports s0, the run
              // aborts with the original code. Any other pending code aborts with that pending
              // code.
              state = machine.b.m().c;
            } catch (t0_2 e) {
              throw new ProgramException(c7_2.c0, (f6_2) failure, resumePosition);
            }
            Optional pending = machine.a();
            if (pending.isPresent() && pending.get() == f6_2.s0) {
              throw new ProgramException(c7_2.c0, (f6_2) failure, resumePosition);
            }
            if (pending.isPresent()) {
              throw new ProgramException(c7_2.c0, (f6_2) pending.get(), resumePosition);
            }
          } while (state != 2L);
        }
      }
      try {
        if (false)
          throw (v1) null;
        if (false)
          throw (m5_2) null;
        // The top value is popped as the result, and the value below it is popped as well before
        // the result is converted with h().
        com.google.android.recaptcha.internal.f3_2 values = machine.a;
        o5_2 top = values.i();
        values.i();
        return top.h();
      } catch (v1 e) {
        throw new ProgramException(c7_2.a0, e);
      } catch (m5_2 e) {
        throw new ProgramException(c7_2.b0, e);
      }
    } catch (com.google.android.recaptcha.internal.m2_2 m2_2) {
      // m2_2 and i0_2 raised anywhere in the run map to c7_2.X and c7_2.Y respectively.
      throw new ProgramException(c7_2.X, m2_2);
    } catch (i0_2 i0_2) {
      throw new ProgramException(c7_2.Y, i0_2);
    }
  }

  /**
   * Runs like execute, but begins at the given code offset and loads the handler table by calling
   * initialize when the flag is off.
   */
  public Object executeAt(long start, Optional input) throws ProgramException {
    k5_2 machine = (k5_2) wrapped;
    try {
      if (false)
        throw (com.google.android.recaptcha.internal.m2_2) null;
      if (false)
        throw (i0_2) null;
      if(!enabled){
        initialize();
      }
      ReceiverRegistry stream = machine.c;
      ReceiverRegistry header;
      try {
        if (false)
          throw (yg) null;
        if (false)
          throw (kh) null;
        header = machine.c;
        stream.seek(0L);
      } catch (yg | kh e) {
        String message = zd.a("");
        throw new AssertionError(message, e);
      }
      // Here the first header ints are read through an n0_2(false) decoder, where execute uses
      // n0_2(27).
      stream.decoder = new com.google.android.recaptcha.internal.n0_2(false);
      int word;
      try {
        word = header.readInt();
      } catch (kh e) {
        String message = zd.a("");
        throw new ProgramException(message, (Throwable) e);
      }
      // Sign-extended low and high halves of the header word.
      int low = (word & 0xffff) << 16 >> 16;
      int high = (word >> 16 & 0xffff) << 16 >> 16;
      if (low != -14426) {
        Object[] args = {(short) low};
        String detail = String.format(zd.a(""), args);
        String message = zd.a("").concat(detail);
        throw new ProgramException(message, 0);
      }
      if (high != 5) {
        Object[] args = {(short) high};
        String detail = String.format(zd.a(""), args);
        String message = zd.a("").concat(detail);
        throw new ProgramException(message, 0);
      }
      // Expected header checksum.
      int[] constants = {};
      int term0 = constants[0];
      int term1 = constants[1];
      int term2 = constants[2];
      int term3 = constants[3];
      int term4 = constants[4];
      int term5 = constants[5];
      int term6 = constants[6];
      int term7 = constants[7];
      int combined = MathUtil.combine(term1 & ~term0 | term2, term0 & term3 | term4, term5, term6);
      int expectedChecksum = term7 % 371888680 ^ combined;
      int checksum;
      try {
        checksum = header.readInt();
      } catch (kh e) {
        String message = zd.a("");
        throw new ProgramException(message, (Throwable) e);
      }
      if (checksum != expectedChecksum) {
        Object[] args = {checksum};
        String detail = String.format(zd.a(""), args);
        String message = zd.a("").concat(detail);
        throw new ProgramException(message, 0);
      }
      try {
        int key = header.readInt();
        int[] keyTable = com.google.android.recaptcha.internal.a_2.a;
        com.google.android.recaptcha.internal.f3_2 cipher = new com.google.android.recaptcha.internal.f3_2(keyTable, key);
        header.decoder = new ScopedBundle(cipher);
      } catch (kh e) {
        throw new ProgramException(c7_2.Z, e);
      }
      try {
        if (false)
          throw (yg) null;
        if (false)
          throw (kh) null;
        header.seek(start);
      } catch (yg | kh e) {
        String message = zd.a("");
        throw new AssertionError(message, e);
      }
      qb recoverable = r8_2.a;
      Optional.empty();
      Object value;
      if (!input.isPresent()) {
        value = o5_2.a(null);
      } else {
        value = input.get();
      }
      o5_2 argument = value instanceof o5_2 ? (o5_2) value : o5_2.g(value);
      com.google.android.recaptcha.internal.f3_2 stack = machine.a;
      stack.h(argument);
      stack.h(o5_2.a(null));
      com.google.android.recaptcha.internal.EventUploadClient frames = machine.b;
      frames.k(0L, 0L, stack.W);
      // The empty-frame check sits inside this loop, so the result is popped and returned from
      // there. The inner do-while keeps stepping until a step returns a code.
      while (true) {
        long position;
        Optional stepResult;
        do {
          if (((ArrayDeque) frames.V).isEmpty()) {
            try {
              if (false)
                throw (v1) null;
              if (false)
                throw (m5_2) null;
              com.google.android.recaptcha.internal.f3_2 values = machine.a;
              o5_2 top = values.i();
              values.i();
              return top.h();
            } catch (v1 e) {
              throw new ProgramException(c7_2.a0, e);
            } catch (m5_2 e) {
              throw new ProgramException(c7_2.b0, e);
            }
          }
          ReceiverRegistry code = machine.c;
          position = code.position();
          Object outcome;
          step: {
            f6_2 error;
            failed: {
              long operand;
              try {
                operand = code.readLong();
              } catch (kh e) {
                error = f6_2.q0;
                break failed;
              }
              o5_2 instruction;
              try {
                if (false)
                  throw (v1) null;
                instruction = machine.a.j(operand);
              } catch (v1 e) {
                error = f6_2.X;
                break failed;
              }
              Function function;
              try {
                if (false)
                  throw (m5_2) null;
                function = instruction.p();
              } catch (m5_2 e) {
                error = f6_2.Y;
                break failed;
              }
              try {
                outcome = function.apply(machine);
                break step;
              } catch (Throwable e) {
                error = f6_2.r0;
              }
            }
            outcome = Optional.of(error);
          }
          stepResult = (Optional) outcome;
        } while (!stepResult.isPresent());
        // A non-recoverable code aborts with the start position of the failing step, as in
        // execute.
        if (!r8_2.a.contains(stepResult.get())) {
          throw new ProgramException(c7_2.c0, (f6_2) stepResult.get(), position);
        }
        Object failure = stepResult.get();
        // State value at which unwinding stops.
        long[] terms = {};
        long part0 = terms[0];
        long part1 = terms[1];
        long part2 = terms[2];
        long part3 = terms[3];
        long part4 = terms[4];
        long part5 = terms[5];
        long part6 = terms[6];
        long part7 = terms[7];
        long stateSum = (~part0 & part1 | part2) + (part0 & part3 | part4) - part5 + part6;
        long stateMod = part7 % 553574882L;
        long resumePosition = machine.c.position();
        long state;
        do {
          try {
            if (false)
              throw (t0_2) null;
            // Unwinds frame by frame as in execute and aborts on the same conditions, but stops at
            // a frame whose c equals the value computed above.
            state = machine.b.m().c;
          } catch (t0_2 e) {
            throw new ProgramException(c7_2.c0, (f6_2) failure, resumePosition);
          }
          Optional pending = machine.a();
          if (pending.isPresent() && pending.get() == f6_2.s0) {
            throw new ProgramException(c7_2.c0, (f6_2) failure, resumePosition);
          }
          if (pending.isPresent()) {
            throw new ProgramException(c7_2.c0, (f6_2) pending.get(), resumePosition);
          }
        } while (state != (stateSum ^ stateMod));
      }
    }catch(com.google.android.recaptcha.internal.m2_2 m2_){
      throw new ProgramException(c7_2.X, m2_);
    }catch(i0_2 i0_2) {
      throw new ProgramException(c7_2.Y, i0_2);
    }
  }

  /**
   * When the flag is false, pushes the 89 opcode handlers and then 592 null values onto the
   * machine's stack, and sets the flag. When the flag is already true, nothing happens.
   */
  public void initialize() throws ProgramException {
    k5_2 machine = (k5_2) wrapped;
    boolean ready = enabled;
    String missingPrefix = zd.a("");
    if (!ready) {
      try {
        if (false)
          throw (com.google.android.recaptcha.internal.m2_2) null;
        HashMap dicbytes = j5_2.a;
        ScopedBundle bundle = new ScopedBundle(4);
        bundle.put(gg.V, o5_2.f(xb_2.s));
        bundle.put(gg.W, com.google.android.recaptcha.internal.n0_2.j(0L));
        bundle.put(gg.X, com.google.android.recaptcha.internal.n0_2.j(1L));
        bundle.put(gg.Y, com.google.android.recaptcha.internal.n0_2.j(2L));
        bundle.put(gg.Z, com.google.android.recaptcha.internal.n0_2.j(3L));
        bundle.put(gg.a0, com.google.android.recaptcha.internal.n0_2.j(4L));
        bundle.put(gg.b0, com.google.android.recaptcha.internal.n0_2.j(7L));
        bundle.put(gg.c0, com.google.android.recaptcha.internal.n0_2.j(-1L));
        bundle.put(gg.d0, com.google.android.recaptcha.internal.n0_2.j(-2L));
        bundle.put(gg.e0, o5_2.f(fb_2.b));
        bundle.put(gg.f0, o5_2.f(fb_2.d));
        bundle.put(gg.g0, o5_2.f(fb_2.j));
        bundle.put(gg.h0, o5_2.f(fb_2.k));
        bundle.put(gg.i0, o5_2.f(fb_2.n));
        bundle.put(gg.j0, o5_2.f(xb_2.n));
        bundle.put(gg.k0, o5_2.f(fb_2.f));
        bundle.put(gg.l0, o5_2.f(fb_2.g));
        bundle.put(gg.m0, o5_2.f(fb_2.h));
        bundle.put(gg.n0, o5_2.f(fb_2.i));
        bundle.put(gg.o0, o5_2.f(xb_2.h));
        bundle.put(gg.p0, o5_2.f(xb_2.j));
        bundle.put(gg.r0, o5_2.f(fb_2.o));
        bundle.put(gg.s0, o5_2.f(fb_2.p));
        bundle.put(gg.t0, o5_2.f(fb_2.s));
        bundle.put(gg.u0, o5_2.f(fb_2.t));
        bundle.put(gg.v0, o5_2.f(fb_2.u));
        bundle.put(gg.w0, o5_2.f(fb_2.v));
        bundle.put(gg.x0, o5_2.f(xb_2.b));
        bundle.put(gg.y0, o5_2.f(xb_2.d));
        bundle.put(gg.z0, o5_2.f(xb_2.e));
        bundle.put(gg.A0, o5_2.f(xb_2.f));
        bundle.put(gg.B0, o5_2.f(xb_2.k));
        bundle.put(gg.C0, o5_2.f(xb_2.l));
        bundle.put(gg.D0, o5_2.f(xb_2.p));
        bundle.put(gg.E0, o5_2.f(xb_2.q));
        bundle.put(gg.F0, o5_2.f(xb_2.u));
        bundle.put(gg.G0, o5_2.f(xb_2.v));
        bundle.put(gg.H0, o5_2.f(id_2.b));
        bundle.put(gg.I0, o5_2.f(id_2.d));
        bundle.put(gg.P0, o5_2.f(id_2.e));
        bundle.put(gg.J0, o5_2.f(id_2.j));
        bundle.put(gg.K0, o5_2.f(id_2.k));
        bundle.put(gg.L0, o5_2.f(id_2.n));
        bundle.put(gg.M0, o5_2.f(id_2.q));
        bundle.put(gg.N0, o5_2.f(fb_2.q));
        bundle.put(gg.O0, o5_2.f(id_2.l));
        bundle.put(gg.Q0, o5_2.f(fb_2.l));
        bundle.put(gg.R0, o5_2.f(id_2.g));
        bundle.put(gg.S0, o5_2.f(id_2.h));
        bundle.put(gg.q0, o5_2.f(xb_2.i));
        bundle.put(gg.T0, o5_2.f(id_2.p));
        bundle.put(gg.U0, o5_2.f(xb_2.m));
        bundle.put(gg.V0, o5_2.f(id_2.o));
        bundle.put(gg.W0, o5_2.f(xb_2.c));
        bundle.put(gg.X0, o5_2.f(id_2.c));
        bundle.put(gg.Y0, o5_2.f(fb_2.r));
        bundle.put(gg.Z0, o5_2.f(id_2.m));
        bundle.put(gg.a1, o5_2.f(fb_2.e));
        bundle.put(gg.b1, o5_2.f(id_2.f));
        bundle.put(gg.c1, o5_2.f(xb_2.t));
        bundle.put(gg.d1, o5_2.f(fb_2.c));
        bundle.put(gg.e1, o5_2.f(id_2.i));
        bundle.put(gg.f1, o5_2.f(xb_2.o));
        bundle.put(gg.g1, o5_2.f(fb_2.m));
        bundle.put(gg.h1, o5_2.f(xb_2.r));
        bundle.put(gg.i1, o5_2.f(xb_2.g));
        vb_2 construct = bundle.build();
        // A missing mapping throws before the next handler is pushed. Handlers already pushed stay
        // on the stack, and the flag stays false.
        for (long l = -1L; l >= -89L; l += -1L) {
          gg key = (gg) dicbytes.get(l);
          if (key == null) {
            int capacity = String.valueOf(l).length() + 36;
            String message = new StringBuilder(capacity).append(missingPrefix).append(l).toString();
            throw new androidx.fragment.app.UnexpectedStateException(message, 0);
          }
          machine.a.h((o5_2) construct.get(key));
        }
        for (int i = 89; i < 681; i++)
          machine.a.h(o5_2.a(null));
      } catch (com.google.android.recaptcha.internal.m2_2 m2_2) {
        throw new ProgramException(c7_2.W, m2_2);
      }
      // Set only after every push has succeeded.
      enabled = true;
    }
  }

  /**
   * Iterates a LinkedList copy of the pending list, so changes made to the shared list during
   * cancellation do not break the loop. Each entry gets cancel(true), and a null entry throws
   * NullPointerException.
   */
  public void cancelAll() {
    final Iterator<Result> callbackListener = new LinkedList<Result>((List) wrapped).iterator();
    while (callbackListener.hasNext()) {
      ((Result) Objects.requireNonNull(callbackListener.next())).cancel(true);
    }
  }

  /**
   * Creates an a1_2 from this holder, the string, the boxed time value and 0 as its last argument.
   * It is the counterpart of createTask, which passes 1.
   */
  public void startTask(long t, String rf) {
    Long value = t;
    new a1_2(this, rf, value, 0);
  }

  /**
   * Calls c(W, 1) on the stack, then stores the char at index W of its X array and advances W by
   * one, so W is the next free index.
   */
  public void appendChar(char letter) {
    com.google.android.recaptcha.internal.f3_2 stack = (com.google.android.recaptcha.internal.f3_2) this.wrapped;
    stack.c(stack.W, 1);
    ((char[]) stack.X)[stack.W++] = letter;
  }

  /**
   * In the machine role, clearing the flag makes the next execute or initialize push the handler
   * table again.
   */
  public void disable() {
    this.enabled = false;
  }

  /**
   * Forwards the opened menu to the host's window callback with 108 and always reports the event
   * as handled.
   */
  @Override
  public boolean onMenuOpened(MenuBuilder menuModel) {
    ((ToolbarMenuHost) this.wrapped).windowCallback.onMenuOpened(108, menuModel);
    return true;
  }

  /**
   * The flag blocks re-entry, so a close that arrives while one is in progress returns at once.
   * The flag is set before the overflow and submenu popup are dismissed and the window callback
   * hears that panel 108 closed, and it is cleared afterwards.
   */
  @Override
  public void onCloseMenu(MenuBuilder menuModel, boolean z) {
    ToolbarMenuHost host = (ToolbarMenuHost) this.wrapped;
    if(this.enabled){
      return ;
    }
    this.enabled = true;
    ActionMenuView actionMenuView = host.decor.a.V;
    if(actionMenuView!=null){
      OverflowPresenter presenter=actionMenuView.r0;
      if(presenter!=null){
        presenter.dismissOverflow();
        PopupHelper popupHelper = presenter.submenuPopup;
        // The submenu popup is dismissed only when it exists and is showing.
        if (popupHelper != null && popupHelper.isShowing()) {
          popupHelper.popup.dismiss();
        }
      }
    }
    host.windowCallback.onPanelClosed(108, menuModel);
    this.enabled = false;
  }

  public void pause() {
  }

  /**
   * Has no body, so calling it changes nothing.
   */
  public void clearState() {
  }
}
