package app.webview;

/**
 * Marks the progress UI of a save session (the save panel implements it). FileSaver casts it back
 * to SaveDialog.
 */
public interface ProgressTracker {
}
