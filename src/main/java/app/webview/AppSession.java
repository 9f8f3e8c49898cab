/*
 * Builds and runs a full-screen dialog that hosts one web app in a WebView, together with a
 * collapsible toolbar sheet, a thin progress bar, an error view and a recent-saves panel. The
 * constructor builds the whole view tree from the plugin call's labels, appearance colors and
 * data-URI icons, then registers the panel with the plugin's shared file-save bridge. The WebView
 * is created only when loadApp first needs it, through createWebView. setAuthCookie schedules an
 * expiry task, then runs the cookie task at once or queues it until the account profile is
 * initialized. dismiss is the one teardown path: once it sets closed, every guarded method becomes
 * a no-op.
 */
package app.webview;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import app.core.TypedHolder;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.dorsario.planeta.plugins.ExtensionWebviewPlugin;
import com.dorsario.termipass.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * All session state is public, and the click listeners, tasks and callbacks built from this
 * session in the constructor and in createWebView all receive the instance itself.
 */
public final class AppSession {
    public final ExtensionWebviewPlugin plugin;
    public final AccountProfile sessionManager;
    /**
     * The launch URL serves as the reference origin for same-origin title checks, for the origins
     * allowed to receive injected scripts and message listeners, and for deciding whether the
     * cookie gets Secure.
     */
    public final String entranceUrl;
    public final String domain;
    public final String appId;
    public final String accountId;
    public final String title;
    public final String icon;
    /**
     * Label strings are read with optString, so a missing key yields an empty string, not an
     * exception.
     */
    public final JSObject labels;
    /**
     * Holds color strings read by colorFor; a missing or unparsable entry falls back to the
     * caller's default color.
     */
    public final JSObject appearance;
    /**
     * Holds icon values that decodePngDataUri turns into bitmaps; only base64 PNG data URIs
     * produce an image.
     */
    public final JSObject icons;
    public final AppOpenRequest appOpenRequest;
    /** Per-session /space/ session-establishment state; null when disabled. */
    public final SpaceSession spaceSession;
    public final AppCompatDialog dialog;
    public final SaveDialog downloadPanel;
    public final AutoHideFrameLayout bottomSheet;
    public final LinearLayout expandControl;
    public final ProgressBar progressBar;
    public final LinearLayout rootLayout;
    public final FrameLayout toolbar;
    public final FrameLayout webContainer;
    public final FrameLayout errorView;
    /**
     * Collects every title TextView made by createTitleBar, one from the toolbar and one from the
     * collapsed control, so updateLocation can rewrite both together.
     */
    public final java.util.ArrayList titleViews = new java.util.ArrayList<>();
    public final java.util.ArrayList iconViews = new java.util.ArrayList<>();
    /**
     * Stays null until createWebView runs, and becomes null again after dismiss destroys it.
     */
    public WebView webView;
    /**
     * Holds the URL that loadApp loads; it starts as the entrance URL, so a retry reloads whatever
     * this field holds at that moment.
     */
    public String currentUrl;
    /**
     * Points to the delayed expiry task posted by setAuthCookie; it is removed before a
     * replacement is posted and again on dismiss.
     */
    public ControllerTask timeoutTask;
    public boolean started;
    /**
     * Is false while a load is in progress; showError sets it to true, and setSheetExpanded
     * refuses to collapse once it is true.
     */
    public boolean loaded;
    /**
     * loadApp returns immediately while this flag is false.
     */
    public boolean loadRequested;
    /**
     * Becomes true exactly once, in dismiss, after which show, showProgress, loadApp, showError,
     * updateLocation and setSheetExpanded all return early.
     */
    public boolean closed;

    public AppSession(ExtensionWebviewPlugin plugin, PluginCall call, String url, String domain, String appId,
            AccountProfile sessionManager, boolean enableSpaceSession,
            boolean enableAppOpen) {
        this.plugin = plugin;
        this.call = call;
        this.entranceUrl = url;
        this.domain = domain;
        this.appId = appId;
        // An absent accountId becomes the empty string.
        this.accountId = call.getString("accountId", "");
        this.sessionManager = sessionManager;
        // Space-session state exists only when the caller enables it; code that reads spaceSession
        // must handle null.
        this.spaceSession = enableSpaceSession
                ? new SpaceSession(url, new TypedHolder(17, this, appId)) : null;
        this.appOpenRequest = enableAppOpen
                ? new AppOpenRequest(url, new a0.AppOpenRequestNotifier(5, this, appId)) : null;
        this.labels = call.getObject("labels", new JSObject());
        this.dialog = new AppCompatDialog(plugin.getActivity(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.appearance = call.getObject("appearance", new JSObject());
        this.icons = call.getObject("icons", new JSObject());
        this.title = call.getString("title", "Olares");
        this.icon = call.getString("icon", "");
        this.currentUrl = url;

        LinearLayout root = new LinearLayout(plugin.getActivity());
        rootLayout = root;
        root.setOrientation(LinearLayout.VERTICAL);
        // The background comes from the "background" appearance key, or white when that key is
        // missing or invalid.
        root.setBackgroundColor(colorFor(Color.WHITE, "background"));
        // Apply window insets to the root layout.
        ViewCompat.setOnApplyWindowInsetsListener(root, new androidx.credentials.provider.SystemBarsPaddingListener(20));

        // The sheet reports each expand and collapse to VisibilityConsumer, which swaps the toolbar
        // and the collapsed control.
        bottomSheet = new AutoHideFrameLayout(plugin.getActivity(), new VisibilityConsumer(this));
        FrameLayout toolbar = new FrameLayout(plugin.getActivity());
        this.toolbar = toolbar;
        LinearLayout backButton = new LinearLayout(plugin.getActivity());
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        backButton.setOrientation(LinearLayout.HORIZONTAL);
        backButton.setPadding(dp(16), 0, 0, 0);
        android.widget.ImageView backArrow = new android.widget.ImageView(plugin.getActivity());
        // A missing or non-PNG "back" icon decodes to null, so the arrow view stays empty while
        // keeping its 18dp slot.
        backArrow.setImageBitmap(decodePngDataUri(icons.optString("back")));
        backArrow.setColorFilter(colorFor(Color.BLACK, "text"));
        backArrow.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        backButton.addView(backArrow, new LinearLayout.LayoutParams(dp(18), dp(18)));
        TextView backLabel = createTextView(labels.optString("back"), 14, "text", Color.BLACK, true);
        LinearLayout.LayoutParams backLabelP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backLabelP.setMarginStart(dp(4));
        backButton.addView(backLabel, backLabelP);
        backButton.setContentDescription(labels.optString("back"));
        backButton.setOnClickListener(new ControllerClickListener(this, 1));
        // The back button takes a fixed 104dp at the start edge, which matches the title bar's
        // side margins.
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(dp(104), FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.START);
        toolbar.addView(backButton, backParams);

        LinearLayout titleBar = createTitleBar(20, 14, 8);
        titleBar.setOnClickListener(new ControllerClickListener(this, 2));
        FrameLayout.LayoutParams centerP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Equal 104dp margins on both sides keep the title centered; at the end edge the reload
        // button (48dp) and the thumbnail (margin 48 plus width 44, so 92dp) both fit inside that
        // 104dp.
        centerP.setMarginStart(dp(104));
        centerP.setMarginEnd(dp(104));
        toolbar.addView(titleBar, centerP);

        android.widget.ImageButton reloadButton = new android.widget.ImageButton(plugin.getActivity());
        reloadButton.setImageBitmap(decodePngDataUri(icons.optString("refresh")));
        reloadButton.setColorFilter(colorFor(Color.BLACK, "text"));
        reloadButton.setBackgroundColor(Color.TRANSPARENT);
        reloadButton.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        reloadButton.setPadding(dp(12), dp(8), dp(16), dp(8));
        reloadButton.setContentDescription(labels.optString("refresh"));
        reloadButton.setOnClickListener(new ControllerClickListener(this, 3));
        FrameLayout.LayoutParams reloadParams = new FrameLayout.LayoutParams(dp(48), FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.END);
        toolbar.addView(reloadButton, reloadParams);
        // A second, smaller title bar (8dp icon, 10sp text, 4dp gap) serves as the collapsed
        // control, and its views are also registered for updateLocation.
        LinearLayout expandButton = createTitleBar(8, 10, 4);
        expandControl = expandButton;
        expandButton.setPadding(dp(16), 0, dp(16), 0);
        expandButton.setContentDescription(labels.optString("expandControls"));
        expandButton.setOnClickListener(new ControllerClickListener(this, 0));
        bottomSheet.addView(toolbar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        bottomSheet.addView(expandButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        downloadPanel = new SaveDialog(plugin.getActivity(), labels, appearance,
                decodePngDataUri(icons.optString("download")),
                new ControllerTask(this, 3),
                new ControllerTask(this, 4));
        FrameLayout.LayoutParams thumbP = new FrameLayout.LayoutParams(dp(44),
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END);
        thumbP.setMarginEnd(dp(48));
        toolbar.addView(downloadPanel.thumbnailView, thumbP);
        // Recent saves are kept per account, so an empty accountId means there is no history store
        // and the thumbnail stays in its default state.
        String historyAccount = call.getString("accountId", "");
        RecentSaves historyStore = historyAccount.isEmpty() ? null
                : new RecentSaves(plugin.getActivity(), historyAccount, labels);
        downloadPanel.recentStore = historyStore;
        if (historyStore != null) {
            // The thumbnail appears only when loadRecent returns at least one earlier save; an
            // empty history hides it.
            boolean restored = !historyStore.loadRecent().isEmpty();
            downloadPanel.visible = restored;
            downloadPanel.thumbnailView.setVisibility(
                    restored ? View.VISIBLE : View.GONE);
            downloadPanel.thumbnailView
                    .setContentDescription(labels.optString("recentSaves"));
        }
        // The shared bridge holds this session's panel until dismiss clears statusDialog.
        ExtensionWebviewPlugin.getFileSave(plugin).recentStore = historyStore;
        ExtensionWebviewPlugin.getFileSave(plugin).statusDialog = downloadPanel;
        expandButton.setVisibility(View.GONE);
        // The sheet is a fixed 36dp strip at the top of the vertical layout.
        root.addView(bottomSheet, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(36)));

        progressBar = new ProgressBar(plugin.getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        // The progress bar is tinted with the "primary" color, or yellow when that color is
        // missing.
        progressBar.setProgressTintList(ColorStateList.valueOf(colorFor(Color.YELLOW, "primary")));
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));

        webContainer = new FrameLayout(plugin.getActivity());
        // A height of 0 with weight 1 gives the web container all the height left after the 36dp
        // sheet and the 1dp progress bar.
        root.addView(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        FrameLayout error = new FrameLayout(plugin.getActivity());
        error.setBackgroundColor(colorFor(Color.WHITE, "background"));
        LinearLayout errorContent = new LinearLayout(plugin.getActivity());
        errorContent.setOrientation(LinearLayout.VERTICAL);
        errorContent.setGravity(Gravity.CENTER);
        TextView title = createTextView(labels.optString("error"), 20, "text", Color.BLACK, true);
        errorContent.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView subtitle = createTextView(labels.optString("connectionHint"), 14, "secondaryText", Color.DKGRAY, false);
        LinearLayout.LayoutParams subtitleP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleP.topMargin = dp(15);
        errorContent.addView(subtitle, subtitleP);
        TextView retry = createTextView(labels.optString("retry"), 14, "text", Color.BLACK, true);
        GradientDrawable retryBg = new GradientDrawable();
        retryBg.setColor(colorFor(Color.YELLOW, "primary"));
        retryBg.setCornerRadius(dp(8));
        retry.setBackground(retryBg);
        retry.setOnClickListener(new ControllerClickListener(this, 4));
        LinearLayout.LayoutParams retryP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44));
        retryP.topMargin = dp(20);
        errorContent.addView(retry, retryP);
        TextView back = createTextView(labels.optString("backToLarepass"), 14, "link", Color.BLUE, true);
        back.setOnClickListener(new ControllerClickListener(this, 5));
        LinearLayout.LayoutParams backP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44));
        backP.topMargin = dp(12);
        errorContent.addView(back, backP);
        FrameLayout.LayoutParams contentP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        contentP.setMargins(dp(20), 0, dp(20), dp(24));
        error.addView(errorContent, contentP);
        errorView = error;
        // The error view goes in first, and createWebView inserts the WebView at index 0, so the
        // error view draws above the page whenever it is visible.
        webContainer.addView(error, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        error.setVisibility(View.GONE);

        dialog.setContentView(root);
        // The dismiss listener and the back-press callback are registered on the dialog so that
        // the session learns of system dismissal and back presses.
        dialog.setOnDismissListener(new OwnerDismissListener(this));
        dialog.getOnBackPressedDispatcher().addCallback(new BackPressCallback(this, 0));
    }

    public final PluginCall call;

    /** Shows the error view in place of the page. */
    public static void showError(AppSession session) {
        // Errors reported after teardown are ignored.
        if (session.closed) {
            return;
        }
        // Setting loaded to true makes later collapse requests have no effect, because
        // setSheetExpanded(false) acts only while the page is not loaded; this keeps the toolbar
        // visible above the error view.
        session.loaded = true;
        session.progressBar.setVisibility(View.GONE);
        session.errorView.setVisibility(View.VISIBLE);
        session.bottomSheet.setVisibleEnabled(false);
        session.setSheetExpanded(true);
    }

    /** Updates the title and icon views for the page now shown. */
    public static void updateLocation(AppSession session, String url) {
        // A null URL leaves the title and icon as they were.
        if (session.closed || url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Only http and https URLs with a host update the title; for example, about:blank or a
        // data: URL changes nothing.
        if (host == null || !("https".equals(uri.getScheme()) || "http".equals(uri.getScheme()))) {
            return;
        }
        // Pages on the entrance origin show the app's own title and icon; every other page is
        // labelled as an external site.
        boolean internal = FileSaver.isSameOrigin(url, session.entranceUrl);
        int port = uri.getPort();
        // The port is shown only when it is not the scheme's default.
        String authority = host
                + (port >= 0 && port != ("https".equals(uri.getScheme()) ? 443 : 80) ? ":" + port : "");
        String text = internal ? session.title
                : session.labels.optString("externalWebsite", "{domain}").replace("{domain}", authority);
        Bitmap bitmap = decodePngDataUri(internal ? session.icon : session.icons.optString("external"));
        for (Object view : session.titleViews) {
            TextView textView = (TextView) view;
            textView.setText(text);
            // External hosts are truncated at the start so the end of the domain stays readable;
            // app titles are truncated at the end.
            textView.setEllipsize(internal ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.START);
            textView.setContentDescription(text);
        }
        for (Object view : session.iconViews) {
            android.widget.ImageView image = (android.widget.ImageView) view;
            image.setImageBitmap(bitmap);
            image.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
            // The generic external icon is tinted with the text color, while the app's own icon
            // keeps its colors; clearColorFilter removes a tint left over from an earlier external
            // page.
            if (!internal) {
                image.setColorFilter(session.colorFor(Color.BLACK, "text"));
                continue;
            }
            image.clearColorFilter();
        }
        // Announce the current page through the collapsed control's state description.
        ViewCompat.setStateDescription(session.expandControl, text);
    }

    public final void show() {
        if (closed) {
            return;
        }
        // The progress bar is made visible before the dialog appears, so the first frame already
        // shows loading.
        showProgress();
        dialog.show();
        if (dialog.getWindow() != null) {
            // The window is stretched to full size, and SOFT_INPUT_ADJUST_RESIZE shrinks the
            // layout when the keyboard opens, so page inputs stay visible.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            Window window = dialog.getWindow();
            // With the decor no longer fitting system windows, content draws edge to edge, and the
            // root's insets listener supplies the padding.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            int background = colorFor(Color.WHITE, "background");
            // Light bar appearance on a bright background.
            boolean lightStatusBar = Color.red(background)
                    + Color.green(background) + Color.blue(background) > 384;
            Window statusWindow = dialog.getWindow();
            WindowCompat.getInsetsController(statusWindow, rootLayout).setAppearanceLightStatusBars(lightStatusBar);
            Window navigationWindow = dialog.getWindow();
            WindowCompat.getInsetsController(navigationWindow, rootLayout).setAppearanceLightNavigationBars(lightStatusBar);
        }
    }

    public final void showProgress() {
        if (closed) {
            return;
        }
        // Starting at 5 rather than 0 shows a visible sliver before the first progress report
        // arrives.
        progressBar.setProgress(5);
        progressBar.setVisibility(View.VISIBLE);
    }

    /** Cancels pending work, tears down the WebView and dismisses the dialog. */
    public final void dismiss(String message) {
        if (closed) {
            return;
        }
        // closed is set before any teardown, so a re-entrant call, such as one from the dialog's
        // dismiss listener, and every guarded method all return early.
        closed = true;
        if (appOpenRequest != null) {
            // Clearing the request id and reply proxy means an app-open reply that arrives late
            // finds nothing to answer.
            appOpenRequest.requestId = null;
            appOpenRequest.replyProxy = null;
        }
        progressBar.setVisibility(View.GONE);
        downloadPanel.generation++;
        RecentSaves recentStore = downloadPanel.recentStore;
        if (recentStore != null) {
            recentStore.closed = true;
            HashSet pendingSignals = recentStore.cancellationSignals;
            // The loop iterates over a copy because cancel() runs cancellation listeners
            // synchronously, and those listeners may change the live set.
            for (Object signal : new HashSet<>(pendingSignals)) {
                ((CancellationSignal) signal).cancel();
            }
            pendingSignals.clear();
            // shutdownNow interrupts running recent-save work and drops queued tasks, so nothing
            // touches the panel after teardown.
            recentStore.executor.shutdownNow();
        }
        Toast toast = downloadPanel.toast;
        if (toast != null) {
            toast.cancel();
        }
        downloadPanel.visible = false;
        downloadPanel.hasRecent = false;
        downloadPanel.dialogView.dismiss();
        downloadPanel.thumbnailView.setVisibility(android.view.View.GONE);
        // Clearing statusDialog lets the shared bridge drop this session's panel; the constructor
        // of the next session installs its own.
        ExtensionWebviewPlugin.getFileSave(plugin).statusDialog = null;
        if (timeoutTask != null) {
            // Without this step, the expiry task could still fire on a closed session.
            ExtensionWebviewPlugin.getMainHandler(plugin).removeCallbacks(timeoutTask);
        }
        if (webView != null) {
            // Resolve any pending <input type=file> picker with a cancel before
            // tearing the WebView down.
            FileChooserState fileChooser = ExtensionWebviewPlugin.getFileChooser(plugin);
            WebView current = webView;
            TypedHolder pending = fileChooser.chooser;
            // Only a file chooser opened by this WebView is resolved; a chooser that belongs to
            // another WebView is left untouched.
            if (pending != null && pending.first == current) {
                ValueCallback callback = (ValueCallback) pending.second;
                pending.second = null;
                pending.first = null;
                if (callback != null) {
                    // Passing null to the file-chooser callback reports a cancelled pick, which
                    // lets the page's file input finish.
                    callback.onReceiveValue(null);
                }
            }
            ExtensionWebviewPlugin.getFileSave(plugin).onWebViewDetached(webView);
            // Loading is stopped and the view is removed from the hierarchy before destroy, and
            // the field is nulled so nothing reuses the destroyed WebView.
            webView.stopLoading();
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        dialog.dismiss();
        a0.SessionReleasedTask onReleased = new a0.SessionReleasedTask(15, this, message);
        AccountProfile profile = sessionManager;
        // The profile is released at most once: after the previous release completes, the chained
        // task receives the profile and onReleased, which carries the dismiss message.
        if (!profile.released) {
            profile.released = true;
            profile.previousRelease.thenRun(new ClearDataTask(profile, onReleased, 0));
        }
    }

    public final void setAuthCookie(String token, double expiresAt, Runnable callback, Runnable errorHandler) {
        // Calling this again replaces the earlier expiry task, so only the newest token's expiry
        // is scheduled.
        if (timeoutTask != null) {
            ExtensionWebviewPlugin.getMainHandler(plugin).removeCallbacks(timeoutTask);
        }
        timeoutTask = new ControllerTask(this, 2);
        ExtensionWebviewPlugin.getMainHandler(plugin).postDelayed(timeoutTask,
                Math.max(1L, (long) (expiresAt * 1000.0 - System.currentTimeMillis())));
        // Produces, for example, "auth_token=T; Domain=example.com; Path=/; HttpOnly;
        // SameSite=Lax; Secure", and Secure is added only for an https entrance.
        String value = "auth_token=" + token
                + "; Domain=" + domain
                + "; Path=/; HttpOnly; SameSite=Lax"
                + (entranceUrl.startsWith("https:") ? "; Secure" : "");
        DispatchRunnable task = new DispatchRunnable(this, callback, value, errorHandler, 2);
        AccountProfile profile = sessionManager;
        ArrayList pendingTasks = profile.pendingCallbacks;
        // When the profile is already initialized, the cookie task runs synchronously on this
        // call.
        if (profile.initialized) {
            task.run();
            return;
        }
        pendingTasks.add(task);
        // Only the first queued task schedules the flush.
        if (pendingTasks.size() != 1) {
            return;
        }
        // The queued flush runs only after the profile's previous release has completed.
        profile.previousRelease.thenRun(new a0.ProfileReadyTask(profile, 13));
    }

    public final void setSheetExpanded(boolean expanded) {
        // Expanding always goes through; collapsing is allowed only while the page is not loaded
        // and the download panel is hidden.
        if (!closed && (expanded || !loaded && !downloadPanel.visible)) {
            bottomSheet.setAutoHideState(expanded);
        }
    }

    public final void loadApp() {
        if (closed || !loadRequested) {
            return;
        }
        // The load state and error view are reset before every attempt, so retry after showError
        // starts from a clean state.
        loaded = false;
        errorView.setVisibility(View.GONE);
        setSheetExpanded(true);
        // The sheet is enabled for display only when no file-save session is active on the shared
        // bridge.
        bottomSheet.setVisibleEnabled(ExtensionWebviewPlugin.getFileSave(plugin).session == null);
        try {
            // The WebView is created once and then reused by later retries.
            if (webView == null) {
                createWebView();
            }
            showProgress();
            webView.loadUrl(currentUrl);
        } catch (RuntimeException error) {
            dismiss("App view unavailable");
            return;
        }
    }

    public static Bitmap decodePngDataUri(String value) {
        // Only base64 PNG data URIs are accepted; anything else returns null, and callers treat
        // null as no icon.
        if (!value.startsWith("data:image/png;base64,")) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below; decodeByteArray returns null for bytes that are not an image.
            byte[] bytes = Base64.decode(value.substring("data:image/png;base64,".length()), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    public final LinearLayout createTitleBar(int iconSize, int textSize, int gap) {
        // Each bar registers its icon view and its text view in iconViews and titleViews, so
        // updateLocation can restyle them later.
        LinearLayout container = new LinearLayout(plugin.getActivity());
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.HORIZONTAL);
        Bitmap bitmap = decodePngDataUri(icon);
        android.widget.ImageView image = new android.widget.ImageView(plugin.getActivity());
        image.setImageBitmap(bitmap);
        // A null bitmap hides the icon completely, so its margin does not push the title sideways.
        image.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
        image.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(iconSize),
                dp(iconSize));
        iconParams.setMarginEnd(dp(gap));
        container.addView(image, iconParams);
        iconViews.add(image);
        TextView textView = createTextView(title, textSize, "text", Color.BLACK, true);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        titleViews.add(textView);
        return container;
    }

    public final TextView createTextView(String text, int textSize, String colorKey, int fallbackColor, boolean bold) {
        TextView textView = new TextView(plugin.getActivity());
        textView.setText(text);
        // setTextSize with one argument uses sp units, so these sizes follow the user's font
        // scale.
        textView.setTextSize(textSize);
        textView.setTextColor(colorFor(fallbackColor, colorKey));
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setFontFeatureSettings("kern");
        if (bold) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        return textView;
    }

    /** Creates the WebView, installs the page bridges and adds it below the error view. */
    public final void createWebView() {
        webView = new WebView(plugin.getActivity());
        try {
            // If binding to the profile fails, the new WebView is destroyed and the field nulled
            // before rethrowing, so the next loadApp starts fresh.
            sessionManager.bindToWebView(webView);
        } catch (RuntimeException error) {
            webView.destroy();
            webView = null;
            throw error;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // File and content access are off and mixed content is blocked, so pages reach only
        // network resources over matching schemes.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        FileSaver fileSave = ExtensionWebviewPlugin.getFileSave(plugin);
        WebView transferView = webView;
        ControllerTask transferTask = new ControllerTask(this, 1);
        if (WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            Uri entrance = Uri.parse(entranceUrl);
            WebViewCompat.addWebMessageListener(transferView, "__larepassFileTransfer",
                    Collections.singleton(entrance.getScheme() + "://" + entrance.getEncodedAuthority()),
                    new ae.FileTransferMessageListener(fileSave, entranceUrl, transferTask, 4));
        }
        String script;
        try (InputStream in = plugin.getActivity().getAssets()
                .open("app-webview-file-save.js")) {
            ByteArrayOutputStream scriptBytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The asset is read in 8KB chunks until read returns -1, then decoded as UTF-8.
            for (int read; (read = in.read(buffer)) != -1; ) {
                scriptBytes.write(buffer, 0, read);
            }
            // Substitute the launch entrance into the script.
            script = scriptBytes.toString(StandardCharsets.UTF_8.name())
                    .replace("__LAREPASS_ENTRANCE__",
                            JSONObject.quote(entranceUrl));
        } catch (Exception error) {
            throw new IllegalStateException("File-save script unavailable", error);
        }
        // Whether document-start injection worked is passed to PageClient together with the
        // script, so the page client knows whether the script is already installed.
        boolean injected = WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT");
        if (injected) {
            Uri entrance = Uri.parse(entranceUrl);
            WebViewCompat.addDocumentStartJavaScript(webView, script,
                    java.util.Collections.singleton(entrance.getScheme()
                            + "://" + entrance.getEncodedAuthority()));
        }

        // Third-party cookies are refused for this WebView.
        sessionManager.getCookieManager().setAcceptThirdPartyCookies(webView, false);

        if (spaceSession != null) {
            String origin = spaceSession.origin;
            WebView target = webView;
            // scriptInstalled stays false unless adding the marker script succeeds; a failure is
            // swallowed and leaves it false.
            spaceSession.scriptInstalled = false;
            if (WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
                try {
                    // The marker is set only when the page origin exactly equals the space-session
                    // origin, and the allowed-origin set limits the script to that origin.
                    WebViewCompat.addDocumentStartJavaScript(target, "if(location.origin===" + JSONObject.quote(origin)
                            + ") window.__larepassSpaceSession=1;", Collections.singleton(origin));
                    spaceSession.scriptInstalled = true;
                } catch (RuntimeException ignored) {
                }
            }
        }
        if (appOpenRequest != null) {
            WebView target = webView;
            if (WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
                // App-open messages are accepted only from the origin of the request's page URL.
                WebViewCompat.addWebMessageListener(target, "__larepassAppOpen",
                        Collections.singleton(SpaceSession.originOf(appOpenRequest.pageUrl)),
                        new a0.AppOpenMessageListener(appOpenRequest, 8));
            }
        }

        webView.setWebViewClient(new PageClient(this, injected, script));
        webView.setWebChromeClient(new WebChromeDispatcher(this));
        // Index 0 places the WebView beneath the error view in the container.
        webContainer.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public final int colorFor(int fallback, String key) {
        try {
            // A missing key yields "", for which parseColor throws
            // StringIndexOutOfBoundsException; an unknown color name throws
            // IllegalArgumentException, so both cases return the fallback.
            return Color.parseColor(appearance.optString(key));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException ignored) {
            return fallback;
        }
    }

    public final int dp(float value) {
        // Converts dp to pixels and rounds half up; for example, at density 2.75, dp(18) gives
        // 49.5, which rounds to 50, and dp(16) gives 44.
        return Math.round(value * plugin.getContext().getResources().getDisplayMetrics().density);
    }
}
