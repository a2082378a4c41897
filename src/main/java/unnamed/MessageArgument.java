/*
 * Command option for a free-text message: validation accepts any value and keeps it for
 * getMessage, and no completions are offered.
 */
package unnamed;

class MessageArgument extends OptionItem {
    private String message;

    public MessageArgument() {
        super("Message", "The message to send to your friend in quotes");
    }

    public String getMessage() {
        return message;
    }

    @Override
    public KeyPair[] complete(String contents) {
        return null;
    }

    @Override
    public boolean validate(ColorOption option, String value) {
        this.message = value;
        return true;
    }
}
