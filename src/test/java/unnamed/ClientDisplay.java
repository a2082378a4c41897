package unnamed;

import java.io.File;
import java.lang.reflect.Field;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/**
 * The client as its screens need it in a test: a small GL display, a Game with the default
 * resources over run/'s, and the UI services (ServiceLocator) over them. Display.destroy ends it.
 */
class ClientDisplay {
	static Game open() throws Exception {
		Field derived = Game.class.getDeclaredField("derivedResourcesDir");
		derived.setAccessible(true);
		// A static field, set here before any Game is created.
		derived.set(null, new File("run/resources"));
		Display.setDisplayMode(new DisplayMode(64, 64));
		Display.create();
		Game game = new Game(new ConfigurationBundle());
		Field world = Game.class.getDeclaredField("world");
		world.setAccessible(true);
		// world is replaced before getResources is read below.
		world.set(game, Game.createDefaultLookup());
		// ServiceLocator uses the game's resources and options, so it is set up last.
		ServiceLocator.setServices(new ImageLoader(game.getResources(), new AudioManager(game)),
				new TextFilterChain(null, game.getOptions().getGameSettings()));
		return game;
	}
}
