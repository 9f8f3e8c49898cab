/*
 * Does the storage work of a save, chosen by kind, and then posts the outcome to the UI thread.
 * Kind 0 copies the state's file into the chosen document. Kind 1 deletes that document after a
 * cancel. Any other kind records the saved document in the account's recent list. Each path ends
 * by posting a DispatchRunnable or CompletionTask through runOnUiThread, so the close is never run
 * directly on the calling thread.
 */
package app.webview;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.DocumentsContract;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

import app.delegate.DeferredAction;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DownloadTask implements Runnable {

	public final int kind;
	public final FileSaver downloader;
	public final Uri uri;
	public final DownloadState state;


	/**
	 * This form always builds kind 1, the delete-after-cancel task.
	 */
	public DownloadTask(
		FileSaver downloader,
		Uri uri,
		DownloadState state
	) {
		this.kind = 1;
		this.downloader = downloader;
		this.uri = uri;
		this.state = state;
	}

	public DownloadTask(
		FileSaver downloader,
		DownloadState state,
		Uri uri,
		int kindTag
	) {
		this.kind = kindTag;
		this.downloader = downloader;
		this.state = state;
		this.uri = uri;
	}


	@Override
	public final void run() {
		switch(kind) {
			case 0: {
				FileSaver downloader = this.downloader;
				DownloadState state = this.state;
				Uri uri = this.uri;
				var resolver = downloader.activity.getContentResolver();
				// Stays failed if any open, read or write throws, including when the destination
				// stream is null.
				String outcome = "failed";
				try (FileInputStream input = new FileInputStream(state.file)) {

					try (OutputStream output = resolver.openOutputStream(uri, "w")) {
						if (output == null) throw new IllegalStateException("Destination unavailable");
						byte[] buffer = new byte[48 * 1024];
						int count;
						// Copies 48 KiB at a time and checks the cancel flag before each read, so
						// a cancel stops the copy between chunks.
						while ((!state.cancelled) && ((count = input.read(buffer)) != -1)) {
							output.write(buffer, 0, count);
						}
						outcome = state.cancelled ? "cancelled" : "saved";
					}

				} catch (Exception ignored) {
				}

				// A cancelled or failed copy deletes the partial destination; a delete error is
				// ignored so the outcome is still posted.
				if (!"saved".equals(outcome)) {
					try { DocumentsContract.deleteDocument(resolver, uri); } catch (Exception ignored2) {}
				}

				downloader.activity.runOnUiThread(new DispatchRunnable(
					downloader,
					state,
					outcome,
					uri,
					0
				));
				break;
			}

			case 1: {
				FileSaver downloader = this.downloader;
				Uri uri = this.uri;
				DownloadState state = this.state;
				FragmentActivity activity = downloader.activity;
				try {
					// Delete errors are ignored; the cancelled close is posted either way.
					DocumentsContract.deleteDocument(activity.getContentResolver(), uri);
				} catch (Exception ignored) {
				}
				activity.runOnUiThread(new CompletionTask(
					downloader,
					state,
					1
				));
				break;
			}

			default: {
				FileSaver downloader = this.downloader;
				DownloadState state = this.state;
				Uri uri = this.uri;
				RecentSaves store = state.store;
				int flags = state.state;
				FileInfo info = state.info;
				String name = info.fileName;
				long size = info.size;
				String mimeType = info.mimeType;
				// Only accounts with a key and content or file URIs are recorded; other saves go
				// straight to the saved close.
				if (!store.accountKey.isEmpty() && ("content".equals(uri.getScheme()) || "file".equals(uri.getScheme()))) {
					// Cancel the metadata query if it takes too long.
					CancellationSignal signal = new CancellationSignal();
					DeferredAction cancelTask = new DeferredAction(signal, 14);
					store.mainHandler.postDelayed(cancelTask, 3000L);
					try {
						ContentResolver contentResolver = store.context.getContentResolver();
						String[] projection = new String[]{"_display_name", "_size"};
						try (Cursor cursor = contentResolver.query(uri, projection, null, null, null, signal)) {
							if (cursor != null && cursor.moveToFirst()) {
								int nameIndex = cursor.getColumnIndex("_display_name");
								int sizeIndex = cursor.getColumnIndex("_size");
								if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
									name = cursor.getString(nameIndex);
								}
								if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)
										&& (cursor.getLong(sizeIndex) > 0L || size == 0L)) {
									size = Math.max(0L, cursor.getLong(sizeIndex));
								}
							}
						}
					} catch (Exception ignored) {
					} finally {
						// Removing the timer here keeps it from firing after the query has
						// finished.
						store.mainHandler.removeCallbacks(cancelTask);
					}
					// For file URIs, the file system's name and size win over both the query and
					// the save info; on error, the earlier values stay.
					if ("file".equals(uri.getScheme())) {
						try {
							File file = new File(uri.getPath());
							BasicFileAttributes attributes = Files.readAttributes(file.toPath(),
									BasicFileAttributes.class);
							name = file.getName();
							size = attributes.size();
						} catch (Exception ignored) {
						}
					}
					int grantFlags = flags & 1;
					boolean ownsGrant;
					if (grantFlags != 0) {
						// This is checked before taking the grant, since afterwards the URI would
						// already show as persisted.
						boolean alreadyGranted = store.context.getContentResolver().getPersistedUriPermissions().stream()
								.anyMatch(new PermissionFilter(uri, 0));
						try {
							store.context.getContentResolver().takePersistableUriPermission(uri, grantFlags);
							// Only a grant taken here for the first time is owned by the saved list.
							ownsGrant = !alreadyGranted;
						} catch (Exception e) {
							ownsGrant = false;
						}
					} else {
						ownsGrant = false;
					}
					try {
						JSONObject location = store.describeUri(uri);
						FileRecord entry = new FileRecord(new JSONObject().put("id", UUID.randomUUID().toString())
								.put("uri", uri.toString()).put("name", name).put("size", Math.max(0L, size))
								.put("mime", mimeType).put("savedAt", System.currentTimeMillis())
								.put("location", location.optString("path"))
								.put("locationKind", location.optString("kind")));
						synchronized (RecentSaves.LOCK) {
							ArrayList list = store.loadRecent();
							// Entries that the filter matches against the new record are dropped
							// before it is put first.
							list.removeIf(new PermissionFilter(entry, 1));
							list.add(0, entry);
							// Keep only the 20 most recent entries.
							if (list.size() > 20) {
								// With 20 saved, the new entry makes 21 and the last, oldest one
								// falls off.
								list = new ArrayList<>(list.subList(0, 20));
							}
							JSONArray array = new JSONArray();
							int count = list.size();
							for (int index = 0; index < count; index++) {
								array.put(((FileRecord) list.get(index)).toJson());
							}
							// The set is copied because the one returned by getStringSet must not
							// be changed in place.
							HashSet<String> grants = new HashSet<>(store.prefs.getStringSet("owned-grants", new HashSet<>()));
							if (ownsGrant) {
								grants.add(uri.toString());
							}
							// commit writes synchronously; stale grants are released only after
							// the new list and grant set are stored.
							if (store.prefs.edit().putString(store.accountKey, array.toString()).putStringSet("owned-grants", grants)
									.commit()) {
								store.releaseStaleGrants(grants);
							}
						}
					} catch (Exception ignored) {
					}
				}
				// This runs even when recording was skipped or threw, so the save still closes as
				// saved.
				downloader.activity.runOnUiThread(new CompletionTask(
					downloader,
					state,
					2
				));
				break;
			}
		}
	}
}
