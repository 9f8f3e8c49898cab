/*
 * Plain mutable holder for one barcode's kind, format, text and corner points.
 */
package app.push2;

import android.graphics.Point;

/** One detected barcode. */
public class Barcode {
    public int kind;
    public int format;
    public String text;
    public Point[] points;
}
