package app.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.delegate.TaskDispatcher;

import com.getcapacitor.JSObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Bottom-sheet dialog showing save progress and a list of recent saves. Colors and strings come
 * from JSON, and missing or bad values fall back to defaults.
 */
public final class SaveDialog implements ProgressTracker {
    public final Activity activity;
    public final Dialog dialogView;
    public final ControllerTask listener;

    public final JSONObject colors;
    public long lastShownAt;
    public final TextView headerText;
    public String mode = "";

    public final LinearLayout listLayout;
    public final TextView summaryText;
    public final TextView detailText;
    public final TextView leftStatusText;
    public final TextView rightStatusText;
    /** The row holding leftStatusText and rightStatusText. */
    public final LinearLayout progressRow;
    public final ProgressBar progressBar;
    public final TextView cancelButton;
    public final LinearLayout recentContainer;
    public final ScrollView scrollView;
    public final ProgressRingView thumbnailView;
    public final JSONObject strings;
    public Toast toast;


    public boolean hasRecent;
    public boolean visible;
    public RecentSaves recentStore;
    /**
     * Increased by every refresh. Each file check started during a refresh keeps the value it
     * began with and is ignored once this changes.
     */
    public int generation;

    /**
     * Builds the whole view tree once. Later, refresh only rebuilds the recent-saves list and
     * toggles visibility.
     */
    public SaveDialog(AppCompatActivity activity, JSObject strings, JSObject colors, Bitmap bitmap, ControllerTask cancelTask, ControllerTask listener) {
        this.activity = activity;
        this.strings = strings;
        this.colors = colors;
        this.listener = listener;
        this.thumbnailView = new ProgressRingView(this, bitmap);
        View view = this.thumbnailView;
        view.setContentDescription(strings.optString("saveFile"));
        view.setVisibility(View.GONE);
        view.setOnClickListener(new ClickListener(this, 0));
        this.dialogView = new Dialog(activity);
        // Feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView or the
        // framework throws.
        this.dialogView.requestWindowFeature(1);


        LinearLayout l1 = new LinearLayout(activity);
        l1.setOrientation(LinearLayout.VERTICAL);
        l1.setPadding(dp(20f), dp(20f), dp(20f), dp(20f));

        GradientDrawable g1 = new GradientDrawable();
        g1.setColor(colorOf(colors, "surface", -1));
        // The radii are x/y pairs per corner, starting top-left. Only the top corners are rounded
        // because the sheet sits on the bottom edge.
        g1.setCornerRadii(new float[]{dp(12f), dp(12f), dp(12f), dp(12f), 0, 0, 0, 0});
        l1.setBackground(g1);


        LinearLayout l2 = new LinearLayout(activity);
        l2.setGravity(Gravity.CENTER_VERTICAL);

        TextView t1 = makeText(strings.optString("saveFile"), 20, false);
        this.headerText = t1;
        t1.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        // Width 0 with weight 1 lets the header take all space the close button leaves.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                0,
                dp(44f),
                1f);

        l2.addView(t1, p1);

        TextView t4 = makeText(strings.optString("close"), 14, true);
        t4.setGravity(Gravity.CENTER);
        t4.setPadding(dp(12f), 0, 0, 0);
        t4.setOnClickListener(new ClickListener(this, 1));

        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT throughout.
        LinearLayout.LayoutParams p2 =
                new LinearLayout.LayoutParams(-2, dp(44f));

        l2.addView(t4, p2);

        l1.addView(l2);

        LinearLayout l5 = new LinearLayout(activity);
        this.listLayout = l5;
        l5.setOrientation(LinearLayout.VERTICAL);

        l1.addView(l5);


        TextView t2 = makeText("", 14, false);
        this.summaryText = t2;
        t2.setMaxLines(2);
        t2.setEllipsize(TextUtils.TruncateAt.END);
        addWithTopMargin(l5, t2, 12);

        TextView t5 = makeText("", 14, true);
        this.detailText = t5;
        addWithTopMargin(l5, t5, 12);


        LinearLayout l6 = new LinearLayout(activity);
        this.progressRow = l6;
        l6.setGravity(Gravity.CENTER_VERTICAL);


        TextView t6 = makeText("", 12, true);
        this.leftStatusText = t6;

        TextView t7 = makeText("", 12, true);
        this.rightStatusText = t7;

        l6.addView(t6, new LinearLayout.LayoutParams(
                0,
                -2,
                1f));

        l6.addView(t7);

        addWithTopMargin(l5, l6, 8);


        ProgressBar p3 =
                new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);

        this.progressBar = p3;

        // A maximum of 1000 gives the bar steps of 0.1 percent.
        p3.setMax(1000);

        // ColorStateList setups
        p3.setProgressTintList(ColorStateList.valueOf(
                colorOf(colors, "link", -16776961)));

        p3.setProgressBackgroundTintList(ColorStateList.valueOf(
                colorOf(colors, "track", -3355444)));

        p3.setIndeterminateTintList(ColorStateList.valueOf(
                colorOf(colors, "link", -16776961)));

        addWithTopMargin(l5, p3, 8);


        TextView t8 = makeText(strings.optString("cancel"), 14, false);
        this.cancelButton = t8;

        t8.setGravity(Gravity.CENTER);

        GradientDrawable g2 = new GradientDrawable();

        g2.setCornerRadius(dp(12f));
        g2.setStroke(dp(1f), colorOf(colors, "track", -3355444));

        t8.setBackground(g2);
        t8.setOnClickListener(new DialogClickListener(cancelTask, 0));


        LinearLayout.LayoutParams p4 =
                new LinearLayout.LayoutParams(-1, dp(44f));

        p4.topMargin = dp(20f);

        l5.addView(t8, p4);


        ScrollView s1 = new ScrollView(activity);
        this.scrollView = s1;
        LinearLayout l7 = new LinearLayout(activity);
        this.recentContainer = l7;
        l7.setOrientation(LinearLayout.VERTICAL);

        s1.setScrollBarSize(dp(4f));

        // With SCROLLBARS_OUTSIDE_OVERLAY the scrollbar is drawn inside this end padding, so it
        // never covers row text.
        l7.setPaddingRelative(0, 0, dp(8f), 0);

        s1.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        s1.setScrollbarFadingEnabled(true);
        s1.setHorizontalScrollBarEnabled(false);

        // The scrollbar drawable setters exist only from API 29. Older devices keep the default
        // scrollbar.
        if (Build.VERSION.SDK_INT >= 29) {

            GradientDrawable g3 = new GradientDrawable();
            g3.setColor(colorOf(colors, "secondaryText", -12303292));

            g3.setCornerRadius(dp(4f));

            s1.setVerticalScrollbarThumbDrawable(g3);
            s1.setVerticalScrollbarTrackDrawable(null);
        }

        s1.addView(l7);

        s1.setVisibility(View.GONE);

        l1.addView(s1, new LinearLayout.LayoutParams(-1, -2));


        TaskDispatcher taskDispatcher = new TaskDispatcher(this, 10);

        ViewCompat.setOnApplyWindowInsetsListener(l1, taskDispatcher);

        this.dialogView.setContentView(l1);


        // getWindow may return null. The transparent background lets the rounded drawable show,
        // and the sheet spans the full width at the bottom.
        Window window = this.dialogView.getWindow();

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);

            window.setGravity(Gravity.BOTTOM);

            window.setLayout(-1, -2);
        }
    }

    /**
     * optString returns an empty string for a missing key, so absent and blank keys both give the
     * fallback. "#FF0000" parses to 0xFFFF0000; "red" also parses; "nope" gives the fallback.
     */
    public static int colorOf(JSONObject jsonObject, String key, int fallback) {
        String value = jsonObject.optString(key);
        if (value.isEmpty()) {
            return fallback;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException invalidColor) {
            return fallback;
        }
    }

    /**
     * Shows a styled custom toast and returns it so the caller can cancel it. At density 2.0: 40px
     * horizontal padding, 24px vertical padding, 24px corners, a 2px stroke. Duration 0 is
     * LENGTH_SHORT.
     */
    public static Toast showToast(Activity activity, JSONObject colors, String message) {
        float f = activity.getResources().getDisplayMetrics().density;

        TextView textView = new TextView(activity);

        textView.setText(message);

        textView.setTextSize(14f);

        textView.setGravity(Gravity.CENTER);

        int i = Math.round(f * 20.0f);

        textView.setPadding(i, Math.round(f * 12.0f), i, Math.round(f * 12.0f));

        textView.setTextColor(colorOf(colors, "text", -16777216));

        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setColor(colorOf(colors, "surface", -1));

        gradientDrawable.setCornerRadius(f * 12.0f);

        gradientDrawable.setStroke(Math.round(f), colorOf(colors, "track", -3355444));

        textView.setBackground(gradientDrawable);

        Toast toast = new Toast(activity);

        toast.setView(textView);

        toast.setDuration(0);

        toast.show();

        return toast;
    }

    public final void addWithTopMargin(LinearLayout l1, View v1, int margin) {
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(-1, -2);
        p1.topMargin = dp(margin);
        l1.addView(v1, p1);
    }

    /**
     * Rounds to whole pixels. 12dp at density 2.75 gives 33px; 1dp at density 1.5 rounds 1.5 up to
     * 2px.
     */
    public final int dp(float f1) {
        return Math.round(f1 * this.activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Does nothing while the mode is "choosing" or the activity is finishing.
     */
    /** Reads the message out to accessibility services. */
    public final void announce(String message) {
        thumbnailView.announceForAccessibility(message);
    }

    public final void showIfNeeded() {
        if (this.visible && !"choosing".equals(this.mode) && !this.activity.isFinishing()) {
            // refresh dereferences recentStore, so it runs only when a store exists.
            if (this.recentStore != null) {
                refresh();
            }
            // refresh may have cleared visible, so it is checked again before showing.
            if (this.visible) {
                Dialog d1 = this.dialogView;
                d1.show();
                Window w1 = d1.getWindow();
                if (w1 != null) {
                    // The window layout is applied again after show, keeping full width and
                    // wrap-content height.
                    w1.setLayout(-1, -2);
                }
            }
        }
    }

    /**
     * Starts a new generation, so checks still running from the previous list are ignored. The
     * dialog stays visible if there is progress to show or at least one record.
     */
    public final void refresh() {

        int requestId = this.generation + 1;


        this.generation = requestId;

        // LOAD recent
        ArrayList records =
                recentStore.loadRecent();

        // visibility
        this.visible =
                this.hasRecent || !records.isEmpty();

        int thumbnailVisibility =
                this.visible
                        ? View.VISIBLE
                        : View.GONE;

        View t1 = this.thumbnailView;

        t1.setVisibility(thumbnailVisibility);

        JSONObject strings = this.strings;

        // While a save is in progress, the ring keeps its progress description and the header
        // its save title.
        if (!this.hasRecent) {
            t1.setContentDescription(
                    strings.optString("recentSaves"));
        }


        TextView t2 = this.headerText;

        t2.setText(
                strings.optString(this.hasRecent ? "saveFile" : "recentSaves"));


        int listVisibility =
                this.hasRecent
                        ? View.VISIBLE
                        : View.GONE;

        this.listLayout.setVisibility(listVisibility);


        ViewGroup viewGroup =
                this.recentContainer;

        // Old rows are removed before rebuilding so they do not pile up.
        viewGroup.removeAllViews();


        int scrollVisibility =
                records.isEmpty()
                        ? View.GONE
                        : View.VISIBLE;

        View view =
                this.scrollView;

        view.setVisibility(scrollVisibility);

        // HEIGHT

        ViewGroup.LayoutParams layoutParams =
                view.getLayoutParams();

        Context activityContext =
                this.activity;

        // Caps the list at a third of the screen when the progress section is shown, otherwise
        // half. A 2400px-tall screen gives 800px or 1200px.
        layoutParams.height =
                activityContext.getResources()
                        .getDisplayMetrics().heightPixels / (this.hasRecent ? 3 : 2);


        int count = records.size();
        int index = 0;

        while (index < count) {

            FileRecord entry = (FileRecord) records.get(index);
            index++;

            LinearLayout linearLayout = new LinearLayout(activityContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(0, dp(12f), 0, dp(12f));

            TextView t1Item = makeText(entry.displayName, 14, false);
            t1Item.setMaxLines(2);
            t1Item.setEllipsize(TextUtils.TruncateAt.END);
            t1Item.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

            linearLayout.addView(t1Item);

            // Placeholders missing from a template are left alone. Size uses the short file-size
            // format; time uses the default locale's short date and time.
            addWithTopMargin(linearLayout,
                    makeText(
                            strings.optString("recentFileMeta")
                                    .replace(
                                            "{size}",
                                            Formatter.formatShortFileSize(
                                                    activityContext,
                                                    entry.size))
                                    .replace(
                                            "{time}",
                                            DateFormat.getDateTimeInstance(
                                                    DateFormat.SHORT,
                                                    DateFormat.SHORT)
                                                    .format(new Date(entry.savedAt))),
                            12,
                            true),
                    8);


            String templateText =
                    strings.optString("savedLocation");

            RecentSaves store = this.recentStore;

            JSONObject locationStrings = store.payload;

            String locationKind = entry.locationKind;

            String location = entry.location;

            String locationLabel = "";

            // Only these three kinds get a label from the store's payload. With no label, the raw
            // location is used unchanged.
            if (locationKind.equals("device")) {
                locationLabel = locationStrings.optString("onDevice");
            } else if (locationKind.equals("downloads")) {
                locationLabel = locationStrings.optString("downloadsLocation");
            } else if (locationKind.equals("unknown")) {
                locationLabel = locationStrings.optString("saveLocationUnknown");
            }

            // A label with an empty location stands alone; otherwise the label, " / " and the
            // location are joined.
            if (!locationLabel.isEmpty()) {

                if (location.isEmpty()) {
                    location = locationLabel;
                } else {
                    location =
                            locationLabel + " / " + location;
                }
            }


            String locationText =
                    templateText.replace(
                            "{location}",
                            location);

            TextView t2Item =
                    makeText(locationText, 12, true);

            t2Item.setMaxLines(2);

            addWithTopMargin(linearLayout, t2Item, 8);


            LinearLayout linearLayout2 =
                    new LinearLayout(activityContext);

            linearLayout2.setGravity(
                    Gravity.CENTER_VERTICAL);


            TextView t3Item =
                    makeText(
                            strings.optString("checkingFile"),
                            12,
                            true);

            linearLayout2.addView(
                    t3Item,
                    new LinearLayout.LayoutParams(
                            0,
                            -2,
                            1f));


            TextView t4Item =
                    makeText(
                            strings.optString("openFile"),
                            14,
                            false);

            t4Item.setTextColor(
                    colorOf(
                            this.colors,
                            "link",
                            -16776961));

            t4Item.setGravity(Gravity.CENTER);

            t4Item.setPadding(
                    dp(12f),
                    0,
                    0,
                    0);

            // The open button stays disabled until this row's check reports back; until then the
            // status reads checkingFile.
            t4Item.setEnabled(false);

            t4Item.setFocusable(true);


            linearLayout2.addView(
                    t4Item,
                    new LinearLayout.LayoutParams(
                            -2,
                            dp(44f)));


            addWithTopMargin(
                    linearLayout,
                    linearLayout2,
                    8);


            // Carries requestId so a result that arrives after a newer refresh can be recognised.
            StatusConsumer statusConsumer =
                    new StatusConsumer(
                            this,
                            requestId,
                            t3Item,
                            t4Item,
                            entry);

            viewGroup.addView(linearLayout);


            View view2 =
                    new View(activityContext);

            view2.setBackgroundColor(
                    colorOf(
                            this.colors,
                            "track",
                            -3355444));


            viewGroup.addView(
                    view2,
                    new LinearLayout.LayoutParams(
                            -1,
                            dp(1f)));


            // The check starts only after the row and its divider are in the list.
            store.checkFileAsync(
                    entry,
                    false,
                    statusConsumer);
        }
    }

    /**
     * The previous toast is cancelled first, so messages replace each other instead of queuing.
     */
    public final void showMessage(String message) {
        Toast toast = this.toast;
        if (toast != null) {
            toast.cancel();
        }
        this.toast = showToast(this.activity, this.colors, message);
    }

    public final TextView makeText(String text, int size, boolean secondary) {
        TextView textView = new TextView(this.activity);
        textView.setText(text);
        textView.setTextSize(size);
        // secondary picks the secondaryText color and its grey fallback; otherwise the text color
        // is used.
        String colorKey = secondary ? "secondaryText" : "text";
        textView.setTextColor(colorOf(this.colors, colorKey, secondary ? -12303292 : -16777216));
        return textView;
    }
}
