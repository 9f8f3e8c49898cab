/*
 * Maps an app account string to a stable WebView profile name and keeps a process-wide table of
 * live owners, so each name has at most one unreleased owner. The constructor derives the name
 * from a hashed lookup in shared preferences and claims the table entry. bindToWebView attaches
 * that profile to a WebView and caches its cookie and storage handles. release clears those
 * handles, drops the entry and completes releasedFuture, which a later owner of the same name
 * receives as previousRelease. The static helpers prune stored account records and then delete, or
 * clear the data of, profiles no live owner or stored account still claims.
 */
package app.webview;

import app.wrapper.WrappedDelegate;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.webkit.Profile;
import androidx.webkit.ProfileStore;
import androidx.webkit.WebStorageCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

// Owns one app-account WebView profile.
public final class AccountProfile {
  // Live owners by profile name.
  public static final HashMap<String, AccountProfile> activeProfiles = new HashMap<>();
  /**
   * Profile names whose deletion has started; deleteStaleProfiles skips them so a name is not
   * handled twice.
   */
  public static final HashSet<String> pendingDeletes = new HashSet<>();

  public final Context appContext;
  /**
   * Completed by release, even if the release action throws, so a later owner waiting on it is
   * never left pending.
   */
  public final CompletableFuture<Void> releasedFuture = new CompletableFuture<>();
  /**
   * The releasedFuture of an earlier owner still in the table, or an already-completed future when
   * there is none, so callers can wait for the old owner's cleanup before using the profile.
   */
  public final CompletableFuture<Void> previousRelease;
  public final WrappedDelegate accountStore;
  public final ArrayList<Runnable> pendingCallbacks = new ArrayList<>();
  public final String accountKey;

  public CookieManager cookieManager;
  public WebStorage webStorage;
  public boolean initialized;
  public boolean released;

  public AccountProfile(@NonNull Context context, @NonNull String appAccount) {
    appContext = context.getApplicationContext();
    accountStore = new WrappedDelegate(context, 9);
    // The profile name uses a random UUID kept per account, not the account text, so the same
    // account maps to the same profile across launches.
    accountKey = "larepass-app-account-" + parseUuid("App account", appAccount, accountStore);
    AccountProfile active = activeProfiles.get(accountKey);
    // A second owner is refused while the first is unreleased; a released one is replaced and its
    // future kept.
    if (active != null && !active.released) throw new IllegalStateException("App profile already active");
    previousRelease = active != null ? active.releasedFuture : CompletableFuture.completedFuture(null);
    activeProfiles.put(accountKey, this);
  }

  /**
   * Looks up the SHA-256 hex of the value in the store's preferences and returns the UUID kept
   * there, creating one on first use. For example, the first call for an account stores a fresh
   * UUID under its hash and later calls return that same UUID. An empty value is rejected before
   * hashing.
   */
  @NonNull private static String parseUuid(@NonNull String label, @NonNull String value, @NonNull WrappedDelegate store) {
    if (value.isEmpty()) throw new IllegalArgumentException(label + " required");
    String hash = WrappedDelegate.sha256Hex(value);
    SharedPreferences prefs = (SharedPreferences) store.delegate;
    String stored = prefs.getString(hash, null);
    // Re-parsing normalizes the stored text and throws IllegalArgumentException if it is not a
    // valid UUID.
    if (stored != null) return UUID.fromString(stored).toString();
    String created = UUID.randomUUID().toString();
    // commit writes synchronously, so a failed write throws here rather than handing out a UUID
    // that would not survive a restart.
    if (!prefs.edit().putString(hash, created).commit()) throw new IllegalStateException("App storage unavailable");
    return created;
  }

  /**
   * Returns false instead of throwing when the store refuses with IllegalStateException, so the
   * caller can fall back to clearing data.
   */
  public static boolean deleteProfile(@NonNull String name) {
    try {
      getProfileStore().deleteProfile(name);
      return true;
    } catch (IllegalStateException failed) {
      return false;
    }
  }

  public static ProfileStore getProfileStore() {
    // The library wraps the provider's profile store once per process.
    return ProfileStore.getInstance();
  }

  public static void deleteStaleProfiles(@NonNull Context context) {
    // Without both features there is nothing to inspect or delete, so the pass does nothing.
    if (!WebViewFeature.isFeatureSupported("MULTI_PROFILE")
        || !WebViewFeature.isFeatureSupported("DELETE_BROWSING_DATA")) return;
    SharedPreferences prefs = context.getSharedPreferences("app-webview-account-stores", 0);
    HashSet<String> accountKeys = new HashSet<>();
    // The stored values are the UUID suffixes of profile names that still belong to a recorded
    // account.
    for (Object key : prefs.getAll().values()) if (key instanceof String) accountKeys.add((String) key);
    ProfileStore store = getProfileStore();
    for (String name : store.getAllProfileNames()) {
      if (activeProfiles.containsKey(name) || pendingDeletes.contains(name)) continue;
      // Session profiles are always stale here, while account profiles are stale only when no
      // stored record holds their suffix; names with other prefixes are kept.
      boolean stale = name.startsWith("larepass-app-session-");
      // substring(21) drops the account prefix, leaving the UUID that parseUuid stored.
      if (!stale && name.startsWith("larepass-app-account-")) stale = !accountKeys.contains(name.substring(21));
      if (!stale) continue;
      try {
        pendingDeletes.add(name);
        if (!deleteProfile(name)) {
          // Profile is still in use; clear its browsing data instead.
          Profile profileBoundary = getProfileStore().getOrCreateProfile(name);
          // In this branch the name stays in pendingDeletes after the pass, so later passes skip
          // it.
          WebStorageCompat.deleteBrowsingData(profileBoundary.getWebStorage(), new ActionTask(name, 0));
          continue;
        }
        pendingDeletes.remove(name);
      } catch (RuntimeException failed) {
        // On any runtime failure the name is freed so a later pass can retry it.
        pendingDeletes.remove(name);
      }
    }
  }

  /** Prunes account records not in the given set, then deletes stale profiles. */
  public static void pruneAccounts(@NonNull Context context, @NonNull Set<String> activeAccounts) {
    SharedPreferences prefs = context.getSharedPreferences("app-webview-account-stores", 0);
    HashSet<String> keepHashes = new HashSet<>();
    // Records are keyed by the hash of the account, so the kept accounts are hashed the same way
    // for comparison.
    for (String account : activeAccounts) keepHashes.add(WrappedDelegate.sha256Hex(account));
    SharedPreferences.Editor edit = prefs.edit();
    // An empty set removes every record, which then makes every unclaimed account profile stale.
    for (String key : prefs.getAll().keySet()) if (!keepHashes.contains(key)) edit.remove(key);
    if (!edit.commit()) throw new IllegalStateException("App storage unavailable");
    deleteStaleProfiles(context);
  }

  /** Binds this account's profile to the given WebView. */
  public final void bindToWebView(@NonNull WebView view) {
    if (released) throw new IllegalStateException("App profile already released");
    // Each library call below checks MULTI_PROFILE support itself.
    WebViewCompat.setProfile(view, accountKey);
    Profile profileBoundary = WebViewCompat.getProfile(view);
    // Reading the profile back confirms the view really uses this account's profile before its
    // handles are cached.
    if (!accountKey.equals(profileBoundary.getName())) throw new IllegalStateException("App profile not isolated");
    cookieManager = profileBoundary.getCookieManager();
    webStorage = profileBoundary.getWebStorage();
  }

  public final CookieManager getCookieManager() {
    // Fails before bindToWebView has run and after release, so a cleared handle is never returned.
    if (released || cookieManager == null) throw new IllegalStateException("App profile unavailable");
    return cookieManager;
  }

  /** Drops this profile from the live table, runs the action, then signals release. */
  public final void release(Runnable action) {
    // Cleared first, so getCookieManager fails during and after the action, and a later bind
    // fails.
    released = true;
    cookieManager = null;
    webStorage = null;
    // The two-argument remove leaves the entry alone if it now points to a newer owner.
    activeProfiles.remove(accountKey, this);
    try {
      action.run();
    } finally {
      // In finally, so waiters on releasedFuture are let go even when the action throws.
      releasedFuture.complete(null);
    }
  }
}
