/*
 * A chat command whose execute does nothing. Its use is getPrefix, which starts a whisper to the
 * connection chat's last speaker.
 */
package unnamed;

public class ReplyCommand extends Command {

    private Game game;
    
    public ReplyCommand(String name, Game game) {
        super(name);
        this.game = game;
    }
    
    @Override
    public String usage(String[] args) {
        return "Reply to the last person to whisper you";
    }
    
    @Override
    protected void execute(ColorOption output, String... params) {
    }

    public String getPrefix() {
        String prefix = "w ";
        // Each link of the chain is checked for null. If any link is missing, the prefix stays a
        // bare "w ". Otherwise it is "w ", then the quoted name, then a space.
        if(game.getUiManager().getConnection() != null && game.getUiManager().getConnection().getChat() != null
                && game.getUiManager().getConnection().getChat().getLastSpeaker() != null) {
            String quote = quoteArg(game.getUiManager().getConnection().getChat().getLastSpeaker().getName());
            prefix = prefix + quote + " ";
        }
        
        return prefix;
    }
    
    @Override
    public String getCurrentValue() {
        // The command keeps no value, so its current and default values are both null.
        return null;
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

}
