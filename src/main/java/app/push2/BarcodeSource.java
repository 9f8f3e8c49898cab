package app.push2;

import android.graphics.Point;
import android.graphics.Rect;

/** The values of a detected barcode. */
public interface BarcodeSource {
    int getFormat();

    Rect getBoundingBox();

    String getText();

    int getValueType();

    Point[] getPoints();
}
