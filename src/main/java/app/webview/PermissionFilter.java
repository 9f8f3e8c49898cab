/*
 * Predicate whose meaning depends on kind: kind 0 matches a UriPermission for the stored Uri that
 * grants read access, and any other kind matches a FileRecord with the same uri string as the
 * stored record.
 */
package app.webview;

import android.content.UriPermission;
import android.net.Uri;

import java.util.function.Predicate;

public final class PermissionFilter implements Predicate {
  public final int kind;
  public final Object filterValue;

  public PermissionFilter(Object locationText, int kind) {
    this.kind = kind;
    this.filterValue = locationText;
  }

  @Override
  public boolean test(Object input) {
    if (this.kind == 0) {
      return ((UriPermission) input).getUri().equals((Uri) this.filterValue)
          && ((UriPermission) input).isReadPermission();
    }
    return ((FileRecord) input).uri.equals(((FileRecord) this.filterValue).uri);
  }
}
