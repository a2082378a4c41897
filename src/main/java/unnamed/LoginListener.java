/*
 * Login progress listener that also receives the player's state through handleEvent.
 */
package unnamed;

public interface LoginListener extends LoginProgressListener
{
	public void handleEvent( PlayerState state );
}
