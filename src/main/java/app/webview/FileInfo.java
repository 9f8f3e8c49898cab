package app.webview;

/** Metadata of one page-to-app file save, from the "begin" request. */
public final class FileInfo {
    public final long size;
    public final String fileName;
    public final String mimeType;
    public final int chunkSize;

    public FileInfo(long size, String fileName, String mimeType, int chunkSize) {
        this.size = size;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.chunkSize = chunkSize;
    }
}
