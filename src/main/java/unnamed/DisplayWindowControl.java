package unnamed;

import java.awt.Dimension;

import org.lwjgl.opengl.DisplayMode;

/**
 * Each setter reapplies the display mode through Game.applyDisplayMode with the current state,
 * changing one argument. Failures are logged, not thrown.
 */
class DisplayWindowControl implements WindowControl {
	final Game game;
	
	DisplayWindowControl(Game owner) {
		game = owner;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Sizing is switched to automatic before the lookup, so findDisplayMode picks a mode from
		// automatic sizing and not from a fixed size.
		game.getPreferences().getDisplay().setSizing(DisplaySettings.AUTO_SIZE);
		DisplayMode fullScreenMode = Game.findDisplayMode(game.getPreferences().getDisplay());
		ExceptionSafeLookup handler = game.getLookup();
		try {
			game.applyDisplayMode(fullScreenMode, enabled, game.getDisplayState().isVisible(), handler.getGraphicsSettings().getGraphicsContext());
		} catch(Exception exc) {
			Game.LOGGER.error(exc, exc);
		}
	}

	@Override
	public void setScale(float scale) {
		game.getDisplayState().setScale(scale);
	}

	/**
	 * Intentionally ignored: the display mode does not depend on priority.
	 */
	@Override
	public void setMode(Priority mode) {}

	@Override
	public void setTheme(GraphicsContext theme) {
		DisplayMode mode = game.getDisplayState().getDisplayMode();
		try {
			game.applyDisplayMode(mode, game.getDisplayState().isEnabled(), game.getDisplayState().isVisible(), theme);
		} catch(Exception exc) {
			Game.LOGGER.error(exc, exc);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		DisplayMode mode = game.getDisplayState().getDisplayMode();
		try {
			game.applyDisplayMode(mode, game.getDisplayState().isEnabled(), visible, game.getLookup().getGraphicsSettings().getGraphicsContext());
		} catch(Exception exc) {
			Game.LOGGER.error(exc, exc);
		}
	}

	@Override
	public void setSize(Dimension size) {
		game.getPreferences().getDisplay().setSizing(DisplaySettings.AUTO_SIZE);
		DisplayMode prev = game.getDisplayState().getDisplayMode();
		// Skips reapplying when the current mode already matches the requested width and height.
		if(prev.getWidth() != size.width || prev.getHeight() != size.height) {
			DisplayMode mode = Game.findDisplayMode(game.getPreferences().getDisplay());
			GraphicsContext theme = game.getLookup().getGraphicsSettings().getGraphicsContext();
			try {
				game.applyDisplayMode(mode, game.getDisplayState().isEnabled(), game.getDisplayState().isVisible(), theme);
			} catch(Exception exc) {
				Game.LOGGER.error(exc, exc);
			}
		}
	}

	@Override
	public void setResizable(boolean resizable) {
		//no-op
	}

	@Override
	public void setUndecorated(boolean undecorated) {
		game.refreshDecoration();
	}

	@Override
	public void setAlwaysOnTop(boolean val) {
		game.getUi().getWindow().setAlwaysOnTop(val);
	}
}
