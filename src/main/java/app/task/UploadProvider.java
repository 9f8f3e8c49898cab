package app.task;

/** Supplies the body of a request that uploads data. */
public interface UploadProvider {
}
