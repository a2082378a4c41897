/*
 * A round settings panel for the base-destroy config with no extra rows. addListener fills the
 * fields from the settings, and removeListener writes the fields back into them.
 */
package unnamed;

import java.awt.GridBagConstraints;

public class TeamBaseDestroyConfig extends RoundSettingsPanel {
	public TeamBaseDestroyConfig () {
		super ("(tbd) Team Base Destroy Game Mode Config");
	}
	
	@Override
	protected void addExtraRows (GridBagConstraints layout) {
	}
	
	public void addListener (Settings settings) {
		super.populateFields (settings.getBaseDestroyConfig ());
	}

	public void removeListener (Settings settings) {
		super.updateFromFields (settings.getBaseDestroyConfig ());
	}
}
