/*
 * Outcomes of a file availability check, which StatusConsumer maps to status text and button
 * labels.
 */
package app.webview;

public enum FileStatus {
  AVAILABLE,
  MISSING,
  UNAVAILABLE,
}
