/*
 * Resizable adapter that ignores sizes and sets the sound-effects volume to the scale divided by
 * 100, e.g. 75 becomes 0.75.
 */
package unnamed;

class VolumeListener implements Resizable
{
	final SoundOptionsPanel target;

	VolumeListener(SoundOptionsPanel soundOptionsPanel)
	{
		this.target = soundOptionsPanel;
	}

	public void setSize(int w, int h, boolean refresh)
	{
	}

	public void setScale(float widthScale)
	{
		this.target.settings.setSoundEffectsVolume(widthScale / 100f);
	}
}
