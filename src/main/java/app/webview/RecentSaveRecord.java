package app.webview;

import app.delegate.TaskRunner;
import app.result.ResultCallback;

/**
 * Mutable record of one recent save. Only id and owner are fixed when it is built.
 */
public final class RecentSaveRecord {
    public String fileUri;
    public long savedAt;
    public ResultCallback fileInfo;
    public final String id;
    public final TaskRunner owner;

    public RecentSaveRecord(String id, TaskRunner owner) {
        this.id = id;
        this.owner = owner;
    }
}
