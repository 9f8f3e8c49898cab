package app.push2;

/** A request built by a RequestEngine. */
public interface HttpRequest {
}
