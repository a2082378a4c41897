/*
 * Command carrying one chat line; read and write transfer the text, and execute shows it while a
 * session exists.
 */
package unnamed;

public class ChatMessageAction extends ComponentBase
{
    private String text = "";

    public ChatMessageAction(Game game)
    {
        super(game);
    }

    public ChatMessageAction(Game game, String text) {
        this(game);
        this.text = text;
    }

    @Override
    public void execute()
    {
        if (!getOwner().hasSession()) {
            return;
        }
        ChatBox chat = getOwner().getUiManager().getPlayState().getChat();
        StringResolver resolver = ServiceLocator.getSettings();
        // The text is resolved through the settings resolver and wrapped in the chat color tags,
        // then shown in both the chat panel and the overlay; the chat box is hidden afterwards.
        String message = ChatBox.COLOR_TAG + resolver.resolve(this.text) + MarkupParser.colorTag(chat.getColor());

        getOwner().getUiManager().getPlayState().addChatLine(message, true);
        getOwner().getUiManager().getPlayState().getChat().setVisible(false);
        getOwner().getUiManager().getOverlay().appendLine(message, false);
    }

    public void read(BitInputStream in)
    {
        this.text = in.readString();
    }

    public void write(BitOutputStream out)
    {
        out.writeString(this.text);
    }
}
