package unnamed;

/**
 * Receives operation results and response updates separately.
 */
public interface MessageHandler4 {
    public void handleAction(OperationResult result);

    public void handleUpdate(Response response);
}
