/*
 * Receives two kinds of callback: an operation's result and a response update.
 */
package unnamed;

public interface StorageListener {
    public void handleAction(OperationResult result);

    public void handleUpdate(Response response);
}
