/*
 * Routes WebView chrome callbacks to one of two hosts chosen by the constructor. Session mode
 * drives a progress bar and hands file chooser requests to a plugin's chrome client, while the
 * other mode updates an Oauth2Activity's progress view and title bar. The no-argument constructor
 * leaves host null, so it must be assigned before callbacks arrive. Cases a mode does not handle
 * fall back to WebChromeClient defaults.
 */
package app.webview;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorsario.planeta.plugins.ExtensionWebviewPlugin;
import com.dorsario.planeta.plugins.Oauth2Activity;
import com.dorsario.planeta.view.TitleBar;

import app.core.TypedHolder;

public final class WebChromeDispatcher extends WebChromeClient {
    // 0: host is an AppSession, otherwise host is an Oauth2Activity
    public final int mode;
    public Object host;

    public WebChromeDispatcher(AppSession owner) {
        super();
        this.mode = 0;
        this.host = owner;
    }

    @Override public void onProgressChanged(WebView view, int newProgress) {
        switch(this.mode) {
            case 0: {
        AppSession session = (AppSession) host;
        ProgressBar progress = session.progressBar;
        // Progress from a closed session, before a load was requested, or from another WebView is
        // ignored.
        if (session.closed || !session.loadRequested || view != session.webView) {
            return;
        }
        // A floor of 5 keeps the bar from looking empty, so a report of 0 shows as 5 while 60
        // shows as 60.
        progress.setProgress(Math.max(5, newProgress));
        progress.setVisibility(session.loaded || newProgress >= 100 ? View.GONE : View.VISIBLE);
    
        return;
    }
            default: {
        super.onProgressChanged(view, newProgress);
        Oauth2Activity activity = (Oauth2Activity) host;
        activity.progressView.setWebProgress(newProgress);
    
        return;
    }
        }
    }

    @Override public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        switch(this.mode) {
            case 0: {
        AppSession session = (AppSession) host;
        // Returning true after delivering null still answers the WebView, so the request is not
        // left pending.
        if (session.closed || view != session.webView) {
            filePathCallback.onReceiveValue(null);
            return true;
        }
        FileChooserState control = ExtensionWebviewPlugin.getFileChooser(session.plugin);
        // Only one chooser may be pending per plugin; a second request is declined with null.
        if (control.chooser != null) {
            filePathCallback.onReceiveValue(null);
            return true;
        }
        TypedHolder chooser = new TypedHolder(16, false);
        chooser.first = view;
        chooser.second = filePathCallback;
        control.chooser = chooser;
        try {
            if (!control.chromeClient.onShowFileChooser(view, new TaggedValueCallback(0, control, chooser), fileChooserParams)) {
                // The slot is released only if it still holds this holder, so a newer request is
                // not cleared; the callback is taken and nulled first, so this path delivers it at
                // most once.
                if (control.chooser == chooser) {
                    control.chooser = null;
                }
                ValueCallback<Uri[]> callback = (ValueCallback<Uri[]>) chooser.second;
                chooser.second = null;
                chooser.first = null;
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
            }
        } catch (RuntimeException error) {
            // A thrown RuntimeException gets the same release-and-answer-null handling as a
            // declined request.
            Log.w("AppWebviewFileChooser", "Unable to open file chooser", error);
            if (control.chooser == chooser) {
                control.chooser = null;
            }
            ValueCallback<Uri[]> callback = (ValueCallback<Uri[]>) chooser.second;
            chooser.second = null;
            chooser.first = null;
            if (callback != null) {
                callback.onReceiveValue(null);
            }
        }
        return true;
    
    }
        }
        // Modes other than 0 use the default chooser behaviour.
        return super.onShowFileChooser(view, filePathCallback, fileChooserParams);
    }

    public WebChromeDispatcher() {
        super();
        this.mode = 1;
    }

    @Override public void onReceivedTitle(WebView webView, final String title) {
        switch(this.mode) {
            case 1: {
        super.onReceivedTitle(webView, title);
        final Oauth2Activity activity = (Oauth2Activity) host;
        TitleBar bar = activity.titleBar;
        bar.titleText.setText(title);
        bar.refreshTitle();
    
        return;
    }
            default:
        // Session mode does nothing beyond the default title handling.
        super.onReceivedTitle(webView, title);
        return;
        }
    }
}
