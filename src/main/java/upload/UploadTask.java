package upload;

/**
 * One upload: a row of the table "upload" (see UploadDatabaseHelper) plus the values the upload plugin passes to
 * the native uploader.
 */
public class UploadTask {
    public int id;
    public String url;
    public String uploadPath;
    public String filePath;
    public String fileName;
    public String fileType;
    public String node;
    public String account;
    public String repoId;
    public String uniqueIdentifier;
    public String authToken;
    public String taskId;
    public String presignedUrl;
    public String bucket;
    public String objectName;
    public String digest;
    public long totalBytes;
    public long uploadedBytes;
    public long lastModifiedAt;
}
