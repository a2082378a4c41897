package unnamed;

/**
 * Callbacks for whispers sent and received, player events and invite messages.
 */
public interface NodeListener {
    public void onWhisperSent(EditableState node, String message);

    public void onWhisperReceived(EditableState node, String message);

    public void onPlayerEvent(EditableState node);

    public void onMessageEvent(InviteMessage inv);
}
