package app.push2;

/** Which barcode model runs: the bundled (thick) one or the downloaded (thin) one. */
public enum ModelType {
    TYPE_THICK,
    TYPE_THIN
}
