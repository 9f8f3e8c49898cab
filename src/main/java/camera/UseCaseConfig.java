package camera;

/** The configuration of a use case. */
public class UseCaseConfig {
}
