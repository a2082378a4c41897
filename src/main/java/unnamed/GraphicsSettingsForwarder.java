/*
 * Lets a video panel stand in wherever a window control is expected: the enabled flag switches the
 * panel's gamma control, so callers can drive it like any other window control.
 */
package unnamed;

import java.awt.Dimension;

/**
 * Forwards only the enabled flag to the video panel; all other settings are ignored.
 */
class GraphicsSettingsForwarder implements WindowControl {
	final VideoPanel graphicsSettings;

	GraphicsSettingsForwarder(VideoPanel graphicsSettings) {
		this.graphicsSettings = graphicsSettings;
	}

	@Override
	public void setEnabled(boolean enable) {
		graphicsSettings.setGammaEnabled(enable);
	}

	@Override
	public void setScale(float scale) {}
	@Override
	public void setMode(Priority mode) {}
	@Override
	public void setTheme(TextureQuality theme) {}
	@Override
	public void setVisible(boolean bVisible) {}
	@Override
	public void setSize(Dimension size) {}
	@Override
	public void setResizable(boolean bResizable) {}
	@Override
	public void setUndecorated(boolean bUndecorated) {}
	@Override
	public void setAlwaysOnTop(boolean bAlwaysOnTop) {}
}
