package remote;

/** A Play services API whose calls go to a remote service. */
public interface RemoteApi {
}
