/*
 * Shows a single web page below a title bar and a progress bar, loading the address given in the
 * intent's "url" extra. onCreate builds all the views in code and attaches a WebChromeDispatcher,
 * with this activity as its host, to the WebView. onDestroy releases the WebView.
 */
package com.dorsario.planeta.plugins;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.webview.WebChromeDispatcher;

import com.dorsario.planeta.view.TitleBar;
import com.dorsario.planeta.view.WebProgressView;

/**
 * Shows the page named by the "url" extra, with its title and load progress (WebChromeDispatcher
 * mode 1).
 */
public class Oauth2Activity extends AppCompatActivity {
    public TitleBar titleBar;
    public WebProgressView progressView;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        progressView = new WebProgressView(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        WebChromeDispatcher chromeClient = new WebChromeDispatcher();
        chromeClient.host = this;
        webView.setWebChromeClient(chromeClient);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(progressView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the WebView take all the height left after the two
        // wrap-content bars above it.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = getIntent().getStringExtra("url");
        // With no "url" extra, nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy(), so its resources are released while
        // the activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}
