/*
 * Holds four host names as an immutable value whose equality, hash and text form all come from the
 * same four fields, compared in the order api, content, web, notify.
 */
package oauth;

/** The host names an OAuth client talks to: the API, content, web and notify hosts. */
public final class AuthHost {
    public final String api;
    public final String content;
    public final String web;
    public final String notify;

    public AuthHost(String api, String content, String web, String notify) {
        this.api = api;
        this.content = content;
        this.web = web;
        this.notify = notify;
    }

    @Override
    public boolean equals(Object o) {
        // Also rejects null, since instanceof is false for it; any field may be null, and
        // Objects.equals treats two nulls as equal.
        if (!(o instanceof AuthHost)) {
            return false;
        }
        AuthHost other = (AuthHost) o;
        return java.util.Objects.equals(api, other.api) && java.util.Objects.equals(content, other.content)
                && java.util.Objects.equals(web, other.web) && java.util.Objects.equals(notify, other.notify);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(api, content, web, notify);
    }

    @Override
    public String toString() {
        return "Host(api=" + api + ", content=" + content + ", web=" + web + ", notify=" + notify + ")";
    }
}
