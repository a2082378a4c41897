package unnamed;

import java.awt.GridBagConstraints;

public class TeamBaseDestroyConfig extends ModeConfigPanel {
	public TeamBaseDestroyConfig () {
		super ("(tbd) Team Base Destroy Game Mode Config");
	}
	
	@Override
	protected void layoutControls (GridBagConstraints layout) {
	}
	
	/**
	 * Loads from and saves to the settings root; no controls are laid out.
	 */
	public void loadFrom (Settings settings) {
		super.loadFrom (settings.getRoot ());
	}

	public void saveTo (Settings settings) {
		super.saveTo (settings.getRoot ());
	}
}
