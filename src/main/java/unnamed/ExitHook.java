package unnamed;

import org.apache.log4j.Logger;

/**
 * The client's handler for exceptions that no thread catches: each is logged, and an error (out
 * of memory and the like) ends the game's display loop, since the game cannot go on after it.
 */
public class ExitHook implements Thread.UncaughtExceptionHandler {
	private static final Logger LOG = Logger.getLogger(ExitHook.class);

	private final Game game;

	public ExitHook(Game game) {
		this.game = game;
	}

	public void uncaughtException(Thread thread, Throwable e) {
		LOG.error("Uncaught exception in thread " + thread.getName(), e);
		// Every other throwable is only logged; an Error stops the controller, but only once
		// getController() returns one.
		if (e instanceof Error && game.getController() != null) {
			game.getController().stop();
		}
	}
}
