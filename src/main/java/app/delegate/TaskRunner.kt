/*
 * Implements many Android, Firebase, CameraX and Google Play services callback interfaces in one
 * class, and picks the behaviour for each call from kind. Each branch casts first and second to
 * the types it expects, so a kind must be created with a matching pair of values or the casts
 * throw ClassCastException. Several branches hand work onward: attachCompleter starts asynchronous
 * work that later completes a CallbackToFutureAdapter completer, and kind 8 creates a kind 9
 * instance whose onSuccess finishes the Google authorization flow. Some branches reach private
 * members of library classes through reflection, looking them up on every call.
 */
package app.delegate

import androidx.activity.result.ActivityResultCallback
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ApplicationInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.UrlResponseInfo
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import android.view.Surface
import androidx.camera.core.impl.utils.futures.AsyncFunction
import app.webview.AuthFailureListener
import ee.forgr.capacitor.social.login.GoogleProvider
import camera2.CaptureCallback
import camera2.FocusController
import camera2.Pipeline
import camera2.ZoomController
import cameraimpl.CaptureControl
import cameraimpl.DeferrableStep
import androidx.core.util.Consumer as ResultConsumer
import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettings
import com.getcapacitor.PluginCall
import com.getcapacitor.plugin.util.HttpRequestHandler
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.Scope
import com.google.android.recaptcha.internal.UploaderState
import com.google.mlkit.vision.barcode.internal.zzh
import com.dorsario.planeta.plugins.LarePassBarcodeScannerPlugin
import com.dorsario.planeta.scanner.LarePassScannerActivity
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Component
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.components.ComponentContainer
import com.google.android.datatransport.Priority
import app.wrapper.WrappedDelegate
import effects.GlRenderer
import eventstore.EventDao
import eventstore.EventMetadata
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import eventstore.EventSink
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import forwarding.ResultForwarder
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import io.ionic.libs.ioncameralib.view.IONCAMROpenPhotoPickerActivity
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.Channel
import java.nio.channels.ReadableByteChannel
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import libraryinfo.LibraryVersion
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import app.capture.Receiver
import app.capture.Store
import net.CallbackTask
import net.DeferredTask
import net.HttpStream
import app.task.IoTask
import app.task.RequestHolder
import app.task.ResponseParser
import net.ResultTask
import net.StreamTask
import app.task.ThrowingRunnable
import opengl.GlUtils
import opengl.ImageFormat
import platform.DeviceInfo
import preview.PreviewOwner
import preview.TextureViewImplementation
import app.dispatch.Renderer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Continuation
import com.google.android.datatransport.runtime.TransportContext
import zoom.ZoomState

/**
 * Shared callback whose behaviour is selected by [kind]; [first] and [second] hold the captured values.
 */
class TaskRunner(val kind: Int, val first: Any?, val second: Any?) : CallbackToFutureAdapter.Resolver<Any?>, ResultConsumer<Any?>, IoTask,
	ThrowingRunnable, OnSuccessListener<Any?>, OnFailureListener, OnCompleteListener<Any?>,
	SynchronizationGuard.CriticalSection<Any?>, FileDownloadTask.Callback, eventstore.EventStoreWork, Continuation<Any?, Any?>,
	ComponentFactory<Any?>, SurfaceInfoListener, AsyncFunction<Any?, Any?>, HttpRequestHandler.ProgressEmitter,
	ActivityResultCallback<Any?> {

	/**
	 * Each secondary constructor fixes kind, so attachCompleter later runs the matching branch; a
	 * Renderer selects kind 20.
	 */
	constructor(renderer: Renderer, config: Config) : this(20, renderer, config)

	constructor(renderer: GlRenderer, config: Config) : this(22, renderer, config)

	/**
	 * The owner argument is not stored; kind 27 keeps only the capture control and the callback
	 * list.
	 */
	constructor(owner: PreviewOwner, control: CaptureControl, callbacks: ArrayList<*>) : this(27, control, callbacks)

	/**
	 * The incoming item is ignored, and the captured first value is passed to the consumer in
	 * second instead. Kind 1 casts first to CameraItem, and every other kind casts it to
	 * WrappedDelegate.
	 */
	override fun accept(item: Any?) {
		when (kind) {
			1 -> {
				val cameraItem = first as CameraItem
				val consumer = second as ResultConsumer<Any?>
				consumer.accept(cameraItem)
			}

			else -> {
				val delegate = first as WrappedDelegate
				val consumer = second as ResultConsumer<Any?>
				consumer.accept(delegate)
			}
		}
	}

	/**
	 * Loads one page of events for the context, tops the page up from the other priorities, and
	 * then attaches stored metadata to each event.
	 */
	override fun process(input: Any?): Any? {
		val store = first as EventDao
		val context = second as TransportContext
		val database = input as SQLiteDatabase
		val config = store.config
		val list = store.loadEvents(database, context, config.pageSize)
		// Priorities are visited in their declared order, and the context's own priority is
		// skipped because it was loaded first.
		for (priority in Priority.values()) {
			if (priority != context.priority) {
				// remaining is recomputed on each pass because the list grows. For example, with
				// pageSize 100 and 60 events already loaded, the next priority may add at most 40.
				val remaining = config.pageSize - list.size
				if (remaining <= 0) {
					break
				}
				val builder = TransportContext.builder()
				builder.setBackendName(context.backendName)
				if (priority == null) {
					throw NullPointerException("Null priority")
				}
				builder.setPriority(priority)
				builder.setExtras(context.extras)
				list.addAll(store.loadEvents(database, builder.build(), remaining))
			}
		}
		val map = HashMap<Long, MutableSet<EventMetadata>>()
		// Builds the selection from the loaded ids; for example, ids 4 and 9 give "event_id IN
		// (4,9)".
		val builder = StringBuilder("event_id IN (")
		for (i in 0 until list.size) {
			builder.append(list[i].id)
			if (i < list.size - 1) {
				builder.append(',')
			}
		}
		builder.append(')')
		// The column order event_id, name, value matches the indexes 0, 1 and 2 read below.
		val cursor: Cursor = database.query(
			"event_metadata",
			arrayOf("event_id", "name", "value"),
			builder.toString(),
			null,
			null,
			null,
			null
		)
		// Rows are grouped into one set per event id, and the cursor is closed in finally even if
		// reading a row throws.
		try {
			while (cursor.moveToNext()) {
				val eventId = cursor.getLong(0)
				var set = map[eventId]
				if (set == null) {
					set = HashSet()
					map[eventId] = set
				}
				set.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
			}
		} finally {
			cursor.close()
		}
		// listIterator.set replaces each event in place, so the page keeps its order; events with
		// no metadata rows are left unchanged.
		val iterator = list.listIterator()
		while (iterator.hasNext()) {
			val record = iterator.next()
			val eventId = record.id
			if (!map.containsKey(eventId)) {
				continue
			}
			val metadataBuilder = record.event.toBuilder()
			for (metadata in map.getValue(eventId)) {
				metadataBuilder.addMetadata(metadata.key, metadata.value)
			}
			// The rebuilt event keeps its id and transport context, and only the payload gains the
			// metadata.
			iterator.set(PersistedEvent.create(eventId, record.transportContext, metadataBuilder.build()))
		}
		return list
	}

	/**
	 * Handles the photo picker result: the list is trimmed to the caller's limit, placed in an
	 * Intent and returned to the caller of the activity.
	 */
	override fun onActivityResult(result: Any?) {
		val maxItems = first as Ref.IntRef
		val activity = second as IONCAMROpenPhotoPickerActivity
		@Suppress("UNCHECKED_CAST")
		var uris = result as List<Uri>
		if (uris.isNotEmpty()) {
			val limit = maxItems.element
			// A limit of zero or less means no cap. For example, a limit of 3 with 5 picked URIs
			// keeps the first 3.
			if (limit > 0) {
				uris = uris.take(limit)
			}
			uris.toString()
			val intent = Intent()
			// Several URIs go into a ClipData that is started with the first one, while a single
			// URI becomes the intent data; in both cases every URI is also made persistable.
			if (uris.size > 1) {
				val data = ClipData.newUri(activity.contentResolver, "Selected Media", uris[0])
				makeUriPermissionPersistable(activity, uris[0])
				val size = uris.size
				for (i in 1 until size) {
					data.addItem(ClipData.Item(uris[i]))
					makeUriPermissionPersistable(activity, uris[i])
				}
				intent.clipData = data
			} else {
				intent.data = uris[0]
				makeUriPermissionPersistable(activity, uris[0])
			}
			// A value of 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiver read
			// the returned URIs.
			intent.flags = 1
			// -1 is Activity.RESULT_OK.
			activity.setResult(-1, intent)
			activity.finish()
			return
		}
		// An empty selection returns RESULT_CANCELED, which is 0, with no data.
		activity.setResult(0)
		activity.finish()
	}

	override fun onSurfaceInfo(info: SurfaceInfo) {
		val renderer = first as Renderer
		val request = second as SurfaceRequest
		// YUV is chosen only when both the camera and the surface support it; otherwise the
		// default format is used.
		val format = if (request.cameraInfo.supportsYuv() && info.isYuv) {
			ImageFormat.YUV
		} else {
			ImageFormat.DEFAULT
		}
		val state = renderer.state
		// The renderer state is checked through GlUtils before any field of it is changed.
		GlUtils.requireState(state.initialized, true)
		GlUtils.requireOwner(state.owner)
		// The renderer is reconfigured only when the format actually changes, so repeated
		// identical surface info does no work.
		if (state.format != format) {
			state.format = format
			state.reconfigure(state.target)
		}
	}

	/**
	 * Removes the key from registry.pending while holding the registry's lock, then passes the
	 * same task through, so the continuation's result is the original task.
	 */
	override fun then(task: Task<Any?>): Any? {
		val registry = first as Store
		val key = second as String
		synchronized(registry) {
			@Suppress("UNCHECKED_CAST")
			registry.pending.remove(key)
			return task
		}
	}

	override fun onComplete(task: Task<Any?>) {
		// Kind 7 passes the barcode task, together with the captured bitmap, to the scanner
		// plugin; any other kind ignores the task and delivers the captured Intent.
		when (kind) {
			7 -> LarePassBarcodeScannerPlugin.onBarcodeTaskComplete(first as zzh, second as Bitmap, task)
			else -> (first as Receiver).deliver(second as Intent)
		}
	}

	/**
	 * Forwards download progress to FilesystemPlugin's private static lambda, invoked with a null
	 * receiver and the captured call and plugin.
	 */
	override fun emit(bytesRead: Int?, contentLength: Int?) {
		// The plugin's own download progress lambda (private in FilesystemPlugin) emits the event.
		val emitProgress = FilesystemPlugin::class.java.getDeclaredMethod(
			"downloadFile\$lambda\$0", PluginCall::class.java, FilesystemPlugin::class.java,
			Integer::class.java, Integer::class.java
		)
		emitProgress.isAccessible = true
		emitProgress.invoke(null, first as PluginCall, second as FilesystemPlugin, bytesRead, contentLength)
	}

	/**
	 * Kind 12 deletes events by id, and any other kind records counts of dropped events.
	 */
	override fun execute(): Any? {
		when (kind) {
			12 -> {
				val guard = first as UploaderState
				val ids = second as Iterable<*>
				val store = guard.eventStore as EventDao
				// When the id list is empty, the statement is never built or run.
				if (ids.iterator().hasNext()) {
					val sql = "DELETE FROM events WHERE _id in " + EventDao.toInClause(ids)
					store.database().compileStatement(sql).execute()
				}
				return null
			}

			else -> {
				val guard = first as UploaderState
				// Each map entry pairs a String key with an Int count, and each pair is recorded
				// as dropped with the INVALID_PAYLOD reason.
				for (entry in (second as HashMap<*, *>).entries) {
					val sink = guard.eventSink as EventSink
					val count = (entry.value as Int).toLong()
					val key = entry.key as String
					(sink as EventDao).recordDropped(count, LogEventDropped.Reason.INVALID_PAYLOD, key)
				}
				return null
			}
		}
	}

	/**
	 * Kind 18 builds a LibraryVersion from device or package data; any other kind creates the
	 * wrapped component inside a named trace section.
	 */
	override fun create(container: ComponentContainer): Any? {
		when (kind) {
			18 -> {
				val name = first as String
				val info = second as DeviceInfo
				val context = container.get(Context::class.java) as Context
				// info.kind selects the value: 12 gives the target SDK, 13 the minimum SDK, 14 the
				// device type and any other kind the installer package.
				val value: String = when (info.kind) {
					12 -> {
						val applicationInfo: ApplicationInfo? = context.applicationInfo
						if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
					}

					13 -> {
						val applicationInfo: ApplicationInfo? = context.applicationInfo
						if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
					}

					// The first matching feature wins, in the order tv, watch, auto, embedded, and
					// a device with none of these features gives an empty string.
					14 -> when {
						context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
						context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
						context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
						context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
						else -> ""
					}

					else -> {
						// For example, an installer name "a b/c" becomes "a_b_c", and no installer
						// gives an empty string.
						val installerPackageName = context.packageManager
							.getInstallerPackageName(context.packageName)
						// FirebaseCommonRegistrar.safeValue: spaces and slashes become underscores.
						if (installerPackageName != null) installerPackageName.replace(' ', '_').replace('/', '_') else ""
					}
				}
				return LibraryVersion(name, value)
			}

			else -> {
				val sectionName = first as String
				@Suppress("UNCHECKED_CAST")
				val component = second as Component<Any?>
				// endSection runs in finally, so the trace begin and end stay paired on this
				// thread even when the factory throws.
				try {
					Trace.beginSection(sectionName)
					return component.factory.create(container)
				} finally {
					Trace.endSection()
				}
			}
		}
	}

	/**
	 * Passes the downloaded model file, with the captured handler and model, to ModelManager's
	 * private static lambda.
	 */
	override fun onComplete(file: File) {
		// ModelManager's own download-complete lambda (private in its TaskHandler companion) takes the file.
		val onModelDownloaded = ModelManager.TaskHandler.Companion::class.java.getDeclaredMethod(
			"execute\$lambda-1\$lambda-0", ModelManager.TaskHandler::class.java, Model::class.java, File::class.java
		)
		onModelDownloaded.isAccessible = true
		onModelDownloaded.invoke(null, first as ModelManager.TaskHandler, second as Model, file)
	}

	// ViewIndexingTrigger (and its OnShakeListener) is internal to facebook-core, so this is a
	// plain method with the listener's shape.
	fun onShake() {
		val appSettings = first as FetchedAppSettings
		val str = second as String
		// CodelessManager's own shake lambda (private) checks the codeless session for the app.
		val onShake = CodelessManager::class.java.getDeclaredMethod(
			"onActivityResumed\$lambda-0", FetchedAppSettings::class.java, String::class.java
		)
		// setAccessible is needed because the lambda is private; it is invoked statically with the
		// captured settings and string.
		onShake.isAccessible = true
		onShake.invoke(null, appSettings, str)
	}

	/**
	 * Finishes the authorization started by kind 8. A result that needs a resolution parks the
	 * completer in a free slot of futuresList and launches the consent UI; any other result is
	 * checked against the provider's mode and then completes the future.
	 */
	override fun onSuccess(value: Any?) {
		val state = first as GoogleProvider
		@Suppress("UNCHECKED_CAST")
		val completer = second as Completer<Any?>
		val result = value as AuthorizationResult
		@Suppress("UNCHECKED_CAST")
		val pending = providerField(state, "futuresList") as MutableList<Completer<Any?>?>
		if (result.hasResolution()) {
			val pendingIntent: PendingIntent? = result.pendingIntent
			if (pendingIntent == null) {
				completer.setException(RuntimeException("pendingIntent is null"))
				Log.e("GoogleProvider", "pendingIntent is null")
				return
			}
			// Take the first free slot; the request code carries the slot index.
			var index = 0
			// This is a linear scan for the first null slot, and a full list ends with -1. For
			// example, the slots [c, null, null] give index 1.
			while (true) {
				if (index >= pending.size) {
					index = -1
					break
				}
				if (pending[index] == null) {
					break
				}
				index++
			}
			// When every slot is taken, the request fails rather than growing futuresList.
			if (index == -1) {
				completer.setException(RuntimeException("Cannot find index for future"))
				Log.e("GoogleProvider", "Cannot find index for future. Too many login requests??")
				return
			}
			// The completer is stored before the UI is launched, so the activity result carrying
			// this request code can find it by index.
			pending[index] = completer
			try {
				(providerField(state, "activity") as android.app.Activity).startIntentSenderForResult(
					pendingIntent.intentSender,
					index + 583892990,
					null,
					0,
					0,
					0,
					null
				)
				return
			} catch (e: IntentSender.SendIntentException) {
				// If launching fails, the failure is sent to the completer.
				Log.e("GoogleProvider", "Couldn't start Authorization UI: " + e.localizedMessage)
				completer.setException(e)
				return
			}
		}
		// Adding 1 to the ordinal maps the first mode constant to 1 and the second to 2. Mode 1
		// requires an access token, mode 2 requires a server auth code, and any other mode
		// completes directly.
		val mode = (providerField(state, "mode") as Enum<*>).ordinal + 1
		if (mode == 1) {
			if (result.accessToken == null) {
				completer.setException(RuntimeException("getAccessToken() is null"))
				return
			}
		} else if (mode == 2 && result.serverAuthCode == null) {
			completer.setException(RuntimeException("getAccessToken() is null"))
			return
		}
		completer.set(result)
	}

	@Throws(IOException::class)
	override fun run() {
		// Kind 3 parses the response info and passes it to the holder's callback together with the
		// holder's request; any other kind reads the next chunk of the body.
		when (kind) {
			3 -> {
				val holder = first as RequestHolder
				val info = ResponseParser.fromInfo(second as UrlResponseInfo)
				holder.callback.onResponse(holder.request, info)
			}

			else -> {
				val stream = first as HttpStream
				val buffer = second as ByteBuffer
				// A missing channel is treated like end of stream, and readCount increases only
				// when a read is actually attempted.
				val channel: ReadableByteChannel? = stream.bodyChannel
				val read: Int
				if (channel != null) {
					stream.readCount++
					read = channel.read(buffer)
				} else {
					read = -1
				}
				val dispatcher = stream.dispatcher
				// Any result other than -1, including 0 bytes, posts onReadCompleted with the same
				// buffer.
				if (read != -1) {
					val info = stream.responseInfo
					dispatcher.post(CallbackTask(dispatcher, info, buffer, 2), "onReadCompleted")
				} else {
					val openChannel: Channel? = stream.bodyChannel
					openChannel?.close()
					// compareAndSet lets only the caller that finds state 5 fire disconnect and
					// onSucceeded, so they run at most once; in any other state the channel is
					// only closed.
					if (stream.state.compareAndSet(5, 7)) {
						stream.runSafely(StreamTask(stream, 2), "fireDisconnect")
						val info = stream.responseInfo
						dispatcher.postTerminal(ResultTask(dispatcher, info, 1), "onSucceeded")
					}
				}
			}
		}
	}

	/**
	 * Each branch stores the completer or hands it to the work it starts, and the returned string
	 * serves as the future's debug label.
	 */
	override fun attachCompleter(completer: Completer<Any?>): Any? = when (kind) {
		0 -> {
			val initializer = first as CameraInitializer
			val activity = second as LarePassScannerActivity
			val executor: Executor = initializer.executor
			// The time is taken before the work is queued and passed along to InitRunnable.
			val elapsedRealtime = SystemClock.elapsedRealtime()
			executor.execute(InitRunnable(initializer, activity, executor, 1, completer, elapsedRealtime))
			"CameraX initInternal"
		}

		2 -> {
			val request = first as SurfaceRequest
			@Suppress("UNCHECKED_CAST")
			(second as AtomicReference<Completer<Any?>>).set(completer)
			"SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
		}

		// Builds an authorization request from the provider's scopes, and mode 2 also asks for
		// offline access with the client id. Success goes to a kind 9 instance's onSuccess, and
		// failure goes to AuthFailureListener.
		8 -> {
			val state = first as GoogleProvider
			val offline = second as Boolean
			val stateScopes = providerField(state, "scopes") as Array<String>
			val scopes = ArrayList<Scope>(stateScopes.size)
			for (scope in stateScopes) {
				scopes.add(Scope(scope))
			}
			val builder = AuthorizationRequest.builder().setRequestedScopes(scopes)
			val mode = (providerField(state, "mode") as Enum<*>).ordinal + 1
			val request = (if (mode == 2) builder.requestOfflineAccess(providerField(state, "clientId") as String, offline) else builder)
				.build()
			val task = Identity.getAuthorizationClient(providerField(state, "context") as Context).authorize(request)
			val listener = TaskRunner(9, state, completer)
			(task as Task<Any?>).addOnSuccessListener(listener)
			task.addOnFailureListener(AuthFailureListener(completer, 0))
			"GetAccessTokenOperationTag"
		}

		20 -> {
			val renderer = first as Renderer
			val config = second as Config
			// Kinds 20 and 22 differ only in the renderer type; the deferred task carries the
			// completer into the renderer.
			renderer.submit(DeferredTask(renderer, config, completer), com.facebook.appevents.DirectExecutor(16))
			"Init GlRenderer"
		}

		22 -> {
			val renderer = first as GlRenderer
			val config = second as Config
			renderer.submit(DeferredTask(renderer, config, completer), com.facebook.appevents.DirectExecutor(16))
			"Init GlRenderer"
		}

		24 -> {
			val focus = first as FocusController
			val point = second as MeteringPoint
			// Focus work runs on the controller's own executor, and the deferred task completes
			// the completer there.
			focus.executor.execute(DeferredTask(focus, completer, point, 23))
			"startFocusAndMetering"
		}

		25 -> {
			val zoomController = first as ZoomController
			val zoom = second as ZoomState
			// Zoom changes are likewise queued on the zoom controller's executor.
			zoomController.executor.execute(DeferredTask(zoomController, completer, zoom, 24))
			"setZoomRatio"
		}

		27 -> {
			val control = first as CaptureControl
			@Suppress("UNCHECKED_CAST")
			val callbacks = second as ArrayList<CaptureCallback>
			val callback = CaptureCallback(completer, control)
			// The callback is added to the shared list before it is registered, so the list holds
			// every callback that is registered.
			callbacks.add(callback)
			control.addCaptureCallback(CameraXExecutors.directExecutor(), callback)
			"waitForCaptureResult"
		}

		else -> {
			val view = first as TextureViewImplementation
			val surface = second as Surface
			androidx.camera.core.Logger.isDebugEnabled("TextureViewImpl")
			// The surface goes to the view's surface request; ResultForwarder completes the
			// completer with the result on the direct executor.
			view.surfaceRequest.provideSurface(surface, CameraXExecutors.directExecutor(), ResultForwarder(completer, 3))
			"provideSurface[request=" + view.surfaceRequest + " surface=" + surface + "]"
		}
	}

	override fun onFailure(e: Exception) {
		// Forwards the scan failure, with the captured plugin and call, to the plugin's static
		// handler.
		LarePassBarcodeScannerPlugin.onScanFailure(first as LarePassBarcodeScannerPlugin, second as PluginCall, e)
	}

	/** The photo picker's own makeUriPermissionPersistable (private in the activity). */
	private fun makeUriPermissionPersistable(activity: IONCAMROpenPhotoPickerActivity, uri: Uri) {
		// The private method is looked up on every call and invoked on the given activity.
		val persist = IONCAMROpenPhotoPickerActivity::class.java.getDeclaredMethod("makeUriPermissionPersistable", Uri::class.java)
		persist.isAccessible = true
		persist.invoke(activity, uri)
	}

	/** Reads a private field of the social-login GoogleProvider. */
	private fun providerField(provider: GoogleProvider, name: String): Any? {
		// getDeclaredField finds only fields declared on GoogleProvider itself, not inherited
		// ones.
		val field = GoogleProvider::class.java.getDeclaredField(name)
		field.isAccessible = true
		return field.get(provider)
	}

	/**
	 * The input is expected to be a Void, that is null. The pipeline is prepared before the step
	 * starts, and the returned future is the pipeline's submission.
	 */
	override fun apply(input: Any?): ListenableFuture<Any?> {
		val pipeline = first as Pipeline
		val step: DeferrableStep = second as CameraStep
		input as Void?
		pipeline.prepare()
		step.start()
		return pipeline.submit()
	}
}
