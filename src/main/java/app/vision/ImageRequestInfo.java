package app.vision;

/** Who asked: the calling app's package. */
public class ImageRequestInfo {
    public String callingAppPackageName;
}
