/*
 * Pairs one use case with its session configuration, stream specification and capture types, all
 * fixed at construction; name, attached and active are mutable and start as null and false.
 */
package camera;

import java.util.List;

/** One registered use case and whether it is attached and active. */
public final class UseCaseEntry {
    public final UseCaseConfig useCase;
    public final SessionConfig sessionConfig;
    public final NotificationAction streamSpec;
    public final List captureTypes;
    public String name;
    public boolean attached;
    public boolean active;

    public UseCaseEntry(UseCaseConfig useCase, SessionConfig sessionConfig, NotificationAction streamSpec, List captureTypes) {
        this.useCase = useCase;
        this.sessionConfig = sessionConfig;
        this.streamSpec = streamSpec;
        this.captureTypes = captureTypes;
    }
}
