package com.dorsario.planeta.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A one-line page title bar. */
public final class TitleBar extends LinearLayout {
    public final TextView titleText;

    public TitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the title only when there is one, and describes the bar with it. */
    public void refreshTitle() {
        CharSequence title = titleText.getText();
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        setContentDescription(title);
    }
}
