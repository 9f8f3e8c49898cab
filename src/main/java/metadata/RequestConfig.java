/*
 * Holds two strings as a value object: equality, hash and text form all come from both fields, so
 * configs with the same identifier and locale are interchangeable as map keys.
 */
package metadata;

/** The request settings of an OAuth client (the app's client identifier and the user's locale). */
public final class RequestConfig {
    public final String clientIdentifier;
    public final String userLocale;

    public RequestConfig(String clientIdentifier, String userLocale) {
        this.clientIdentifier = clientIdentifier;
        this.userLocale = userLocale;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RequestConfig)) {
            return false;
        }
        RequestConfig other = (RequestConfig) o;
        // Objects.equals treats two nulls as equal, so configs that both have a null locale still
        // match.
        return java.util.Objects.equals(clientIdentifier, other.clientIdentifier)
                && java.util.Objects.equals(userLocale, other.userLocale);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(clientIdentifier, userLocale);
    }

    @Override
    public String toString() {
        return "RequestConfig(clientIdentifier=" + clientIdentifier + ", userLocale=" + userLocale + ")";
    }
}
