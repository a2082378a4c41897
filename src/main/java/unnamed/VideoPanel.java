/*
 * Builds the graphics options window: a label plus a control for fullscreen, gamma, resolution,
 * stretch, color blind mode, texture detail and particle count. The constructor creates every
 * control at (0, 0), attaches listeners, loads values from DisplaySettings with updateFromSettings
 * and only then positions everything with layoutControls. DisplaySettings is the shared state:
 * updateFromSettings reads it, limitResolution writes the display size back, and a forwarder
 * registered on it receives this panel. Layout derives each row from the row before it, so it must
 * rerun whenever the content size changes.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

import org.lwjgl.opengl.DisplayMode;

public class VideoPanel
{
	/**
	 * Read by updateFromSettings and updateStretch, written by limitResolution, and reset by
	 * applySettings.
	 */
	final DisplaySettings settings;
	
	private UiWindow optionsWindow;
	private ElementFactory optionsContent;

	private TextPanel fullscreenButton;
	ToggleButton fullscreenCheckbox;
	
	private TextPanel stretchButton;
	ToggleButton stretchCheckbox;
	
	private TextPanel gammaButton;
	private TextPanel darkerButton;
	private TextPanel brighterButton;
	/**
	 * Slider position is the gamma value times 100.
	 */
	ScrollableContainer gammaSlider;
	
	private TextPanel textureDetailButton;
	ListPanel textureDetailSelector;

	private TextPanel particleCountButton;
	ListPanel particleCountSelector;

	private TextPanel resolutionButton;
	ListPanel resolutionSelector;
	private TextPanel colorBlindButton;
	ToggleButton colorBlindCheckbox;
	
	public VideoPanel(DisplaySettings settings, UiWindow parent, int x, int y, int width, int height)
	{
		this.settings = settings;
		
		//listen for when the settings change and update the 
		//panel to reflect them
		GraphicsSettingsForwarder forwarder = new GraphicsSettingsForwarder(this);
		// The forwarder is given this panel, so later settings changes can reach its controls.
		settings.addListener(forwarder);
		
		optionsWindow = new UiWindow(parent, "Graphics options");
		optionsWindow.setSizePolicy(Alignment.RIGHT);
		optionsWindow.setDragEnabled(false);
		optionsWindow.setPosition(x, y);
		optionsWindow.setSize(width, height);
		
		optionsContent = new ElementFactory(); 
		optionsWindow.addChild(optionsContent);
		optionsContent.addChild(ServiceLocator.getPanelBorder(), ServiceLocator.getPanelInsets());
		// Content fills the window's client area; layoutControls measures everything from this
		// size.
		optionsContent.setSize(optionsWindow.getClientSize());
		
		// Controls start at (0, 0) with their preferred size; layoutControls moves them later.
		fullscreenButton = optionsContent.createTextPanel("Fullscreen", ServiceLocator.getFont(), ServiceLocator.getTextColor(), 0, 0);
		fullscreenButton.showTooltip("Togle fullscreen mode on and off", fullscreenButton, UiEventType.MOUSE_OVER);
		fullscreenButton.setSize(fullscreenButton.getPreferredSize());
		
		fullscreenCheckbox = optionsContent.createToggleButton("", 0, 0);
		
		gammaButton = optionsContent.createTextPanel("Gamma", ServiceLocator.getFont(), ServiceLocator.getTextColor(), 0, 0);
		gammaButton.showTooltip("Adjust the brightness of the screen.", gammaButton, UiEventType.MOUSE_OVER);
		gammaButton.setSize(gammaButton.getPreferredSize());
		
		// Darker and Brighter start empty and get their words through append2; setGammaEnabled
		// rebuilds their text later.
		darkerButton = optionsContent.createTextPanel("", ServiceLocator.getFont(), RgbaColor.YELLOW, 0, 0);
		darkerButton.append2("Darker", false);
		darkerButton.setSize(darkerButton.getPreferredSize());
		
		brighterButton = optionsContent.createTextPanel("", ServiceLocator.getFont(), RgbaColor.YELLOW, 0, 0);
		brighterButton.append2("Brighter", false);
		brighterButton.setSize(brighterButton.getPreferredSize());
		
		gammaSlider = new ScrollableContainer(Orientation.HORIZONTAL,
				ServiceLocator.getSliderLength(),
				ServiceLocator.getSliderThickness(),
				ServiceLocator.getSliderMin(),
				ServiceLocator.getSliderMax());
		// Not focusable, so keyboard focus passes over the slider.
		gammaSlider.setFocusable(false);
		optionsContent.addChild(gammaSlider);
		
		resolutionButton = optionsContent.createTextPanel("Resolution", ServiceLocator.getFont(), ServiceLocator.getTextColor(), 0, 0);
		resolutionButton.showTooltip("Lower resolution to improve performance.  Low resolutions may result " +
									 "in blurry visuals.", resolutionButton, UiEventType.MOUSE_OVER);
		resolutionButton.setSize(resolutionButton.getPreferredSize());
		
		// Starts with only the desktop mode; updateFromSettings replaces the items with the list
		// from getModesForFrequency.
		resolutionSelector  = new DisplayModeRenderer(this, new DisplayMode[] { DisplayManager.desktopMode });
		optionsContent.addChild(resolutionSelector);
		
		stretchButton = optionsContent.createTextPanel("Stretch To Fill Screen", ServiceLocator.getFont(), ServiceLocator.getTextColor(), 0, 0);
		stretchButton.showTooltip("'Stretch To Fill Screen' removes the black bars along the edge " +
						"of the screen by modifying the display's aspect-ratio.", stretchButton, UiEventType.MOUSE_OVER);
		stretchButton.setSize(stretchButton.getPreferredSize());
		
		stretchCheckbox = optionsContent.createToggleButton("", 0, 0);
		
		colorBlindButton = optionsContent.createTextPanel("Color Blind Mode", ServiceLocator.getFont(), ServiceLocator.getTextColor(), 0, 0);
		colorBlindButton.showTooltip("In team games, replaces the left/right team colors with Red/Blue.", 
				colorBlindButton, UiEventType.MOUSE_OVER);
		colorBlindButton.setWrapping(false);
		colorBlindButton.setSize(colorBlindButton.getPreferredSize());
		
		colorBlindCheckbox = optionsContent.createToggleButton("", 0, 0);
		
		textureDetailButton = optionsContent.createTextPanel("Texture Detail", ServiceLocator.getFont(), ServiceLocator.getTextColor(), 0, 0);
		textureDetailButton.showTooltip("Low texture detail may result in \"grainy\" or \"jagged\" visuals.", textureDetailButton, UiEventType.MOUSE_OVER);
		textureDetailButton.setSize(textureDetailButton.getPreferredSize());
		
		// Items are every TextureQuality value in declaration order; the particle selector does
		// the same with Priority.
		textureDetailSelector = new ListPanel(TextureQuality.values());
		optionsContent.addChild(textureDetailSelector);
		
		particleCountButton = optionsContent.createTextPanel("Particle Count", ServiceLocator.getFont(), ServiceLocator.getTextColor(), 0, 0);
		particleCountButton.showTooltip("The number of particles used for effects such as the smoke trail.", particleCountButton, UiEventType.MOUSE_OVER);
		particleCountButton.setSize(particleCountButton.getPreferredSize());
		
		particleCountSelector = new ListPanel(Priority.values());
		optionsContent.addChild(particleCountSelector);
	
		addListeners();
		
		// Values and visibility are set before layoutControls computes positions.
		updateFromSettings();
		layoutControls();
	}
	
	void setGammaEnabled(boolean gammaEnabled)
	{
		// Text is cleared first because append2 and append3 add to it; without this the labels
		// would grow with each call.
		brighterButton.setText("");
		darkerButton.setText("");
		
		if(!gammaEnabled)
		{
			// The grey color tag goes in before the word so the word is drawn grey.
			brighterButton.append2(MarkupParser.colorTag(RgbaColor.DARK_GRAY), false);
			darkerButton.append2(MarkupParser.colorTag(RgbaColor.DARK_GRAY), false);
		}
		
		brighterButton.append3("Brighter");
		darkerButton.append3("Darker");
		
		gammaSlider.setEnabled(gammaEnabled);
	}
	
	public void updateFromSettings()
	{
		// Both the fullscreen checkbox and the gamma enabled state follow settings.isEnabled().
		fullscreenCheckbox.setToggled( settings.isEnabled());
		
		//update gamma
		gammaSlider.scrollTo(settings.getGamma() * 100);
		setGammaEnabled(settings.isEnabled());
		
		List <DisplayMode> displayModes = DisplayManager.getModesForFrequency(settings.getColorDepth());
		
		DisplayMode defaultMode = null;
		Dimension displaySize = settings.getDisplaySize();
		// The first mode matching both width and height wins; no other field of the mode is
		// compared.
		for (DisplayMode mode : displayModes)
		{
			if (mode.getWidth() == displaySize.width &&
				mode.getHeight() == displaySize.height)
			{
				defaultMode = mode;
				break;
			}
		}
		
		// if the default display mode is not available, use the 1024x768 one!
		if (defaultMode == null)
		{
			// Example: a 1366x768 size missing from the list falls back to findBestMode for
			// 1024x768 at the current color depth.
			defaultMode = DisplayManager.findBestMode(new Dimension(1024, 768), settings.getColorDepth());
		}
		
		// Items are replaced before selection, so the chosen mode is either from this list or from
		// findBestMode.
		resolutionSelector.setItems(displayModes.toArray(new DisplayMode[displayModes.size()]));
		resolutionSelector.setSelectedItem(defaultMode);
		
		// Stretch availability is recomputed from the current display size before its checkbox is
		// set.
		updateStretch();
		// The stretch checkbox mirrors settings.isFullscreen().
		stretchCheckbox.setToggled(settings.isFullscreen());
		textureDetailSelector.setSelectedItem(settings.getTextureQuality());
		// Particle count shows settings.getFiltering(), and the color blind checkbox mirrors
		// settings.isVsync().
		particleCountSelector.setSelectedItem(settings.getFiltering());
		colorBlindCheckbox.setToggled(settings.isVsync());
	}

	//limits the resolution if it's too high-def
	void limitResolution()
	{
		Dimension displaySize = settings.getDisplaySize();
		// Any width over 1024, height over 768, or size larger than the desktop triggers the
		// fallback; e.g. 1280x720 does, while 1024x768 within the desktop does not.
		if(displaySize.getWidth() > 1024 || displaySize.getHeight() > 768
				|| DisplayManager.isLargerThanDesktop(displaySize))
		{
			DisplayMode mode = DisplayManager.findFallbackMode(new Dimension(1024, 768), settings.getColorDepth());
			
			resolutionSelector.setSelectedItem(mode);
			
			// The size is written while the settings listeners, the forwarder among them, are
			// suspended, and they resume right after.
			settings.suspendListeners();
			settings.setDisplaySize(new Dimension(mode.getWidth(), mode.getHeight()));
			settings.resumeListeners();
			
			// The new size can change the aspect ratio, so stretch availability is rechecked.
			updateStretch();
		}
	}
	
	private void addListeners()
	{
		//fullscreen checkbox onClick
		fullscreenCheckbox.setListener(new FullscreenCheckBoxListener(this));
		
		//gamma slider change
		gammaSlider.setListener(new OptionsChangeListener(this));
		
		textureDetailSelector.setListener(new DifficultyButtonListener(this));
		particleCountSelector.setListener(new OpenMenuListener(this));
		resolutionSelector.setListener(new ResetSizeListener(this));
		
		stretchCheckbox.setListener(new PlayerSelectListener(this));
		colorBlindCheckbox.setListener(new ServerJoinListener(this));
	}

	
	void updateStretch()
	{
		Dimension displaySize = settings.getDisplaySize();
		
		// Compares width/height with 4:3 by cross-multiplying integers: 1024x768 gives 786432 on
		// both sides, so no stretch; 1280x720 gives 983040 vs 737280, so stretch is offered.
		boolean canStretch = (displaySize.width * 768) != (displaySize.height * 1024);
		stretchCheckbox.setEnabled(canStretch);
		// Visibility also follows canStretch, so the option is shown whenever stretching is possible.
		stretchCheckbox.setVisible(canStretch);
		stretchButton.setVisible(canStretch);
	}
	
	public void layoutControls()
	{
		int optionsWidth = optionsContent.getSize().width;
		int optionsHeight = optionsContent.getSize().height;
		
		//set slider size
		gammaSlider.setSize(optionsWidth / 2, gammaSlider.getPreferredSize().height);
		
		//set combo box size
		textureDetailSelector.setSize(gammaSlider.getWidth(), textureDetailSelector.getPreferredSize().height);
		particleCountSelector.setSize(textureDetailSelector.getSize());
		resolutionSelector.setSize(textureDetailSelector.getSize());
		
		//set control positions
		fullscreenButton.setPosition(ServiceLocator.getSpacing(), optionsHeight -  ServiceLocator.getSpacing() - fullscreenCheckbox.getHeight());
		fullscreenCheckbox.setPosition(fullscreenButton.getPosition().x + ServiceLocator.getSpacing(), 
				fullscreenButton.getPosition().y - fullscreenCheckbox.getHeight());
		
		// The gamma label's offset uses the slider height rather than its own.
		gammaButton.setPosition(fullscreenButton.getPosition().x, fullscreenCheckbox.getPosition().y -
				ServiceLocator.getSpacing() - gammaSlider.getHeight());
		darkerButton.setPosition(gammaButton.getPosition().x + ServiceLocator.getSpacing(),
				gammaButton.getPosition().y - brighterButton.getHeight());
		// The slider sits half a spacing right of Darker, and Brighter half a spacing right of the
		// slider, all on Darker's y.
		gammaSlider.setPosition(darkerButton.getPosition().x + darkerButton.getWidth() + ServiceLocator.getSpacing() / 2,
				darkerButton.getPosition().y);
		brighterButton.setPosition(gammaSlider.getPosition().x + gammaSlider.getWidth() + ServiceLocator.getSpacing() / 2,
				gammaSlider.getPosition().y);
		
		resolutionButton.setPosition(gammaButton.getPosition().x,
				darkerButton.getPosition().y - ServiceLocator.getSpacing() - resolutionButton.getHeight());
		resolutionSelector.setPosition(resolutionButton.getPosition().x + ServiceLocator.getSpacing(),
				resolutionButton.getPosition().y - resolutionSelector.getHeight());
		
		// Every row reads the previous row's position, so moving or inserting a row shifts all
		// rows after it.
		stretchButton.setPosition(resolutionButton.getPosition().x,
				resolutionSelector.getPosition().y - ServiceLocator.getSpacing() - stretchButton.getHeight());
		stretchCheckbox.setPosition(stretchButton.getPosition().x + ServiceLocator.getSpacing(), 
				stretchButton.getPosition().y - stretchCheckbox.getHeight());
		
		textureDetailButton.setPosition(stretchButton.getPosition().x,
				stretchCheckbox.getPosition().y - ServiceLocator.getSpacing() - textureDetailButton.getHeight());
		textureDetailSelector.setPosition(textureDetailButton.getPosition().x + ServiceLocator.getSpacing(),
				textureDetailButton.getPosition().y - textureDetailSelector.getHeight());
	
		particleCountButton.setPosition(textureDetailButton.getPosition().x,
				textureDetailSelector.getPosition().y - ServiceLocator.getSpacing() - particleCountButton.getHeight());
		// The particle selector reuses the texture selector's x rather than its own label's.
		particleCountSelector.setPosition(textureDetailSelector.getPosition().x,
				particleCountButton.getPosition().y - particleCountSelector.getHeight());
		
		colorBlindButton.setPosition(particleCountButton.getPosition().x,
				particleCountSelector.getPosition().y - ServiceLocator.getSpacing() - colorBlindButton.getHeight());
		colorBlindCheckbox.setPosition(colorBlindButton.getPosition().x + ServiceLocator.getSpacing(),
				colorBlindButton.getPosition().y - colorBlindCheckbox.getHeight());
	}
	
	public void setVisible(boolean visible)
	{
		optionsWindow.setVisible(visible);
		
		if(visible)
		{
			// Layout is recomputed each time the window is shown.
			layoutControls();
			optionsWindow.requestFocus();
		}
	}
	
	public boolean isVisible()
	{
		return optionsWindow.isVisible();
	}

	public void applySettings()
	{
		// Calls reset() on the settings, then reloads every control from them; no control values
		// are written back here.
		settings.reset();
		updateFromSettings();
	}


	public String getTitle()
	{
		return optionsWindow.getTitle();
	}


	public void setSize(int width, int height)
	{
		optionsWindow.setSize(width, height);
		// Content must be resized before layoutControls, which reads its size.
		optionsContent.setSize(optionsWindow.getClientSize());
		layoutControls();
	}

	public void setPosition(int x, int y)
	{
		optionsWindow.setPosition(x, y);
	}
}
