/*
 * Acts as a single adapter whose role is fixed by which constructor ran: it holds one delegate
 * object and implements many callback and provider interfaces by casting that delegate to the type
 * the role needs. The main groups are the upload table in SQLite (find, insert, update and delete
 * by id), a name-keyed map of use-case entries with attached and active flags, string values from
 * shared preferences, image reader and image plane forwarding, barcode accessors, WebView provider
 * factory forwarding, a binder call that stores bytes, the biometric prompt launch, future
 * completer attachment and coordinator window insets. A method called on an instance built for
 * another role fails at its cast with ClassCastException.
 */
package app.wrapper;

import app.delegate.WrappingImageListener;
import app.delegate.ImageHolder;
import app.delegate.ImageInfo;
import app.delegate.ImageReaderProxy;
import app.delegate.ImageSource;
import app.delegate.WrappedImage;

import app.ui.window.ViewInsetsHelper;

import com.google.android.gms.tasks.TaskCompletionSource;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;
import android.os.Build;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;

import androidx.biometric.BiometricAccess;
import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricPrompt;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.credentials.CredentialManagerCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import concurrent.Completer;
import futures.ResultCallback;

import com.getcapacitor.PluginCall;
import com.google.android.gms.auth.blockstore.StoreBytesData;
import com.google.android.gms.common.api.internal.RemoteClientCall;
import com.google.android.gms.common.internal.ClientCallback;
import com.google.android.recaptcha.internal.UploadDatabaseHelper;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.dorsario.planeta.ipn.IPNApp;

import camera.ImageListener;
import camera.NotificationAction;
import camera.ResultConsumer;
import camera.SessionConfig;
import camera.Sizes;
import camera.UseCaseConfig;
import camera.UseCaseEntry;
import camera.UseCaseSet;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import webkit.WebViewProviderFactory;

import blockstore.BaseProxy;
import blockstore.Descriptor;
import blockstore.Proxy;
import blockstore.ServiceHolder;
import blockstore.ServiceProxy;
import blockstore.Stub;

import menu.ActionSubMenu;
import menu.ActionMenu;
import menu.MenuPresenterCallback;

import app.adapters.ActionMenuHolder;
import app.adapters.MultiAdapter;
import app.adapters.PresenterCallback;


import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import app.push2.Barcode;
import app.push2.BarcodeSource;
import app.push2.Checks;
import app.push2.Config;
import app.push2.ModelType;
import app.push2.ModelWrapper;

import capture.ImageMetadataValues;

import metadata.WrapperImpl;

import upload.UploadTask;

import util.ConfigBuilder;
import util.HashHelper;

import bundles.ScopedBundle;

import availability.ModuleCheck;


import inject.Provider;

import transport.DataTransport;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

import collectors.ForwardingCollector;

import app.runner.FutureChain;
import app.runner.ListFuture;
import app.runner.TaskHandle;


import combined.MultiWrapper;

import app.binder.Memo;

import defaults.DefaultSource;

import factories.SwitchingFactory;

import app.core.TypedHolder;

import features.FeatureProvider;

import dispatch.LogEventFactory;

/**
 * Multi-purpose delegate: {@code kind} selects which role the wrapped {@code delegate} plays.
 */
public final class WrappedDelegate
    implements ImageSource,
               TaskHandle,
               CredentialManagerCallback,
               ClientCallback,
               ResultConsumer,
               BarcodeSource,
               FeatureProvider,
               Flow,
               LogEventFactory,
               ResultCallback,
               OnApplyWindowInsetsListener,
               WebViewProviderFactory,
               RemoteClientCall,
               MenuPresenterCallback,
               PresenterCallback {
  /**
   * Fixed by the constructor. Among the methods, only attachCompleter branches on it: 21 selects
   * FutureChain, and any other value selects ListFuture.
   */
  public final int kind;
  /**
   * Public and mutable, so callers may assign it after construction. Each method casts it to the
   * one type its role expects.
   */
  public Object delegate;

  /**
   * Kind 5 holds a TaskCompletionSource and kind 7 leaves delegate null. Every other kind wraps a fresh
   * kind-5 instance, which is the two-level chain that cancelPending walks.
   */
  public WrappedDelegate(final int kind) {
    this.kind = kind;
    switch (kind) {
      case 5:
        delegate = new TaskCompletionSource();
        return;
      // Kind 7 leaves delegate null, so a method that dereferences it throws NullPointerException
      // unless a caller assigns delegate first.
      case 7:
        return;
      default:
        delegate = new WrappedDelegate(5);
        return;
    }
  }

  /**
   * Copies each Binding's key and value into a HashMap. If two bindings share a key, the one met
   * later in the set's iteration order wins. An element that is not a Binding throws
   * ClassCastException in the loop.
   */
  public WrappedDelegate(Set entries) {
    kind = 0;
    HashMap bindings = new HashMap();
    for (Binding next : (Set<Binding>) entries) {
      bindings.put(next.key, next.value);
    }
    delegate = bindings;
  }

  public WrappedDelegate(final View view) {
    kind = 3;
    // On API 30 and above the view is held by a ViewInsetsHelper; older releases use a
    // MultiWrapper. Both are built with mode 2.
    if (Build.VERSION.SDK_INT >= 30) {
      var insetsHelper = new ViewInsetsHelper(view, 2);
      insetsHelper.view = view;
      delegate = insetsHelper;
    }
    else {
      delegate = new MultiWrapper(view, 2);
    }
  }

  public WrappedDelegate(final IPNApp app) {
    kind = 27;
    // Opens or creates the database once, at construction. The handle is kept as the delegate, and
    // findUploadById, insertUpload, updateUpload and deleteUpload all run against it.
    delegate = new UploadDatabaseHelper(app).getWritableDatabase();
  }

  public WrappedDelegate(final String name) {
    kind = 14;
    // Starts empty. A LinkedHashMap keeps insertion order, so every use-case getter returns
    // entries in the order they were first added.
    LinkedHashMap<String, UseCaseEntry> useCaseEntries = new LinkedHashMap<>();
    delegate = useCaseEntries;
  }

  public WrappedDelegate(final Object delegate, final int kind) {
    this.kind = kind;
    this.delegate = delegate;
  }

  public WrappedDelegate(final Proxy proxy, final StoreBytesData data) {
    // Only the data is kept; accept later writes it into the binder parcel.
    kind = 25;
    delegate = data;
  }

  public WrappedDelegate(Context context, int kind) {
    this.kind = kind;
    switch (kind) {
      case 9:
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read these preferences.
        // getStringValues reads from this store.
        delegate = context.getSharedPreferences("app-webview-account-stores", 0);
        break;
      default: {
        // Any kind other than 9 builds a chain of memoized holders over one graph host, and the
        // outermost memo becomes the delegate.
        androidx.biometric.GraphHost host = new androidx.biometric.GraphHost(context, false);
        Memo defaultsMemo = Memo.of(DefaultSource.INSTANCE);
        SwitchingFactory factory = new SwitchingFactory(host, 1);
        Memo holderMemo = Memo.of(new TypedHolder(host, defaultsMemo, factory));
        Memo wrapperMemo = Memo.of(new MultiWrapper(holderMemo, 7));
        Memo resultMemo = Memo.of(new TypedHolder(8, holderMemo, wrapperMemo));
        delegate = resultMemo;
      }
    }

  }

  /**
   * A null image gives null, so acquireLatestImage and acquireNextImage pass through the case
   * where no image is available. Otherwise the size is read from the image's own width and height,
   * and the metadata carries the image's tag with default sizes.
   */
  public static WrappedImage wrapImage(final ImageInfo image) {
    WrappedImage wrappedImage;
    if(image == null) {
      wrappedImage = null;
    } else {
      Sizes defaultSizes = Sizes.DEFAULT;
      WrapperImpl imageMetadata = new WrapperImpl(
          new ImageMetadataValues(null, defaultSizes, image.getMetadata().getTag()));
      wrappedImage =
          new WrappedImage(image, new Size(image.getWidth(), image.getHeight()), imageMetadata);
    }

    return wrappedImage;
  }

   /**
    * Hashes the UTF-8 bytes and prints each of the 32 digest bytes as two lowercase hex digits,
    * giving 64 characters. A negative byte such as -1 formats as "ff" because %02x treats a byte
    * as unsigned. A null input throws NullPointerException inside the try, which is rethrown as
    * IllegalStateException.
    */
   public static String sha256Hex(final String str) {
     try {
       byte[] byteArray = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
       StringBuilder sb = new StringBuilder();
       for (byte b : byteArray) {
         sb.append(String.format("%02x", b));
       }
       return sb.toString();
     } catch (Exception e) {
       throw new IllegalStateException(e);
     }
   }

  /**
   * Builds a key template whose type URL is name and whose value is a copy of keyBytes. The prefix
   * type follows the ordinal HashHelper returns: 0 is TINK, 1 is LEGACY, 2 is RAW and 3 is
   * CRUNCHY, and any other value throws. A null keyBytes throws at .length. The template is
   * wrapped with kind 15.
   */
  public static WrappedDelegate newKeyset(final String name, final byte[] keyBytes) {
    KeyTemplate.Builder builder = KeyTemplate.newBuilder();
    builder.setTypeUrl(name);
    ByteString key = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
    builder.setValue(key);
    OutputPrefixType prefix = null;
    switch (HashHelper.ordinal(1)) {
      case 0:
        prefix = OutputPrefixType.TINK;
        break;
      case 1:
        prefix = OutputPrefixType.LEGACY;
        break;
      case 2:
        prefix = OutputPrefixType.RAW;
        break;
      case 3:
        prefix = OutputPrefixType.CRUNCHY;
        break;
      default:
        throw new IllegalArgumentException("Unknown output prefix type");
    }
    builder.setOutputPrefixType(prefix);
    return new WrappedDelegate((KeyTemplate) builder.build(), 15);
  }

  public final UploadTask findUploadById(final int id) {
    UploadTask taskVar = null;
    Cursor cursor = null;
    try {
        cursor = ((SQLiteDatabase) this.delegate)
                  .rawQuery("SELECT * FROM upload WHERE id = " + id, null);
        // Only the first matching row is read, and no match returns null. If an exception occurs
        // after the task is created, the task is returned as filled so far. The finally block
        // closes the cursor on every path.
        if (cursor != null && cursor.moveToFirst()) {
          taskVar = new UploadTask();
          taskVar.id = id;
          taskVar.url = cursor.getString(cursor.getColumnIndex("url"));
          taskVar.uploadPath = cursor.getString(cursor.getColumnIndex("upload_path"));
          taskVar.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
          taskVar.account = cursor.getString(cursor.getColumnIndex("account"));
          taskVar.node = cursor.getString(cursor.getColumnIndex("node"));
          taskVar.repoId = cursor.getString(cursor.getColumnIndex("repo_id"));
          taskVar.uniqueIdentifier = cursor.getString(cursor.getColumnIndex("unique_identifier"));
          taskVar.fileType = cursor.getString(cursor.getColumnIndex("file_type"));
          taskVar.fileName = cursor.getString(cursor.getColumnIndex("file_name"));
          taskVar.totalBytes = cursor.getLong(cursor.getColumnIndex("total_bytes"));
          taskVar.uploadedBytes = cursor.getLong(cursor.getColumnIndex("uploaded_bytes"));
          taskVar.lastModifiedAt = cursor.getLong(cursor.getColumnIndex("last_modified_at"));
          taskVar.authToken = cursor.getString(cursor.getColumnIndex("auth_token"));
        }
      return taskVar;
    } catch (Exception e) {
      e.printStackTrace();
      return taskVar;
    } finally {
      if(cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * An entry is included only when it is both attached and active.
   */
  public final UseCaseSet getFullyActiveUseCases() {
    UseCaseSet useCaseSet = new UseCaseSet();
    ArrayList keys = new ArrayList();
    for(Object item: ((LinkedHashMap)this.delegate).entrySet()) {
      Map.Entry mapEntry = (Map.Entry)item;
      UseCaseEntry entry = (UseCaseEntry)mapEntry.getValue();
      if(entry.attached && entry.active) {
        String key = (String)mapEntry.getKey();
        useCaseSet.add(entry.useCase);
        keys.add(key);
      }
    }

    keys.toString();
    Log.isLoggable("UseCaseAttachState", Log.DEBUG);
    return useCaseSet;
  }

  /**
   * Unlike getFullyActiveUseCases, the attached flag is ignored here; active alone is enough.
   */
  public final UseCaseSet getActiveUseCases() {
    UseCaseSet useCaseSet = new UseCaseSet();
    ArrayList keys = new ArrayList();
    for(Object item: ((LinkedHashMap)this.delegate).entrySet()) {
      Map.Entry mapEntry = (Map.Entry)item;
      UseCaseEntry entry = (UseCaseEntry)mapEntry.getValue();
      if(entry.active) {
        useCaseSet.add(entry.useCase);
        keys.add(((String)mapEntry.getKey()));
      }
    }

    keys.toString();
    Log.isLoggable("UseCaseAttachState", Log.DEBUG);
    return useCaseSet;
  }

  /**
   * Returns a read-only view of a fresh list, so callers cannot change it and later map changes do
   * not show in it.
   */
  public final Collection getActiveUseCaseConfigs() {
    ArrayList configs = new ArrayList();
    for(Object item: ((LinkedHashMap)this.delegate).entrySet()) {
      Map.Entry mapEntry = (Map.Entry)item;
      if((((UseCaseEntry)mapEntry.getValue()).active)) {
        configs.add(((UseCaseEntry)mapEntry.getValue()).useCase);
      }
    }

    return Collections.unmodifiableCollection(configs);
  }

  /**
   * Collects each active entry's own name field, not the map key.
   */
  public final Collection getActiveUseCaseNames() {
    ArrayList names = new ArrayList();
    for(Object item: ((LinkedHashMap)this.delegate).entrySet()) {
      Map.Entry mapEntry = (Map.Entry)item;
      if((((UseCaseEntry)mapEntry.getValue()).active)) {
        names.add(((UseCaseEntry)mapEntry.getValue()).name);
      }
    }

    return Collections.unmodifiableCollection(names);
  }

  /**
   * Values that are not strings, such as string sets or numbers, are skipped. Equal strings stored
   * under different keys collapse into one element.
   */
  public final HashSet getStringValues() {
    HashSet values = new HashSet();
    for(Object value: ((SharedPreferences)this.delegate).getAll().values()) {
      if((value instanceof String)) {
        values.add(((String)value));
      }
    }

    return values;
  }

  /**
   * An unknown name gives false rather than throwing.
   */
  public final boolean isUseCaseActive(final String name) {
    return ((LinkedHashMap)this.delegate).containsKey(name)
        ? ((UseCaseEntry)((LinkedHashMap)this.delegate).get(name)).active : false;
  }

  /**
   * Makes a partial update: only fields that are non-null and non-empty are written. upload_path
   * and account are written together, and only for the three listed file types when both are
   * non-empty. For example, a task with only node "n1" updates node and last_modified_at on the
   * row whose id matches. The id is bound as a parameter.
   */
  public final void updateUpload(final UploadTask task) {
    try {
      ContentValues contentValues = new ContentValues();
      if (task.node != null && !task.node.isEmpty()) {
        contentValues.put("node", task.node);
      }
      if (task.url != null && !task.url.isEmpty()) {
        contentValues.put("url", task.url);
      }
      if (task.authToken != null && !task.authToken.isEmpty()) {
        contentValues.put("auth_token", task.authToken);
      }
      if (("GOOGLE_DRIVE".equals(task.fileType) || "DROP_BOX".equals(task.fileType)
           || "AWS_S3".equals(task.fileType)) && task.uploadPath != null
          && !task.uploadPath.isEmpty() && task.account != null && !task.account.isEmpty()) {
        contentValues.put("upload_path", task.uploadPath);
        contentValues.put("account", task.account);
      }
      // If nothing qualified, the method returns here, so last_modified_at alone is never written.
      if (contentValues.size() == 0) {
        return;
      }
      contentValues.put("last_modified_at", task.lastModifiedAt);
      ((SQLiteDatabase) this.delegate).update("upload", contentValues, "id = ? ",
          new String[] {String.valueOf(task.id)});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void deleteUpload(final int id) {
    try {
      ((SQLiteDatabase) this.delegate).execSQL("DELETE FROM upload WHERE id = " + id);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void insertUpload(final UploadTask task) {
    try {
      // Writes all 14 columns, id included, and a null field is stored as SQL NULL. Unlike
      // updateUpload, empty strings are written as they are.
      ContentValues contentValues = new ContentValues();
      contentValues.put("url", task.url);
      contentValues.put("upload_path", task.uploadPath);
      contentValues.put("file_path", task.filePath);
      contentValues.put("file_name", task.fileName);
      contentValues.put("file_type", task.fileType);
      contentValues.put("node", task.node);
      contentValues.put("account", task.account);
      contentValues.put("unique_identifier", task.uniqueIdentifier);
      contentValues.put("repo_id", task.repoId);
      contentValues.put("total_bytes", task.totalBytes);
      contentValues.put("uploaded_bytes", task.uploadedBytes);
      contentValues.put("last_modified_at", task.lastModifiedAt);
      contentValues.put("auth_token", task.authToken);
      contentValues.put("id", task.id);
      // A task with no row yet is inserted; an existing row is replaced with every column.
      ((SQLiteDatabase) this.delegate).insertWithOnConflict(
          "upload", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void replaceUseCase(final String name, final UseCaseConfig useCaseConfig, final SessionConfig sessionConfig, final NotificationAction action,
                                   final List captureTypes) {
    // An unknown name is ignored; this only replaces an existing entry and never adds one.
    if(!((LinkedHashMap)this.delegate).containsKey(name)) {
      return;
    }

    UseCaseEntry replacement =
        new UseCaseEntry(useCaseConfig, sessionConfig, action, captureTypes);
    UseCaseEntry previous = (UseCaseEntry)((LinkedHashMap)this.delegate).get(name);
    // The new entry keeps the old active and attached flags, so swapping configs does not change
    // attach state. Putting to an existing key keeps that key's place in the LinkedHashMap order.
    replacement.active = previous.active;
    replacement.attached = previous.attached;
    ((LinkedHashMap)this.delegate).put(name, replacement);
  }

  @Override
  public final ScopedBundle create() {
    ConfigBuilder configBuilder = new ConfigBuilder();
    // Uses the thick model when its module is available, otherwise the thin one.
    ModelType modelType =
        ModuleCheck.isThickAvailable()
        ? ModelType.TYPE_THICK
        : ModelType.TYPE_THIN;
    Config config = (Config) this.delegate;
    configBuilder.type = modelType;
    // The delegate must be a Config. It is wrapped in a MultiAdapter of mode 5 inside a
    // ModelWrapper, and the bundle is returned with flag 0.
    MultiAdapter multiAdapter = new MultiAdapter(5);
    multiAdapter.target = config;
    configBuilder.wrapper = new ModelWrapper(multiAdapter);
    return new ScopedBundle(configBuilder, 0);
  }

  /**
   * obj must be a ServiceHolder and obj2 a TaskCompletionSource. After the interface token, the binder is
   * written first and then the data. That order must match the order in which the receiving side
   * reads them.
   */
  @Override
  public final void accept(final Object obj, final Object obj2) {
    // The stub carries the TaskCompletionSource, so the remote side's reply can complete it.
    IInterface stub = new Stub(((TaskCompletionSource) obj2), 0);
    BaseProxy proxy = (ServiceProxy) ((ServiceHolder) obj).getService();
    Parcel parcel = proxy.obtainAndWriteInterfaceToken();
    int token = Descriptor.TOKEN;
    parcel.writeStrongBinder(stub.asBinder());
    Descriptor.writeParcelable(parcel,  ((StoreBytesData) this.delegate));
    // Sends the parcel with transaction code 10.
    proxy.transactAndReadExceptionReturnVoid(10, parcel);
    return;
  }

  public final void authenticateWithBiometric(final BiometricPrompt.PromptInfo promptInfo, final BiometricPrompt.CryptoObject cryptoObject) {
    // Without a fragment manager, or after state is saved, the method logs and returns, and no
    // prompt is shown.
    if(((FragmentManager)this.delegate) == null) {
      Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
      return;
    }

    if(((FragmentManager)this.delegate).isStateSaved()) {
      Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
      return;
    }

    // Reuses a fragment already added under this tag, so repeated calls do not stack fragments.
    BiometricFragment existing = (BiometricFragment)((FragmentManager)this.delegate).findFragmentByTag("androidx.biometric.BiometricFragment");
    boolean isNew = existing == null;
    BiometricFragment biometricFragment = existing;
    if (isNew) {
      biometricFragment = new BiometricFragment();
      FragmentManager fragmentManager = (FragmentManager)this.delegate;
      FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
      backStackRecord.add(biometricFragment, "androidx.biometric.BiometricFragment");
      // Committing with state loss and then running pending transactions attaches the new fragment
      // synchronously, before authenticate is called on it.
      backStackRecord.commitAllowingStateLoss();
      fragmentManager.executePendingTransactions();
    }

    // BiometricFragment.authenticate stores the prompt and crypto object, falls back to device
    // credential and shows the prompt (after 600 ms when needed); its members are package-level.
    BiometricAccess.authenticate(biometricFragment, promptInfo, cryptoObject);
  }

  /**
   * Image plane role: getBuffer, getRowStride and getPixelStride read straight from the wrapped
   * plane.
   */
  @Override
  public final ByteBuffer getBuffer() {
    return ((Image.Plane) this.delegate).getBuffer();
  }

  /**
   * Image reader role: size, format, surface, max images, close and listener calls go straight to
   * the wrapped reader.
   */
  @Override
  public final int getHeight() {
    return ((ImageReaderProxy) this.delegate).getHeight();
  }

  @Override
  public final void close() {
    ((ImageReaderProxy) this.delegate).close();
  }

  @Override
  public WebViewProviderBoundaryInterface createWebView(final WebView webView) {
    // Each WebView factory call is converted through BoundaryInterfaceReflectionUtil into the
    // support-library interface type.
    return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class,
                          ((WebViewProviderFactoryBoundaryInterface) this.delegate)
                              .createWebView(webView));
  }

  @Override
  public final int getWidth() {
    return ((ImageReaderProxy) this.delegate).getWidth();
  }

  @Override
  public final void onCloseMenu(final ActionMenu menu, final boolean allMenusAreClosing) {
    // Closing a submenu closes its whole root menu. The holder's callback, if set, is then told.
    if((menu instanceof ActionSubMenu)) {
      ((ActionSubMenu) menu).parent.getRoot().close(false);
    }

    MenuPresenterCallback callback = ((ActionMenuHolder) this.delegate).callback;
    if(callback != null) {
      callback.onCloseMenu(menu, allMenusAreClosing);
    }
  }

  @Override
  public String[] getSupportedFeatures() {
    return ((WebViewProviderFactoryBoundaryInterface) this.delegate).getSupportedFeatures();
  }

  @Override
  public final void setListener(final ImageListener listener, final Executor executor) {
    ((ImageReaderProxy) this.delegate).setListener(new WrappingImageListener(11, this, listener), executor);
  }

  @Override
  public final Object get() {
    // Builds a new transport on every call, using the Context the provider supplies.
    return new DataTransport(
        (Context) ((Provider) this.delegate).get(), "com.google.android.datatransport.events", Integer.valueOf(DataTransport.ID));
  }

  @Override
  public final int getFormat() {
    // Returns the barcode's kind field; getValueType returns its format field.
    return ((Barcode) this.delegate).kind;
  }

  @Override
  public ProfileStoreBoundaryInterface getProfileStore() {
    return BoundaryInterfaceReflectionUtil.castToSuppLibClass(ProfileStoreBoundaryInterface.class,
                          ((WebViewProviderFactoryBoundaryInterface) this.delegate)
                              .getProfileStore());
  }

  @Override
  public StaticsBoundaryInterface getStatics() {
    return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class,
                          ((WebViewProviderFactoryBoundaryInterface) this.delegate)
                              .getStatics());
  }

  @Override
  public final Surface getSurface() {
    return ((ImageReaderProxy) this.delegate).getSurface();
  }

  @Override
  public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {

    return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class,
                          ((WebViewProviderFactoryBoundaryInterface) this.delegate).getWebkitToCompatConverter());
  }

  @Override
  public Object collect(final FlowCollector value, final Continuation continuation) {
    // Wraps the downstream collector in a ForwardingCollector. A suspension marker is passed back
    // so the coroutine can resume later; any other result becomes Unit.
    Object result = ((Flow) this.delegate).collect(new ForwardingCollector(value), continuation);
    if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  @Override
  public final int getRowStride() {
    return ((Image.Plane) this.delegate).getRowStride();
  }

  @Override
  public final ImageInfo acquireLatestImage() {
    return wrapImage(((ImageReaderProxy) this.delegate).acquireLatestImage());
  }

  @Override
  public final int getPixelStride() {
    return ((Image.Plane) this.delegate).getPixelStride();
  }

  @Override
  public final int getImageFormat() {
    return ((ImageReaderProxy) this.delegate).getImageFormat();
  }

  @Override
  public final Rect getBoundingBox() {
    Rect rect;
    // Null points give null. Otherwise the box is the minimum and maximum x and y over all points:
    // for example, (3,8) and (10,2) give Rect(3,2,10,8). An empty array keeps the starting values,
    // so left is MAX_VALUE and right is MIN_VALUE.
    if (((Barcode) this.delegate).points != null) {
      int left = Integer.MAX_VALUE;
      int top = Integer.MAX_VALUE;
      int right = Integer.MIN_VALUE;
      int bottom = Integer.MIN_VALUE;
      for (int index = 0; index < ((Barcode) this.delegate).points.length; index++) {
        Point point = ((Barcode) this.delegate).points[index];
        left = Math.min(left, point.x);
        right = Math.max(right, point.x);
        top = Math.min(top, point.y);
        bottom = Math.max(bottom, point.y);
      }
      
      rect = new Rect(left, top, right, bottom);
      return rect;
    }
    
    rect = null;
    return rect;
  }

  @Override
  public final void clearListener() {
    ((ImageReaderProxy) this.delegate).clearListener();
  }

  /**
   * When the future fails, the held image is closed so it is released.
   */
  @Override
  public final void onFailure(final Throwable error) {
    ((ImageHolder) this.delegate).close();
  }

  @Override
  public void onError(final Object error) {
    // Logs the error and rejects the plugin call with a not-logged-in message.
    Log.e("GoogleProvider", "Saved access token isn\'t valid, but logout failed",
                   (Exception) error);
    ((PluginCall) this.delegate).reject("User is not logged in");
  }

  @Override
  public void onResult(final Object result) {
    ((PluginCall) this.delegate).reject("User is not logged in");
  }

  @Override
  public void onSuccess(final Object result) {
  }

  @Override
  public final String getText() {
    return ((Barcode) this.delegate).text;
  }

  @Override
  public final int getValueType() {
    return ((Barcode) this.delegate).format;
  }

  @Override
  public final Point[] getPoints() {
    return ((Barcode) this.delegate).points;
  }

  @Override
  public final boolean onOpenSubMenu(final ActionMenu menu) {
    // Opening the holder's own root menu returns false without calling the callback.
    ActionMenuHolder menuHolder = (ActionMenuHolder) this.delegate;
    if(menu == menuHolder.menu) {
      return false;
    }

    ((ActionSubMenu) menu).item.getClass();
    // With no callback set, the method returns false.
    MenuPresenterCallback callback = menuHolder.callback;
    return callback == null ? false : callback.onOpenSubMenu(menu);
  }

  @Override
  public final Object attachCompleter(final Completer completer) {
    // Kind 21 stores the completer on a FutureChain, and every other kind stores it on a
    // ListFuture. Each accepts a completer only once; a second call fails the state check. The
    // returned string is a description.
    switch (this.kind) {
      case 21: {
        Checks.checkState("The result can only set once!",((FutureChain)this.delegate).result == null);
        ((FutureChain)this.delegate).result = completer;
        String description = "FutureChain[" + ((FutureChain)this.delegate) + "]";
        return description;
      }
    }
    Checks.checkState("The result can only set once!",((ListFuture)this.delegate).callback == null);
    ((ListFuture)this.delegate).callback = completer;
    String description = "ListFuture[" + this + "]";
    return description;
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {
    WindowInsetsCompat insetsImpl = insets;
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.delegate;
    // Repeated equal insets skip all the work, and the insets are returned unchanged in every
    // case.
    if(!Objects.equals(coordinatorLayout.getLastWindowInsets(), insets)) {
      // mLastInsets and mDrawStatusBarBackground are private to CoordinatorLayout.
      setPrivateField(coordinatorLayout, "mLastInsets", insets);
      boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
      setPrivateField(coordinatorLayout, "mDrawStatusBarBackground", hasTopInset);
      // The layout skips drawing only when there is neither a status bar background to paint nor a
      // view background.
      coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
      if(!insetsImpl.isConsumed()) {
        int count = coordinatorLayout.getChildCount();
        for(int i = 0; i < count; ++i) {
          View child = coordinatorLayout.getChildAt(i);
          if(child.getFitsSystemWindows() && ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() != null
             && insetsImpl.isConsumed()) {
            break;
          }
        }
      }
      // Asks for a new layout so children are measured against the new insets.
      coordinatorLayout.requestLayout();
    }

    return insets;
  }

  private static void setPrivateField(final Object target, final String name, final Object value) {
    try {
      // Looks only at fields declared on CoordinatorLayout itself. A missing field, or one that
      // cannot be set, throws IllegalStateException. A boxed Boolean is unboxed when the target
      // field is a primitive boolean.
      java.lang.reflect.Field field = CoordinatorLayout.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(target, value);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public final int getMaxImages() {
    return ((ImageReaderProxy) this.delegate).getMaxImages();
  }

  @Override
  public final ImageInfo acquireNextImage() {
    return wrapImage(((ImageReaderProxy) this.delegate).acquireNextImage());
  }

  public final void cancelPending() {
    ((TaskCompletionSource) ((WrappedDelegate) this.delegate).delegate).trySetResult(null);
  }



}
