package camera;

/** The session configuration of a use case. */
public class SessionConfig {
}
