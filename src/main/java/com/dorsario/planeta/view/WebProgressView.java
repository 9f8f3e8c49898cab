package com.dorsario.planeta.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/** A thin page-load progress bar, hidden once the page has loaded. */
public final class WebProgressView extends ProgressBar {
    public WebProgressView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setWebProgress(int progress) {
        setProgress(progress);
        setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
