/*
 * A ConditionTask whose message reports how long ago the current server record's timestamp was,
 * and whose condition holds once that exceeds fifteen minutes for a server with an address that is
 * not yet a favorite.
 */
package unnamed;

/**
 * Prompts the player if this is a server they have been playing at for a
 * significant period of time.
 */
class PlayTimePrompt extends ConditionTask
{
	final ParentWindow owner;
	
    PlayTimePrompt(ParentWindow owner, String message)
    {
        super(message);
        this.owner=owner;
    }

    @Override
    public void reset()
    {
        // A missing state or record, or a timestamp of -1, leaves the message as it was.
        if (owner.game.getServerState() == null
                || owner.game.getServerState().getRecord() == null
                || owner.game.getServerState().getRecord().getTimestamp() == -1)
            return;

        long ts = owner.game.getServerState().getRecord().getTimestamp();
        long delta = System.currentTimeMillis() - ts;

        // name is rebuilt from scratch before the second line is appended, so repeated resets do
        // not pile up text.
        name = "You've been playing in this server for "
                + TimeFormatter.formatElapsedDetailed(delta, true, true) + ".";
        name += "\n&&Click here to tag this server as a favorite.&";
    }

    @Override
    public boolean isConnected()
    {
        if (owner.game.getServerState() == null
                || owner.game.getServerState().getRecord() == null
                || owner.game.getServerState().getRecord().getTimestamp() == -1)
            return false;

        if (owner.game.getUiManager().getConnection() == null
                || owner.game.getUiManager().getConnection().getBackground() == null)
            return false;

        if (owner.game.getServerState().getState() == null
                || owner.game.getServerState().getState().getIp() == null)
            return false;

        if (owner.game.getUiManager().getConnection().getBackground()
                .isFavorite(owner.game.getServerState().getState()))
            return false;

        long ts = owner.game.getServerState().getRecord().getTimestamp();
        // 15 * 60 * 1000 is 900,000 ms; a timestamp 20 minutes old gives 1,200,000 and returns
        // true, one 10 minutes old returns false.
        if (System.currentTimeMillis() - ts > 15 * 60 * 1000)
            return true;

        return false;
    }

}
