/*
 * Holds the body of a coroutine that tells FileUploadPlugin to stop or pause one upload, with the
 * action chosen by mode. invoke builds a fresh instance for the given continuation through create
 * and runs invokeSuspend on it once. invokeSuspend rethrows any failed result, then passes the
 * upload id to the plugin as a decimal string.
 */
package transfer.upload;

import app.coroutines.ContextLambda;
import kotlin.ResultKt;

import com.dorsario.planeta.transfer.upload.FileUploadPlugin;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Mode 0 stops the upload, mode 1 pauses it
public final class UploadControlCoroutine extends ContextLambda implements Function2<Object, Object, Object> {
	public final int mode;
	public final FileUploadPlugin plugin;
	public final Integer uploadId;

	/**
	 * Only mode 0 is treated as stop, and any other value behaves as pause.
	 */
	public UploadControlCoroutine(FileUploadPlugin plugin, Integer uploadId, Continuation continuation, int mode) {
		super(2, continuation);
		this.mode = mode;
		this.plugin = plugin;
		this.uploadId = uploadId;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// Any non-zero mode is normalized to 1 in the copy, so the copy pauses just as the
		// original would.
		switch (mode) {
			case 0:
				return new UploadControlCoroutine(this.plugin, this.uploadId, continuation, 0);
			default:
				return new UploadControlCoroutine(this.plugin, this.uploadId, continuation, 1);
		}
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		Unit unit = Unit.INSTANCE;
		switch (mode) {
			case 0:
				ResultKt.throwOnFailure(obj);
				// uploadId is unboxed here, so a null id throws a NullPointerException before the
				// plugin is called.
				this.plugin.uploadStop(String.valueOf(this.uploadId.intValue()));
				return unit;
			default:
				ResultKt.throwOnFailure(obj);
				this.plugin.uploadPause(String.valueOf(this.uploadId.intValue()));
				return unit;
		}
	}

	@Override
	public final Object invoke(Object obj, Object obj1) {
		CoroutineScope scope = (CoroutineScope) obj;
		Continuation continuation = (Continuation) obj1;
		switch (mode) {
			case 0:
				{
					UploadControlCoroutine coroutine = (UploadControlCoroutine) create(scope, continuation);
					Unit unit = Unit.INSTANCE;
					// The value returned by invokeSuspend is discarded, and invoke always returns
					// Unit.
					coroutine.invokeSuspend(unit);
					return unit;
				}
			default:
				{
					UploadControlCoroutine coroutine = (UploadControlCoroutine) create(scope, continuation);
					Unit unit = Unit.INSTANCE;
					coroutine.invokeSuspend(unit);
					return unit;
				}
		}
	}
}
