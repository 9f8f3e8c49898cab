/*
 * Holds one save's fixed inputs together with its output stream and progress flags, which
 * DownloadTask and CompletionTask read.
 */
package app.webview;

import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;

public final class DownloadState {

	public final WebView webView;
	public final String url;
	public final String callId;
	public final RecentSaves store;
	public final FileInfo info;
	public final File file;
	public final Runnable onDone;
	public final ProgressTracker tracker;
	public FileOutputStream output;
	/**
	 * Used as flags; its lowest bit is the permission mode passed to takePersistableUriPermission
	 * when the save is recorded.
	 */
	public int state;
	public long totalBytes;
	/**
	 * Volatile so that a cancel set on another thread is seen by the copy loop without locking.
	 */
	public volatile boolean cancelled;
	public boolean paused;
	public boolean completed;
	public boolean failed;
	public CompletionTask completion;

	public DownloadState(
		WebView webView,
		String url,
		String callId,
		FileInfo info,
		File file,
		Runnable onDone,
		ProgressTracker tracker,
		RecentSaves store
	) {
		this.webView = webView;
		this.url = url;
		this.callId = callId;
		this.info = info;
		this.file = file;
		this.onDone = onDone;
		this.tracker = tracker;
		this.store = store;
	}
}
