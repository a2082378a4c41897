/*
 * Action-driven button that shows one icon while enabled and another while disabled; the icon
 * changes only through setEnabled, so both states stay in step.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class IconToggleButton extends JButton {
	private ImageIcon enabledIcon;
	private ImageIcon disabledIcon;

	public IconToggleButton(Action action, final ImageIcon enabledIcon, final ImageIcon disabledIcon) {
		super(action);
		this.enabledIcon = enabledIcon;
		this.disabledIcon = disabledIcon;
	}

	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);

		setIcon(enabled ? enabledIcon : disabledIcon);
	}
}
