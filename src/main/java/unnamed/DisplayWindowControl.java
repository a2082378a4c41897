/*
 * Maps window-control calls onto the game display. Most setters rebuild it through
 * changeDisplayMode, passing the controller's current mode, fullscreen flag and visibility and the
 * texture manager's quality, with one of those replaced. setScale sets gamma instead, setMode and
 * setResizable do nothing, setUndecorated only refreshes the display size, and setAlwaysOnTop
 * hands its flag to the play state.
 */
package unnamed;

import java.awt.Dimension;

import org.lwjgl.opengl.DisplayMode;

/**
 * Each setter reapplies the display mode through Game.changeDisplayMode with the current state,
 * changing one argument. Failures are logged, not thrown.
 */
class DisplayWindowControl implements WindowControl {
	final Game game;
	
	DisplayWindowControl(Game owner) {
		game = owner;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// The window size setting is forced to AUTO_SIZE before the mode is resolved from those
		// same settings, and enabled is passed as the fullscreen argument.
		game.getOptions().getDisplaySettings().setWindowSize(DisplaySettings.AUTO_SIZE);
		DisplayMode fullScreenMode = Game.resolveDisplayMode(game.getOptions().getDisplaySettings());
		ExceptionSafeLookup handler = game.getResources();
		try {
			game.changeDisplayMode(fullScreenMode, enabled, game.getController().isVisible(), handler.getTextureManager().getQuality());
		} catch(Exception exc) {
			Game.LOGGER.error(exc, exc);
		}
	}

	@Override
	public void setScale(float scale) {
		// The scale is applied to the controller as gamma, and the display mode is not rebuilt.
		game.getController().setGamma(scale);
	}

	@Override
	public void setMode(Priority mode) {}

	@Override
	public void setTheme(TextureQuality theme) {
		DisplayMode mode = game.getController().getDisplayMode();
		try {
			game.changeDisplayMode(mode, game.getController().isFullscreen(), game.getController().isVisible(), theme);
		} catch(Exception exc) {
			Game.LOGGER.error(exc, exc);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		DisplayMode mode = game.getController().getDisplayMode();
		try {
			game.changeDisplayMode(mode, game.getController().isFullscreen(), visible, game.getResources().getTextureManager().getQuality());
		} catch(Exception exc) {
			Game.LOGGER.error(exc, exc);
		}
	}

	@Override
	public void setSize(Dimension size) {
		game.getOptions().getDisplaySettings().setWindowSize(DisplaySettings.AUTO_SIZE);
		DisplayMode prev = game.getController().getDisplayMode();
		// The rebuild happens only when width or height differs from the current mode, and the new
		// mode is resolved from the settings rather than taken from size. An equal size still
		// leaves the setting switched to AUTO_SIZE.
		if(prev.getWidth() != size.width || prev.getHeight() != size.height) {
			DisplayMode mode = Game.resolveDisplayMode(game.getOptions().getDisplaySettings());
			TextureQuality theme = game.getResources().getTextureManager().getQuality();
			try {
				game.changeDisplayMode(mode, game.getController().isFullscreen(), game.getController().isVisible(), theme);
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
		// The undecorated flag itself is ignored, and only the display size is refreshed.
		game.refreshDisplaySize();
	}

	@Override
	public void setAlwaysOnTop(boolean val) {
		// The colour-blind flag (DisplaySettings' vsync) recolours the teams of the game in play.
		game.getUiManager().getPlayState().applyMatchState(val);
	}
}
