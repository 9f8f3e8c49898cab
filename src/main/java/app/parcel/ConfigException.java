package app.parcel;

/** Thrown by Config.fromString for a string it does not accept. */
public final class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
