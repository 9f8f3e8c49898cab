/*
 * Draws a circular progress indicator for SaveDialog: a 24dp ring with an optional tinted icon in
 * its centre, colored from the dialog's color map.
 */
package app.webview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public final class ProgressRingView extends View {
    /**
     * Fraction of the ring to fill, drawn as progress × 360 degrees, so 0.25 fills a quarter.
     */
    public float progress;
    public final SaveDialog dialogHost;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Bitmap thumbnail;

    public ProgressRingView(SaveDialog saveDialog, Bitmap bitmap) {
        super(saveDialog.activity);
        this.dialogHost = saveDialog;
        this.thumbnail = bitmap;
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        SaveDialog saveDialog = this.dialogHost;
        RectF rectF = new RectF(centerX - saveDialog.dp(12.0f), centerY - saveDialog.dp(12.0f), saveDialog.dp(12.0f) + centerX, saveDialog.dp(12.0f) + centerY);
        Paint paint = this.paint;
        // The paint is reused, so the icon's color filter from the previous frame is cleared
        // before the ring is stroked.
        paint.setColorFilter(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(saveDialog.dp(2.0f));
        paint.setColor(SaveDialog.colorOf(saveDialog.colors, "track", -3355444));
        canvas.drawOval(rectF, paint);
        paint.setColor(SaveDialog.colorOf(saveDialog.colors, "link", -16776961));
        // The arc starts at -90 degrees, the top, and sweeps clockwise over the full track drawn
        // just before it.
        canvas.drawArc(rectF, -90.0f, this.progress * 360.0f, false, paint);
        Bitmap bitmap = this.thumbnail;
        if (bitmap != null) {
            paint.setStyle(Paint.Style.FILL);
            // SRC_IN keeps the bitmap's alpha shape and fills it with the text color. The icon is
            // drawn into a 12dp square at the centre.
            paint.setColorFilter(new PorterDuffColorFilter(SaveDialog.colorOf(saveDialog.colors, "text", -16777216), PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, (Rect) null, new RectF(centerX - saveDialog.dp(6.0f), centerY - saveDialog.dp(6.0f), centerX + saveDialog.dp(6.0f), centerY + saveDialog.dp(6.0f)), paint);
        }
    }
}
