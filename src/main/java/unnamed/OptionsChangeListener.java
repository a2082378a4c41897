/*
 * Links gamma control events to the video panel. setSize ignores its numbers and steps the gamma
 * slider one unit up or down. setScale stores the value divided by 100 as gamma, so 120 becomes
 * 1.2.
 */
package unnamed;

class OptionsChangeListener implements Resizable {
	final VideoPanel videoPanel;

	OptionsChangeListener(VideoPanel videoPanel){
		this.videoPanel = videoPanel;
	}
	
	public void setSize(int n, int nbWeapons, boolean increased) {
		if (increased) {
			this.videoPanel.gammaSlider.scrollTo(this.videoPanel.gammaSlider.getValue() + 1.0f);
		} else {
			this.videoPanel.gammaSlider.scrollTo(this.videoPanel.gammaSlider.getValue() - 1.0f);
		}
	}
	
	public void setScale(float n) {
		this.videoPanel.settings.setGamma(n / 100.0f);
	}
}
