/*
 * Builds a bottom-anchored dialog entirely in code and keeps it in step with the saves it reports.
 * The constructor lays out a header with a title and a close control, a progress section and a
 * scrollable list of recent saves. The progress section holds a summary, a detail line, a status
 * row, a progress bar with a maximum of 1000 and a cancel button. Every part is colored and worded
 * from the colors and strings JSON. refresh rebuilds the recent list from recentStore, bumping
 * generation and starting one asynchronous file check per row. showIfNeeded decides whether the
 * dialog appears at all.
 */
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

public final class SaveDialog implements ProgressTracker {
    public final Activity activity;
    public final Dialog dialogView;
    public final ControllerTask listener;

    public final JSONObject colors;
    public long lastShownAt;
    public final TextView headerText;
    /**
     * showIfNeeded keeps the dialog hidden while this equals "choosing".
     */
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


    /**
     * When set, refresh shows the progress section, keeps the save title and sets the recent list
     * to a third of the screen height.
     */
    public boolean hasRecent;
    /**
     * Recomputed by each refresh: true when hasRecent is set or the store returned any records.
     */
    public boolean visible;
    public RecentSaves recentStore;
    /**
     * Incremented by each refresh and handed to that refresh's status consumers, so a result from
     * an older refresh can be told apart.
     */
    public int generation;

    public SaveDialog(AppCompatActivity activity, JSObject strings, JSObject colors, Bitmap bitmap, ControllerTask cancelTask, ControllerTask listener) {
        this.activity = activity;
        this.strings = strings;
        this.colors = colors;
        this.listener = listener;
        // The activity must be assigned first, because ProgressRingView's constructor reads
        // this.activity and so does dp.
        this.thumbnailView = new ProgressRingView(this, bitmap);
        View view = this.thumbnailView;
        view.setContentDescription(strings.optString("saveFile"));
        // The ring stays gone until refresh finds something to show.
        view.setVisibility(View.GONE);
        view.setOnClickListener(new ClickListener(this, 0));
        this.dialogView = new Dialog(activity);
        this.dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);


        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(20f), dp(20f), dp(20f), dp(20f));

        GradientDrawable panelBackground = new GradientDrawable();
        panelBackground.setColor(colorOf(colors, "surface", -1));
        // Corner radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top corners are rounded at 12dp and the bottom edge stays square.
        panelBackground.setCornerRadii(new float[]{dp(12f), dp(12f), dp(12f), dp(12f), 0, 0, 0, 0});
        panel.setBackground(panelBackground);


        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);

        TextView title = makeText(strings.optString("saveFile"), 20, false);
        this.headerText = title;
        title.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        // Width 0 with weight 1 lets the title take all the space the close control leaves, at a
        // fixed 44dp height.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                0,
                dp(44f),
                1f);

        header.addView(title, titleParams);

        TextView closeButton = makeText(strings.optString("close"), 14, true);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setPadding(dp(12f), 0, 0, 0);
        closeButton.setOnClickListener(new ClickListener(this, 1));

        LinearLayout.LayoutParams closeParams =
                new LinearLayout.LayoutParams(-2, dp(44f));

        header.addView(closeButton, closeParams);

        panel.addView(header);

        LinearLayout list = new LinearLayout(activity);
        this.listLayout = list;
        list.setOrientation(LinearLayout.VERTICAL);

        panel.addView(list);


        TextView summary = makeText("", 14, false);
        this.summaryText = summary;
        summary.setMaxLines(2);
        summary.setEllipsize(TextUtils.TruncateAt.END);
        addWithTopMargin(list, summary, 12);

        TextView detail = makeText("", 14, true);
        this.detailText = detail;
        addWithTopMargin(list, detail, 12);


        LinearLayout progressRow = new LinearLayout(activity);
        this.progressRow = progressRow;
        progressRow.setGravity(Gravity.CENTER_VERTICAL);


        TextView leftStatus = makeText("", 12, true);
        this.leftStatusText = leftStatus;

        TextView rightStatus = makeText("", 12, true);
        this.rightStatusText = rightStatus;

        // The same 0-width, weight-1 split: the left status fills the row and the right one wraps
        // its text.
        progressRow.addView(leftStatus, new LinearLayout.LayoutParams(
                0,
                -2,
                1f));

        progressRow.addView(rightStatus);

        addWithTopMargin(list, progressRow, 8);


        ProgressBar bar =
                new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);

        this.progressBar = bar;

        // With a maximum of 1000, a progress value of 375 fills 37.5% of the bar.
        bar.setMax(1000);

        bar.setProgressTintList(ColorStateList.valueOf(
                colorOf(colors, "link", -16776961)));

        bar.setProgressBackgroundTintList(ColorStateList.valueOf(
                colorOf(colors, "track", -3355444)));

        bar.setIndeterminateTintList(ColorStateList.valueOf(
                colorOf(colors, "link", -16776961)));

        addWithTopMargin(list, bar, 8);


        TextView cancel = makeText(strings.optString("cancel"), 14, false);
        this.cancelButton = cancel;

        cancel.setGravity(Gravity.CENTER);

        GradientDrawable cancelBackground = new GradientDrawable();

        cancelBackground.setCornerRadius(dp(12f));
        cancelBackground.setStroke(dp(1f), colorOf(colors, "track", -3355444));

        cancel.setBackground(cancelBackground);
        // Unlike the close control, cancel is wired to the cancelTask passed in, not to this
        // dialog.
        cancel.setOnClickListener(new DialogClickListener(cancelTask, 0));


        LinearLayout.LayoutParams cancelParams =
                new LinearLayout.LayoutParams(-1, dp(44f));

        cancelParams.topMargin = dp(20f);

        list.addView(cancel, cancelParams);


        ScrollView scroll = new ScrollView(activity);
        this.scrollView = scroll;
        LinearLayout recent = new LinearLayout(activity);
        this.recentContainer = recent;
        recent.setOrientation(LinearLayout.VERTICAL);

        scroll.setScrollBarSize(dp(4f));

        recent.setPaddingRelative(0, 0, dp(8f), 0);

        scroll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        scroll.setScrollbarFadingEnabled(true);
        scroll.setHorizontalScrollBarEnabled(false);

        // setVerticalScrollbarThumbDrawable and the track setter exist only from API 29, so older
        // devices keep the default scrollbar.
        if (Build.VERSION.SDK_INT >= 29) {

            GradientDrawable scrollThumb = new GradientDrawable();
            scrollThumb.setColor(colorOf(colors, "secondaryText", -12303292));

            scrollThumb.setCornerRadius(dp(4f));

            scroll.setVerticalScrollbarThumbDrawable(scrollThumb);
            scroll.setVerticalScrollbarTrackDrawable(null);
        }

        scroll.addView(recent);

        // The recent list stays gone until refresh finds records.
        scroll.setVisibility(View.GONE);

        panel.addView(scroll, new LinearLayout.LayoutParams(-1, -2));


        TaskDispatcher taskDispatcher = new TaskDispatcher(this, 10);

        // Window insets applied to the panel are handled by a TaskDispatcher built with this
        // dialog.
        ViewCompat.setOnApplyWindowInsetsListener(panel, taskDispatcher);

        this.dialogView.setContentView(panel);


        Window window = this.dialogView.getWindow();

        if (window != null) {
            // A transparent window background lets the panel's rounded drawable set the visible
            // shape. The window sits at the bottom, full width with wrapped height.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            window.setGravity(Gravity.BOTTOM);

            window.setLayout(-1, -2);
        }
    }

    /**
     * Returns the color stored under key. It returns fallback when the key is missing or empty,
     * since optString then yields an empty string, or when Color.parseColor rejects the text. For
     * example, "#FF8800" parses, while "orange-ish" falls back.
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
     * Builds and shows a short toast whose custom view is a rounded, bordered text view styled
     * from colors, and returns it so the caller can cancel it. Sizes are converted by hand from
     * density. At 2.75 the horizontal padding is 55px, the vertical padding 33px and the border
     * round(2.75) = 3px.
     */
    public static Toast showToast(Activity activity, JSONObject colors, String message) {
        float density = activity.getResources().getDisplayMetrics().density;

        TextView textView = new TextView(activity);

        textView.setText(message);

        textView.setTextSize(14f);

        textView.setGravity(Gravity.CENTER);

        int padding = Math.round(density * 20.0f);

        textView.setPadding(padding, Math.round(density * 12.0f), padding, Math.round(density * 12.0f));

        textView.setTextColor(colorOf(colors, "text", -16777216));

        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setColor(colorOf(colors, "surface", -1));

        gradientDrawable.setCornerRadius(density * 12.0f);

        gradientDrawable.setStroke(Math.round(density), colorOf(colors, "track", -3355444));

        textView.setBackground(gradientDrawable);

        Toast toast = new Toast(activity);

        toast.setView(textView);

        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();

        return toast;
    }

    /**
     * Adds child at full width and wrapped height, with a top margin given in dp.
     */
    public final void addWithTopMargin(LinearLayout parent, View child, int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dp(margin);
        parent.addView(child, params);
    }

    /**
     * Converts dp to pixels with rounding; at density 2.625, 12dp gives 31.5, which rounds to 32.
     */
    public final int dp(float value) {
        return Math.round(value * this.activity.getResources().getDisplayMetrics().density);
    }

    /** Reads the message out to accessibility services. */
    public final void announce(String message) {
        thumbnailView.announceForAccessibility(message);
    }

    public final void showIfNeeded() {
        // Nothing is shown while visible is false, while mode is "choosing", or once the activity
        // is finishing.
        if (this.visible && !"choosing".equals(this.mode) && !this.activity.isFinishing()) {
            // refresh needs recentStore, so without a store the current visibility is used as is.
            if (this.recentStore != null) {
                refresh();
            }
            // Checked again because refresh may just have cleared visible when there is nothing to
            // show.
            if (this.visible) {
                Dialog dialog = this.dialogView;
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    // The full-width, wrap-height layout is applied again once the window is
                    // showing.
                    window.setLayout(-1, -2);
                }
            }
        }
    }

    /**
     * Rebuilds the dialog from recentStore, which must be non-null because it is used without a
     * check. It advances generation, then derives visibility, header text and section visibility
     * from hasRecent and the record count. It recreates one row per record with the name, the size
     * and time, the location, a status line and a disabled open control. Each row is followed by a
     * divider and gets an asynchronous check of its file.
     */
    public final void refresh() {

        int requestId = this.generation + 1;


        this.generation = requestId;

        ArrayList records =
                recentStore.loadRecent();

        // With hasRecent false and no records, both the dialog and the ring are hidden.
        this.visible =
                this.hasRecent || !records.isEmpty();

        int thumbnailVisibility =
                this.visible
                        ? View.VISIBLE
                        : View.GONE;

        View thumbnail = this.thumbnailView;

        thumbnail.setVisibility(thumbnailVisibility);

        JSONObject strings = this.strings;

        // While a save is in progress, the ring keeps its progress description and the header
        // its save title.
        if (!this.hasRecent) {
            thumbnail.setContentDescription(
                    strings.optString("recentSaves"));
        }


        TextView header = this.headerText;

        header.setText(
                strings.optString(this.hasRecent ? "saveFile" : "recentSaves"));


        int listVisibility =
                this.hasRecent
                        ? View.VISIBLE
                        : View.GONE;

        this.listLayout.setVisibility(listVisibility);


        ViewGroup recentList =
                this.recentContainer;

        // All previous rows are removed first, so rows from an earlier refresh never pile up.
        recentList.removeAllViews();


        int scrollVisibility =
                records.isEmpty()
                        ? View.GONE
                        : View.VISIBLE;

        View scroll =
                this.scrollView;

        scroll.setVisibility(scrollVisibility);

        ViewGroup.LayoutParams layoutParams =
                scroll.getLayoutParams();

        Context activityContext =
                this.activity;

        // The list's height is set from the screen height. On a 2400px-high screen that is 800px
        // with hasRecent set and 1200px without it.
        layoutParams.height =
                activityContext.getResources()
                        .getDisplayMetrics().heightPixels / (this.hasRecent ? 3 : 2);


        int count = records.size();
        int index = 0;

        while (index < count) {

            FileRecord entry = (FileRecord) records.get(index);
            index++;

            LinearLayout row = new LinearLayout(activityContext);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(0, dp(12f), 0, dp(12f));

            TextView nameText = makeText(entry.displayName, 14, false);
            nameText.setMaxLines(2);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            nameText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

            row.addView(nameText);

            // recentFileMeta is a template. {size} becomes a short formatted size, and {time}
            // becomes the short date and time of savedAt, read by Date as epoch milliseconds.
            addWithTopMargin(row,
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

            // Location labels come from the store's payload, not from this dialog's strings.
            JSONObject locationStrings = store.payload;

            String locationKind = entry.locationKind;

            String location = entry.location;

            String locationLabel = "";

            // Only the kinds device, downloads and unknown get a label; any other kind leaves the
            // location text unchanged.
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

            TextView locationView =
                    makeText(locationText, 12, true);

            locationView.setMaxLines(2);

            addWithTopMargin(row, locationView, 8);


            LinearLayout statusRow =
                    new LinearLayout(activityContext);

            statusRow.setGravity(
                    Gravity.CENTER_VERTICAL);


            TextView statusView =
                    makeText(
                            strings.optString("checkingFile"),
                            12,
                            true);

            statusRow.addView(
                    statusView,
                    new LinearLayout.LayoutParams(
                            0,
                            -2,
                            1f));


            TextView openButton =
                    makeText(
                            strings.optString("openFile"),
                            14,
                            false);

            openButton.setTextColor(
                    colorOf(
                            this.colors,
                            "link",
                            -16776961));

            openButton.setGravity(Gravity.CENTER);

            openButton.setPadding(
                    dp(12f),
                    0,
                    0,
                    0);

            // The open control starts disabled, so it can't be tapped before the file check for
            // this row reports.
            openButton.setEnabled(false);

            openButton.setFocusable(true);


            statusRow.addView(
                    openButton,
                    new LinearLayout.LayoutParams(
                            -2,
                            dp(44f)));


            addWithTopMargin(
                    row,
                    statusRow,
                    8);


            // The consumer captures this refresh's requestId and the row's status and open views.
            StatusConsumer statusConsumer =
                    new StatusConsumer(
                            this,
                            requestId,
                            statusView,
                            openButton,
                            entry);

            // The row is attached before its check starts, so its views are already in the list
            // when a result can arrive.
            recentList.addView(row);


            View divider =
                    new View(activityContext);

            divider.setBackgroundColor(
                    colorOf(
                            this.colors,
                            "track",
                            -3355444));


            // A 1dp divider follows every row, the last one included.
            recentList.addView(
                    divider,
                    new LinearLayout.LayoutParams(
                            -1,
                            dp(1f)));


            store.checkFileAsync(
                    entry,
                    false,
                    statusConsumer);
        }
    }

    /**
     * Cancels any toast still showing before the next one, so messages replace each other instead
     * of queuing.
     */
    public final void showMessage(String message) {
        Toast toast = this.toast;
        if (toast != null) {
            toast.cancel();
        }
        this.toast = showToast(this.activity, this.colors, message);
    }

    /**
     * Creates a text view sized in sp. Secondary text takes the secondaryText color and other text
     * the text color, each with its own fallback.
     */
    public final TextView makeText(String text, int size, boolean secondary) {
        TextView textView = new TextView(this.activity);
        textView.setText(text);
        textView.setTextSize(size);
        String colorKey = secondary ? "secondaryText" : "text";
        textView.setTextColor(colorOf(this.colors, colorKey, secondary ? -12303292 : -16777216));
        return textView;
    }
}
