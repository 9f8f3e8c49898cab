/*
 * Turns content shared into the app into events for the JavaScript side of a Capacitor plugin.
 * ACTION_SEND and ACTION_SEND_MULTIPLE intents, plus the clipboard on resume, produce either
 * "onShareUrl" with the first URL found in text, or "onFileUpload" after the shared file URIs are
 * stored in uploadUris. JavaScript then calls sharedFiles, which parses an upload target and
 * checks storage permission before handing uploadUris to FileProcessor. FileProcessor exists only
 * after initialize runs once IPNApp reports it is ready. Until then, reset reports status false
 * and sharedFiles rejects.
 */
package com.dorsario.planeta.share

import android.Manifest
import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Log
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.dorsario.planeta.ipn.IPNApp
import com.dorsario.termipass.R
import app.mainthread.MainHandler
import common.PluginLogger
import app.core.FileProcessor
import permission.PermissionCallback
import app.push2.FileRequestParser
import app.push2.PermissionHelper
import java.io.File
import java.util.ArrayList
import java.util.regex.Pattern

@CapacitorPlugin(name = "FileSharePlugin")
class FileSharePlugin : Plugin() {

    val TAG = "FileSharePlugin"

    companion object {
        @Deprecated(
            message = "Deprecated source constant",
        )
        const val SOURCE_SHARE = "share"

        @Deprecated(
            message = "Deprecated source constant",
        )
        const val SOURCE_CLIPBOARD = "clipboard"
        /**
         * Matches "magnet:?" followed by any run of non-whitespace, ignoring case.
         */
        private val MAGNET_URL =
            "magnet:\\?\\S+".toPattern(Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).toRegex()
    }

    /**
     * Holds the most recently shared URIs. Each share replaces the list rather than adding to it,
     * and sharedFiles uploads whatever list is here when it runs.
     */
    var uploadUris: List<Uri> = ArrayList()
    /**
     * Assigned only in initialize; callers must check isInitialized before use.
     */
    lateinit var fileProcessor: FileProcessor

    /**
     * Clipboard reading stays off until JavaScript enables it through setPasteboardEnable.
     */
    private var pasteboardEnable = false
    /**
     * Fingerprint of the last seen clip, in the form "text|uri"; null until the first clip is
     * read.
     */
    private var lastClipboardContent: String? = null

    /**
     * Compares only the first item's text and URI; its intent and HTML are logged but ignored. The
     * first clip ever seen counts as changed. For example, text "abc" with no URI becomes "abc|".
     * The fingerprint is stored as a side effect, so a second call on the same clip returns false.
     * An empty clipboard returns false and leaves the fingerprint as it was.
     */
    private fun clipboardHasChanged(): Boolean {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipboard.primaryClip
        if (clipData != null && clipData.itemCount > 0) {
            val item = clipData.getItemAt(0)
            val currentText = item.text?.toString() ?: ""
            val currentUri = item.uri?.toString() ?: ""
            val currentIntent = item.intent?.toUri(Intent.URI_INTENT_SCHEME) ?: ""
            val currentHtmlText = item.htmlText ?: ""

            PluginLogger.debug(TAG, "clipData hasChanged item $item")
            PluginLogger.debug(TAG, "clipData hasChanged text $currentText")
            PluginLogger.debug(TAG, "clipData hasChanged uri $currentUri")
            PluginLogger.debug(TAG, "clipData hasChanged intent $currentIntent")
            PluginLogger.debug(TAG, "clipData hasChanged htmlText: $currentHtmlText")

            val newClipboardContent = "$currentText|$currentUri"
            if (newClipboardContent != lastClipboardContent) {
                lastClipboardContent = newClipboardContent
                return true
            }
        }
        PluginLogger.debug(TAG, "clipData no changed: $lastClipboardContent")
        return false
    }

    /**
     * Checks the first item in priority order: URI, then text, then intent, then HTML. Only a URI
     * or text containing a URL emits an event, and for text only the earliest URL is sent.
     */
    private fun handleClipboard() {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipboard.primaryClip
        PluginLogger.debug(TAG, clipData.toString())
        if (clipData != null && clipData.itemCount > 0) {

            val item = clipData.getItemAt(0)

            if (item.uri != null) {
                PluginLogger.debug(TAG, "clipData uri: ${item.uri}")
                handleText(item.uri.toString(), SOURCE_CLIPBOARD)
            } else if (item.text != null && item.text.isNotEmpty()) {
                val urls = extractUrlsFromText(item.text.toString())
                PluginLogger.debug(TAG, "clipData text: ${item.text}")
                PluginLogger.debug(TAG, "clipData extract url list: $urls")
                if (urls.isNotEmpty()) {
                    handleText(urls[0], SOURCE_CLIPBOARD)
                } else {
                    PluginLogger.debug(TAG, "clipData text does not contain URLs")
                }
            } else if (item.intent != null) {
                PluginLogger.debug(TAG, "clipData intent: ${item.intent}")
            } else if (item.htmlText != null) {
                PluginLogger.debug(TAG, "clipData htmlText: ${item.htmlText}")
            } else {
                PluginLogger.debug(TAG, "clipData content is empty or invalid")
            }
        } else {
            PluginLogger.debug(TAG, "clipData is null or empty")
        }
    }

    override fun load() {
        super.load()
        // If IPNApp.instance is null, initialize never runs, so fileProcessor stays uninitialized
        // and sharedFiles rejects every call.
        IPNApp.instance?.let { instance ->
            instance.runWhenReady("FileSharePlugin") {
                initialize()
            }
        }
    }

    override fun handleOnResume() {
        super.handleOnResume()
        if (IPNApp.instance?.getFlag() == true) {
            PluginLogger.info(
                "PrivacyTerms",
                IPNApp.instance?.getFlag().toString(),
            )
            // The conditions are evaluated when the delayed task runs, not at resume time. Because
            // && short-circuits, clipboardHasChanged records the clip only when pasteboardEnable
            // is on. It does so before the foreground check, so a clip seen while in the
            // background is marked as handled and not processed on a later resume.
            MainHandler.handler.postDelayed(
                Runnable {
                    if (pasteboardEnable && clipboardHasChanged() && isAppInForeground()) {
                        handleClipboard()
                    }
                },
                1000L,
            )
        }
    }

    /**
     * Removing the payload means a later handleIntent on the same intent finds no text or stream
     * and emits nothing again; the action and type stay on the intent.
     */
    private fun consumeShareExtras(intent: Intent) {
        intent.removeExtra(Intent.EXTRA_TEXT)
        intent.removeExtra(Intent.EXTRA_STREAM)
    }

    private fun extractUrlsFromText(text: String?): List<String> {
        if (text.isNullOrEmpty()) return emptyList()
        val spannableString = SpannableString(text)
        Linkify.addLinks(spannableString, Linkify.WEB_URLS)
        val magnetRanges = MAGNET_URL.findAll(text).map { it.range }.toList()
        // Web links found inside a magnet link are skipped; the magnet link is kept whole
        val allUrls = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
            .filter {
                val start = spannableString.getSpanStart(it)
                magnetRanges.none { range -> start in range }
            }
            .map {
                Pair(spannableString.getSpanStart(it), it.getURL())
            } + magnetRanges.map {
                Pair(it.first, text.substring(it.first, it.last + 1))
            }
        return allUrls.sortedBy { it.first }.map { it.second }
    }

    private fun handleIntent(intent: Intent) {
        val action = intent.action
        val type = intent.type
        PluginLogger.debug(TAG, "handleIntent: action=$action, type=$type")

        // A type must be present. "text/plain" is treated as a URL source, and any other type is
        // read as a single file stream.
        if (Intent.ACTION_SEND == action && type != null) {
            if ("text/plain" == type) {
                val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                PluginLogger.debug(TAG, "sharedText $sharedText")

                val urls = extractUrlsFromText(sharedText)

                if (urls.isNotEmpty()) {
                    handleText(urls[0], SOURCE_SHARE)
                } else {
                    PluginLogger.debug(TAG, "url not valid")
                }
            } else {
                handleSingleFile(intent)
            }
            // Extras are removed whether or not anything useful was found.
            consumeShareExtras(intent)
        } else if (Intent.ACTION_SEND_MULTIPLE == action && type != null) {
            handleMultipleFiles(intent)
            consumeShareExtras(intent)
        }
    }

    private fun handleMultipleFiles(intent: Intent) {
        PluginLogger.debug(TAG, "handleMultipleFiles: $intent")

        // API 33 and later use the typed overload; older versions fall back to the deprecated
        // untyped one.
        val uris = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
        }

        if (!uris.isNullOrEmpty()) {
            processFiles(uris)
        } else {
            PluginLogger.warn(TAG, "No URIs found for multiple files")
        }
    }

    private fun handleSingleFile(intent: Intent) {
        PluginLogger.debug(TAG, "handleSingleFile: $intent")

        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        }

        if (uri != null) {
            PluginLogger.debug(TAG, "Processing single file: $uri")
            processFiles(listOf(uri))
        } else {
            PluginLogger.warn(TAG, "No URI found for single file")
        }
    }

    private fun handleText(sharedText: String, source: String) {
        PluginLogger.debug(TAG, "Received shared text: $sharedText from $source")
        // With retainUntilConsumed set to true, Capacitor keeps the event for a listener that
        // registers later.
        notifyListeners(
            "onShareUrl",
            JSObject().put("url", sharedText)
                .put("source", source),
            true,
        )
    }

    override fun handleOnNewIntent(intent: Intent) {
        super.handleOnNewIntent(intent)
        // Replacing activity.intent means later reads of it see the newest share.
        activity.intent = intent
        handleIntent(intent)
    }

    private fun initialize() {
        fileProcessor = FileProcessor(context)

        val intent = activity.intent
        handleIntent(intent)

        // The callback emits the same "onFileUpload" event that processFiles sends.
        fileProcessor.start(true, 10) {
            notifyListeners(
                "onFileUpload",
                JSObject(),
                true,
            )
        }
    }

    /**
     * Each call posts its own delayed event and cancels none. Two shares within a second therefore
     * fire two events, and both see only the later URI list.
     */
    private fun processFiles(uris: List<Uri>) {
        uploadUris = uris
        MainHandler.handler.postDelayed(
            Runnable {
                notifyListeners(
                    "onFileUpload",
                    JSObject(),
                    true,
                )
            },
            1000L,
        )
    }

    /**
     * Status is false only before initialization. Entries with a null path, or files that fail to
     * delete, stay in the list and are logged, yet status is still true. The loop locks the list
     * object so that it mutates through the iterator under the same monitor as any other code that
     * synchronizes on it.
     */
    @PluginMethod
    fun reset(call: PluginCall) {
        var status = false
        if (!::fileProcessor.isInitialized) {
            call.resolve(JSObject().put("status", status))
            return
        }

        synchronized(fileProcessor.processedFiles) {
            val iterator = fileProcessor.processedFiles.iterator()
            while (iterator.hasNext()) {
                val fileInfo = iterator.next()
                val filePath = fileInfo.filePath ?: continue // 确保 filePath 不为空
                val file = File(filePath)
                if (file.exists() && file.delete()) {
                    iterator.remove()
                } else {
                    Log.w(fileProcessor.tag, "Failed to delete temporary file: $filePath")
                }
            }
        }
        status = true
        call.resolve(JSObject().put("status", status))
    }

    /**
     * Returns false if the process list is null. Returns true only when a process named after this
     * package reports IMPORTANCE_FOREGROUND.
     */
    private fun isAppInForeground(): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val activeProcesses = activityManager.runningAppProcesses ?: return false

        for (processInfo in activeProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                processInfo.processName == context.packageName
            ) {
                return true
            }
        }
        PluginLogger.debug(TAG, "App is not in foreground, cannot access clipboard")
        return false
    }

    @PluginMethod
    fun setPasteboardEnable(call: PluginCall) {
        // A missing "enable" value disables clipboard reading.
        pasteboardEnable = call.getBoolean("enable", false) == true
        call.resolve()
    }

    /**
     * Order matters: the initialization check comes first, then the target is parsed (a parse
     * failure rejects), then permission is checked. On grant, the call passes to FileProcessor
     * together with uploadUris, which may still be empty.
     */
    @PluginMethod
    fun sharedFiles(call: PluginCall) {
        if (!::fileProcessor.isInitialized) {
            call.reject("File processor is not ready: privacy terms not accepted yet")
            return
        }
        val uploadTarget = try {
            val data = call.getObject("target")
            FileRequestParser.parseFileRequest(data)
        } catch (e: Exception) {
            PluginLogger.error(TAG, "sharedFiles: invalid target - ${e.message}")
            call.reject("Invalid upload target: ${e.message}", e)
            return
        }

        requestPermission(
            object : PermissionCallback {
                override fun onDenied() {
                    call.reject("Permission denied")
                }

                override fun onGranted() {
                    fileProcessor.upload(uploadUris, uploadTarget, call)
                }
            },
        )
    }

    private fun requestPermission(listener: PermissionCallback) {
        // Above Android Q no runtime request is made. On Q and below, READ_EXTERNAL_STORAGE is
        // requested with the share-files rationale string.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            listener.onGranted()
        } else {
            PermissionHelper.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                R.string.lp_permission_share_files,
            ) { granted ->
                onPermissionResult(listener, granted)
            }
        }
    }

    /**
     * Maps the permission result onto exactly one callback method.
     */
    private fun onPermissionResult(listener: PermissionCallback, granted: Boolean) {
        if (granted) {
            listener.onGranted()
        } else {
            listener.onDenied()
        }
    }
}
