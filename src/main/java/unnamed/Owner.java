/*
 * Turns each message sink callback into a task carrying this object and the arguments, and posts
 * it to the updater's errors queue. The handling runs when that queue runs the task, not inside
 * the callback.
 */
package unnamed;

class Owner implements MessageSink
{
	final Updater game;
	Owner( Updater g )
	{
		game = g;
	}
	
	@Override
	public void onCommand( String command )
	{
		game.errors.post( new NameChangeTask( this, command ) );
	}

	@Override
	public void onText( String text )
	{
		game.errors.post( new DelayedCallTask( this, text ) );
	}
	
	@Override
	public void onClick( ProgressPhase path, int x, int y )
	{
		game.errors.post( new ForwardingRunnable( this, path, x, y ) );
	}
}
