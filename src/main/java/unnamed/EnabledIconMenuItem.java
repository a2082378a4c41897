/*
 * Menu item that swaps its icon in setEnabled, so after any call the enabled or disabled icon
 * matches the state just set.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * enabled menu icon.
 */
public class EnabledIconMenuItem extends JMenuItem
{
  private ImageIcon enabledIcon;
  private ImageIcon disabledIcon;

  public EnabledIconMenuItem(Action action, ImageIcon enabledIcon, ImageIcon disabledIcon)
  {
    super(action);
    this.enabledIcon = enabledIcon;
    this.disabledIcon = disabledIcon;
  }

  @Override
  public void setEnabled(boolean b) {
    super.setEnabled(b);
    setIcon(b ? this.enabledIcon : this.disabledIcon);
  }
}
