package barcode;

/** Frees a loaded barcode model. */
public interface ModelReleaser {
    void release();
}
