/*
 * Keeps per-account lists of recently saved files in SharedPreferences and checks whether a saved
 * file can still be reached. It also describes where a URI points and releases persisted read
 * grants that no account list references. Each account list is a JSON array stored under a key
 * derived from a SHA-256 hash of the account id, and loads are serialized on a class-wide lock.
 * Availability checks run on a two-thread pool while a main-thread timeout runs alongside them.
 * The timeout and the checker share a one-element handled flag, the callback and a cancellation
 * signal that is also registered in this object.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.getcapacitor.JSObject;

import android.app.Activity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecentSaves {
  /**
   * Static, so loads from every instance are serialized against each other, not just loads on one
   * instance.
   */
  public static final Object LOCK = new Object();
  public final Context context;
  public final String accountKey;
  public final SharedPreferences prefs;
  public final JSONObject payload;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final ExecutorService executor = Executors.newFixedThreadPool(2);
  public final HashSet<CancellationSignal> cancellationSignals = new HashSet<>();
  public boolean closed;

  public RecentSaves(Activity activity, String accountId, JSObject payloadObject) {
    context = activity.getApplicationContext();
    payload = payloadObject;
    prefs = context.getSharedPreferences("app-recent-saves", Context.MODE_PRIVATE);
    // An empty account id gives an empty key, which loadRecent treats as having no list at all.
    if (accountId.isEmpty()) {
      accountKey = "";
    } else {
      String hash;
      try {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(
          accountId.getBytes(StandardCharsets.UTF_8)
        );
        StringBuilder hex = new StringBuilder();
        for (byte value : digest) {
          // Each of the 32 digest bytes becomes two lowercase hex digits, negative bytes included,
          // so the key is "account-" followed by 64 characters.
          hex.append(String.format("%02x", value));
        }
        hash = hex.toString();
      } catch (Exception exception) {
        throw new IllegalStateException(exception);
      }
      accountKey = "account-" + hash;
    }
  }

  public void checkFileAsync(
    FileRecord entry,
    boolean canUseCachedPreview,
    Consumer<FileStatus> callback
  ) {
    // Once closed is set, new checks are dropped and their callback is never called.
    if (closed) {
      return;
    }
    var cancellationSignal = new CancellationSignal();
    cancellationSignals.add(cancellationSignal);
    // A one-element array gives the timeout task and the checker a single mutable flag that both
    // can read and set.
    var handled = new boolean[] { false };
    var timeout = new DispatchRunnable(this, handled, callback, cancellationSignal, 1);
    // The timeout is posted to the main looper for 3000 ms from now, and the checker also receives
    // it.
    mainHandler.postDelayed(timeout, 3000);
    executor.execute(new AvailabilityChecker(
      this,
      entry,
      canUseCachedPreview,
      cancellationSignal,
      timeout,
      handled,
      callback
    ));
  }

  public ArrayList<FileRecord> loadRecent() {
    synchronized (LOCK) {
      var result = new ArrayList<FileRecord>();
      if (accountKey.isEmpty()) {
        return result;
      }
      // A parse failure ends the loop early and returns the entries collected so far instead of
      // throwing.
      try {
        var array = new JSONArray(prefs.getString(accountKey, "[]"));
        // Only the first 20 array entries are read. Entries lacking a file id or URI are dropped,
        // so fewer than 20 may come back.
        for (var index = 0; index < Math.min(20, array.length()); index++) {
          var entry = new FileRecord(array.getJSONObject(index));
          if (!entry.fileId.isEmpty() && !entry.uri.isEmpty()) {
            result.add(entry);
          }
        }
      } catch (Exception ignored) {
      }
      return result;
    }
  }

  public JSONObject describeUri(Uri uri) {
    if ("file".equals(uri.getScheme())) {
      // A file URI is described by its parent directory. If the path has no parent, the null value
      // leaves the path key out of the JSON object.
      return describeLocation("path", new File(uri.getPath()).getParent());
    }
    if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
      return describeLocation("downloads", "");
    }
    if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
      try {
        var documentId = DocumentsContract.getDocumentId(uri);
        // Document ids look like root:relative/path, and the directory is the text between the
        // colon and the last slash. For primary:Documents/a/save.json that is Documents/a,
        // reported as device. For ABCD-1234:x/y.bin it is x under root ABCD-1234, shown as
        // "ABCD-1234 / x".
        var separator = documentId.indexOf(':');
        var slash = documentId.lastIndexOf('/');
        if (separator >= 0) {
          // With no slash after the colon, the file sits at the root and the directory is empty.
          var directory = slash > separator ? documentId.substring(separator + 1, slash) : "";
          if (documentId.startsWith("primary:")) {
            return describeLocation("device", directory);
          }
          var root = documentId.substring(0, separator);
          return describeLocation("provider", root + (directory.isEmpty() ? "" : " / " + directory));
        }
      } catch (Exception ignored) {
      }
    }
    // Other authorities, external-storage ids without a colon, and ids that threw all fall back to
    // the label of the app providing the content. If no provider resolves, the result is unknown.
    var provider = context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
    return provider == null
      ? describeLocation("unknown", "")
      : describeLocation(
        "provider",
        provider.applicationInfo.loadLabel(context.getPackageManager()).toString()
      );
  }

  public static JSONObject describeLocation(String type, String value) {
    try {
      return new JSONObject().put("kind", type).put("path", value);
    } catch (Exception exception) {
      throw new IllegalStateException(exception);
    }
  }

  /**
   * Collects every URI referenced by any account list. Each grant whose URI is not referenced has
   * its read permission released and is removed from grants, and the set, changed in place, is
   * saved as owned-grants.
   */
  public void releaseStaleGrants(HashSet<String> grants) {
    var active = new HashSet<String>();
    // Only string values under account- keys are parsed. A list that fails to parse adds only the
    // entries read before the error.
    for (var entry : prefs.getAll().entrySet()) {
      if (!entry.getKey().startsWith("account-") || !(entry.getValue() instanceof String value)) {
        continue;
      }
      try {
        var array = new JSONArray(value);
        for (var index = 0; index < array.length(); index++) {
          active.add(array.getJSONObject(index).optString("uri"));
        }
      } catch (Exception ignored) {
      }
    }
    // Iterates over a copy because grants is modified inside the loop.
    for (var uri : new HashSet<>(grants)) {
      if (!active.contains(uri)) {
        try {
          // A failed release is ignored, and the URI is still removed from grants.
          context.getContentResolver().releasePersistableUriPermission(
            Uri.parse(uri),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
          );
        } catch (Exception ignored) {
        }
        grants.remove(uri);
      }
    }
    // Saved even when nothing was released. apply writes in the background without reporting
    // failure.
    prefs.edit().putStringSet("owned-grants", grants).apply();
  }

}
