package app.push2;

/** The options of a barcode scanner: the barcode formats to detect (a bit mask). */
public class Config {
    public int formats;
}
