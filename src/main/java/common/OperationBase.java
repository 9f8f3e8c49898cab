package common;

/**
 * Base of the file-operation option types.
 */
public abstract class OperationBase {
    public OperationBase() {}
}
