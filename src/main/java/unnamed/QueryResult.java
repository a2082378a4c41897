/*
 * Holds a project's basic settings and its list of screens, treating the one named Game specially.
 * The constructor sets the fill color (0.6274, 0.6274, 1) and a black border. It then creates a
 * Game screen holding one triangle at (512, 384), stores it through setScreens and sizes it 2048 ×
 * 768. Size lives on the Game screen, so getSize and setSize need one to be present.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class QueryResult {
	/*
	 * Basic settings
	 */
	RgbaColor fillColor;
	RgbaColor borderColor;
	boolean musicEnabled = true;
	boolean sfxEnabled = true;
	TimeoutSettings inputManager = new TimeoutSettings();

	/*
	 * Screens
	 */
	private TypeRegistry gameScreen; // The screen named "Game".
	List screens;

	public QueryResult(ExceptionSafeLookup colorFormat, ExceptionSafeLookup screenDataSerializer) {
		setFillColor(new RgbaColor(0.6274f, 0.6274f, 1f));
		setBorderColor(new RgbaColor(0f, 0f, 0f));
		Dimension size = new Dimension(2048, 768);

		List screens = new ArrayList();
		screens.add(createGameScreen(colorFormat, screenDataSerializer));
		// setScreens must run before setSize, because setSize writes through gameScreen, which is
		// null until then.
		setScreens(screens);
		setSize(size);
	}

	private static TypeRegistry createGameScreen(
			ExceptionSafeLookup colorFormat,
			ExceptionSafeLookup screenDataSerializer) {
		TypeRegistry screen = new TypeRegistry(colorFormat, screenDataSerializer);
		screen.setName("Game");
		TriangleShape triangle = new TriangleShape();
		triangle.setPosition(512f, 384f);
		screen.getSecondaryList().add(triangle);
		return screen;
	}
	
	public Dimension getSize() {
		return gameScreen.getSize();
	}
	
	public void setSize(Dimension size) {
		gameScreen.setSize(size);
		// The bounds start at the origin and match the size; for example, 2048 × 768 gives
		// IntRect(0, 0, 2048, 768).
		gameScreen.setBounds(new IntRect(0, 0, size.width, size.height));
	}

	public TypeRegistry getGameScreen() {
		return gameScreen;
	}

	public List getScreens() {
		// Callers get a copy of the list, while setScreens keeps the very list it is given.
		return new ArrayList(screens);
	}

	public void setScreens(List screens) {
		gameScreen = null;
		for (TypeRegistry screen : (List<TypeRegistry>)screens) {
			// The first screen named Game wins; if none matches, gameScreen stays null.
			if (screen.getName().equals("Game")) {
				gameScreen = screen;
				break;
			}
		}
		this.screens = screens;
	}


	public boolean isGameScreen(TypeRegistry screen) {
		// Compares by identity, so an equal but distinct screen object does not count.
		if (screen == gameScreen) {
			return true;
		} else {
			return false;
		}
	}

	public RgbaColor getFillColor() {
		return fillColor;
	}

	public void setFillColor(RgbaColor fillColor) {
		this.fillColor = fillColor;
	}

	public boolean isMusicEnabled() {
		return musicEnabled;
	}

	public void setMusicEnabled(boolean musicEnabled) {
		this.musicEnabled = musicEnabled;
	}

	public RgbaColor getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(RgbaColor borderColor) {
		this.borderColor = borderColor;
	}

	public boolean isSfxEnabled() {
		return sfxEnabled;
	}

	public void setSfxEnabled(boolean sfxEnabled) {
		this.sfxEnabled = sfxEnabled;
	}

	public TimeoutSettings getInputManager() {
		return inputManager;
	}

	
}
