/*
 * Builds a non-draggable sound options window with a sound-enabled toggle, three volume sliders
 * flanked by Low and High labels, and a microphone test element. It loads the current values from
 * SoundSettings and then attaches a listener to each control. Slider positions are volumes times
 * 100; the toggle and the mic test's visibility both follow the voice-enabled setting. All
 * controls start at (0, 0) until resize runs layoutControls, which stacks the rows and then shifts
 * them by any spare height.
 */
package unnamed;

import java.util.Iterator;

public class SoundOptionsPanel {
	final SoundSettings settings;
	private UiWindow panel;
	private ElementFactory layout;
	private TextPanel soundEnabledButton;
	ToggleButton soundEnabledCheckbox;
	private TextPanel effectsVolumeLabel;
	private TextPanel effectsLowLabel;
	private TextPanel effectsHighLabel;
	private ScrollableContainer effectsSlider;
	private TextPanel musicVolumeLabel;
	private TextPanel musicLowLabel;
	private TextPanel musicHighLabel;
	private ScrollableContainer musicSlider;
	private TextPanel voiceVolumeLabel;
	private TextPanel voiceLowLabel;
	private TextPanel voiceHighLabel;
	private ScrollableContainer voiceSlider;
	private TextPanel micTestLabel;
	private TextInputField micTestStatus;

	public SoundOptionsPanel(SoundSettings settings, UiWindow parent, int x, int y, int width, int height) {
		this.settings = settings;
		// The settings object receives a ForwardingListener tied to this panel before any widget
		// is built.
		this.settings.addListener(new ForwardingListener(this));
		this.panel = new UiWindow(parent, "Sound options");
		this.panel.setSizePolicy(Alignment.RIGHT);
		this.panel.setDragEnabled(false);
		this.panel.setPosition(x, y);
		this.panel.setSize(width, height);
		// The content area fills the window's client size, with padding taken from ServiceLocator.
		this.layout = panel.createChild(0, 0);
		this.layout.setPadding(ServiceLocator.getPaddingX(), ServiceLocator.getPaddingY());
		this.layout.setSize(this.panel.getClientSize());
		// The toggle button below gets empty text, so this separate panel carries its caption and
		// mouse-over tooltip.
		this.soundEnabledButton = this.layout.createTextPanel("Sound Enabled", ServiceLocator.getTextFont(),
				ServiceLocator.getTextColor(), 0, 0);
		this.soundEnabledButton.showTooltip("Togle sound on and off", this.soundEnabledButton,
				UiEventType.MOUSE_OVER);
		this.soundEnabledButton.setSize(soundEnabledButton.getPreferredSize());
		this.soundEnabledCheckbox = this.layout.createToggleButton("", 0, 0);
		this.effectsVolumeLabel = this.layout.createTextPanel("Sound Effects Volume", ServiceLocator.getTextFont(),
				ServiceLocator.getTextColor(), 0, 0);
		this.effectsVolumeLabel.setSize(effectsVolumeLabel.getPreferredSize());
		// Low and High labels start empty and get yellow-tagged text appended; they are sized only
		// afterwards so the preferred size includes that text.
		this.effectsLowLabel = this.layout.createTextPanel("", ServiceLocator.getTextFont(),
				ServiceLocator.getTextColor(), 0, 0);
		this.effectsLowLabel.append2(new StringBuilder(
				String.valueOf(MarkupParser.colorTag(RgbaColor.YELLOW))).append("Low").toString(), false);
		this.effectsLowLabel.setSize(effectsLowLabel.getPreferredSize());
		this.effectsHighLabel = this.layout.createTextPanel("", ServiceLocator.getTextFont(),
				ServiceLocator.getTextColor(), 0, 0);
		this.effectsHighLabel.append2(new StringBuilder(
				String.valueOf(MarkupParser.colorTag(RgbaColor.YELLOW))).append("High").toString(), false);
		this.effectsHighLabel.setSize(effectsHighLabel.getPreferredSize());
		// Sliders are constructed directly rather than through the layout factory, so each must be
		// added to the layout explicitly.
		this.effectsSlider = new ScrollableContainer(Orientation.HORIZONTAL, ServiceLocator.getSliderStart(),
				ServiceLocator.getSliderEnd(), ServiceLocator.getSliderThumb(), ServiceLocator.getSliderFill());
		this.effectsSlider.setFocusable(false);
		this.layout.addChild(effectsSlider);
		this.musicVolumeLabel = this.layout.createTextPanel("Music Volume", ServiceLocator.getTextFont(),
				ServiceLocator.getTextColor(), 0, 0);
		this.musicVolumeLabel.setSize(musicVolumeLabel.getPreferredSize());
		this.musicLowLabel = this.layout.createTextPanel("", ServiceLocator.getTextFont(),
				ServiceLocator.getTextColor(), 0, 0);
		this.musicLowLabel.append2(new StringBuilder(
				String.valueOf(MarkupParser.colorTag(RgbaColor.YELLOW))).append("Low").toString(), false);
		this.musicLowLabel.setSize(musicLowLabel.getPreferredSize());
		this.musicHighLabel = this.layout.createTextPanel("", ServiceLocator.getTextFont(),
				ServiceLocator.getTextColor(), 0, 0);
		this.musicHighLabel.append2(new StringBuilder(
				String.valueOf(MarkupParser.colorTag(RgbaColor.YELLOW))).append("High").toString(), false);
		this.musicHighLabel.setSize(musicHighLabel.getPreferredSize());
		this.musicSlider = new ScrollableContainer(Orientation.HORIZONTAL, ServiceLocator.getSliderStart(),
				ServiceLocator.getSliderEnd(), ServiceLocator.getSliderThumb(), ServiceLocator.getSliderFill());
		this.musicSlider.setFocusable(false);
		this.layout.addChild(musicSlider);
		this.voiceVolumeLabel = this.layout.createTextPanel("Voice Receive Volume", ServiceLocator.getTextFont(),
				ServiceLocator.getTextColor(), 0, 0);
		this.voiceVolumeLabel.setSize(voiceVolumeLabel.getPreferredSize());
		this.voiceLowLabel = this.layout.createTextPanel("", ServiceLocator.getTextFont(),
				ServiceLocator.getTextColor(), 0, 0);
		this.voiceLowLabel.append2(new StringBuilder(
				String.valueOf(MarkupParser.colorTag(RgbaColor.YELLOW))).append("Low").toString(), false);
		this.voiceLowLabel.setSize(voiceLowLabel.getPreferredSize());
		this.voiceHighLabel = this.layout.createTextPanel("", ServiceLocator.getTextFont(),
				ServiceLocator.getTextColor(), 0, 0);
		this.voiceHighLabel.append2(new StringBuilder(
				String.valueOf(MarkupParser.colorTag(RgbaColor.YELLOW))).append("High").toString(), false);
		this.voiceHighLabel.setSize(voiceHighLabel.getPreferredSize());
		this.voiceSlider = new ScrollableContainer(Orientation.HORIZONTAL, ServiceLocator.getSliderStart(),
				ServiceLocator.getSliderEnd(), ServiceLocator.getSliderThumb(), ServiceLocator.getSliderFill());
		this.voiceSlider.setFocusable(false);
		this.layout.addChild(voiceSlider);
		this.micTestLabel = this.layout.createTextPanel("Microphone Test", ServiceLocator.getTextFont(),
				ServiceLocator.getTextColor(), 0, 0);
		this.micTestLabel.setSize(micTestLabel.getPreferredSize());
		// This is the TextInputField whose visibility setMicTestVisible toggles.
		this.micTestStatus = this.layout.createElement("Test your microphone", 0, 0);
		this.micTestStatus.setSize(micTestStatus.getPreferredSize());
		// Values are loaded before listeners are bound, so the initial setToggled and scrollTo
		// calls run with no listeners attached.
		loadSettings();
		bindListeners();
	}

	private void bindListeners() {
		this.soundEnabledCheckbox.setListener(new SoundEnabledToggleListener(this));
		this.effectsSlider.setListener(new VolumeListener(this));
		this.musicSlider.setListener(new SliderValueListener(this));
		this.voiceSlider.setListener(new SliderBinding(this));
	}

	protected void setMicTestVisible(boolean visible) {
		this.micTestStatus.setVisible(visible);
	}

	public void setVisible(boolean visible) {
		this.panel.setVisible(visible);
		if (visible) {
			this.panel.requestFocus();
		}
	}

	public void loadSettings() {
		// The toggle reflects isVoiceEnabled, and the mic test is shown only when that flag is
		// true.
		this.soundEnabledCheckbox.setToggled(settings.isVoiceEnabled());
		setMicTestVisible(settings.isVoiceEnabled());
		// Volumes are scaled by 100 for the slider; for example, 0.75 scrolls to 75.
		this.effectsSlider.scrollTo(100.0F * settings.getSoundEffectsVolume());
		this.musicSlider.scrollTo(100.0F * settings.getMusicVolume());
		this.voiceSlider.scrollTo(100.0F * settings.getReceiveVolume());
	}

	private void layoutControls() {
		// i and i2 are the client height and width: the window size minus its decoration.
		int i = this.panel.getHeight() - this.panel.getDecorationSize().height;
		int i2 = this.panel.getWidth() - this.panel.getDecorationSize().width;
		// Each slider takes half the client width; for example, width 400 with decoration 20 gives
		// 190.
		this.effectsSlider.setSize(i2 / 2, this.effectsSlider.getPreferredSize().height);
		this.musicSlider.setSize(i2 / 2, this.musicSlider.getPreferredSize().height);
		this.voiceSlider.setSize(i2 / 2, this.voiceSlider.getPreferredSize().height);
		// The mic test element is indented by two gaps and each title label by one gap; every
		// slider row lines up with the mic test's x.
		this.micTestStatus.setPosition(ServiceLocator.getGap() * 2, 0);
		this.micTestLabel.setPosition(ServiceLocator.getGap(), this.micTestStatus.getHeight());
		// Each row runs low label, gap, slider, gap, high label, and sits one gap past the
		// previous title's bottom; each title then sits directly under its row. y grows from the
		// mic test through the voice, music and effects rows down to the toggle and its caption.
		this.voiceLowLabel.setPosition(this.micTestStatus.getPosition().x,
				this.micTestLabel.getPosition().y + this.micTestLabel.getHeight() + ServiceLocator.getGap());
		this.voiceSlider.setPosition(this.voiceLowLabel.getPosition().x + this.voiceLowLabel.getWidth()
				+ ServiceLocator.getGap(), this.voiceLowLabel.getPosition().y);
		this.voiceHighLabel.setPosition(this.voiceSlider.getPosition().x + this.voiceSlider.getWidth()
				+ ServiceLocator.getGap(), this.voiceSlider.getPosition().y);
		this.voiceVolumeLabel.setPosition(this.micTestLabel.getPosition().x,
				this.voiceLowLabel.getPosition().y + this.voiceLowLabel.getHeight());
		this.musicLowLabel.setPosition(this.voiceLowLabel.getPosition().x,
				this.voiceVolumeLabel.getPosition().y + this.voiceVolumeLabel.getHeight() + ServiceLocator.getGap());
		this.musicSlider.setPosition(this.musicLowLabel.getPosition().x + this.musicLowLabel.getWidth()
				+ ServiceLocator.getGap(), this.musicLowLabel.getPosition().y);
		this.musicHighLabel.setPosition(this.musicSlider.getPosition().x + this.musicSlider.getWidth()
				+ ServiceLocator.getGap(), this.musicSlider.getPosition().y);
		this.musicVolumeLabel.setPosition(this.micTestLabel.getPosition().x,
				this.musicLowLabel.getPosition().y + this.musicLowLabel.getHeight());
		this.effectsLowLabel.setPosition(this.musicLowLabel.getPosition().x,
				this.musicVolumeLabel.getPosition().y + this.musicVolumeLabel.getHeight() + ServiceLocator.getGap());
		this.effectsSlider.setPosition(this.effectsLowLabel.getPosition().x + this.effectsLowLabel.getWidth()
				+ ServiceLocator.getGap(), this.effectsLowLabel.getPosition().y);
		this.effectsHighLabel.setPosition(this.effectsSlider.getPosition().x + this.effectsSlider.getWidth()
				+ ServiceLocator.getGap(), this.effectsSlider.getPosition().y);
		this.effectsVolumeLabel.setPosition(this.micTestLabel.getPosition().x,
				this.effectsLowLabel.getPosition().y + this.effectsLowLabel.getHeight());
		this.soundEnabledCheckbox.setPosition(this.effectsLowLabel.getPosition().x,
				this.effectsVolumeLabel.getPosition().y + this.effectsVolumeLabel.getHeight()
				+ ServiceLocator.getGap());
		this.soundEnabledButton.setPosition(this.effectsVolumeLabel.getPosition().x,
				this.soundEnabledCheckbox.getPosition().y + this.soundEnabledCheckbox.getHeight());
		// Spare height is the client height minus the content's preferred height and one gap. For
		// example, 260 - 200 - 5 gives 55, and every child moves 55 along y. When there is no
		// spare height, nothing moves.
		int i3 = (i - this.layout.getPreferredSize().height) - ServiceLocator.getGap();
		if (i3 > 0) {
			// Iterates over a copy of the child list while repositioning each child.
			Iterator iterator = new ObjectArrayList(this.layout.getChildren()).iterator();
			while (iterator.hasNext()) {
				Widget md = (Widget) iterator.next();
				md.setPosition(md.getPosition().x, md.getPosition().y + i3);
			}
		}
	}

	public boolean isShowing() {
		return this.panel.isShowing();
	}

	public void save() {
		// settings.reset runs first, and the controls are then reloaded to show whatever values
		// reset leaves.
		settings.reset();
		loadSettings();
	}

	public String getTitle() {
		return this.panel.getTitle();
	}

	/**
	 * This is the only path to layoutControls, so control positions are set only when resize is
	 * called.
	 */
	public void resize(int i, int i2) {
		this.panel.setSize(i, i2);
		this.layout.setSize(this.panel.getClientSize());
		layoutControls();
	}

	public void setSize(int x, int y) {
		// Forwards its arguments to panel.setPosition, so it moves the window; size changes go
		// through resize.
		this.panel.setPosition(x, y);
	}
}
