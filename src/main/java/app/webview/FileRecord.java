/*
 * Reads a saved-file entry from JSON, with defaults for absent keys, and writes it back under the
 * same keys, so a toJson and constructor round trip keeps every field.
 */
package app.webview;

import org.json.JSONObject;

/** One saved file entry, stored as JSON. */
public final class FileRecord {
  public final String fileId, uri;
  public final String displayName, mimeType, locationKind, location;
  public final long size;
  public final long savedAt;

  public FileRecord(JSONObject source) {
    fileId = source.optString("id");
    this.uri = source.optString("uri");
    displayName = source.optString("name");
    // Absent keys give empty strings and zero sizes and times; only mime and locationKind have
    // their own defaults.
    mimeType = source.optString("mime", "application/octet-stream");
    location = source.optString("location");
    locationKind = source.optString("locationKind", "provider");
    size = source.optLong("size");
    savedAt = source.optLong("savedAt");
  }

  public final JSONObject toJson() {
    try {
      return new JSONObject().put("id", fileId).put("uri", uri).put("name", displayName)
          .put("mime", mimeType).put("location", location).put("locationKind", locationKind)
          .put("size", size).put("savedAt", savedAt);
    } catch (Exception error) {
      // Wraps the checked JSONException so callers need not declare it.
      throw new IllegalStateException(error);
    }
  }
}
