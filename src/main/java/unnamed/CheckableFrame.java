/*
 * Dialog paired with a check-box menu item whose action is labelled "Show " plus the title, bound
 * to the given key and modifier. Every setVisible call first sets the check mark to match, then
 * shows or hides, then focuses focusTarget if one was given.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JCheckBoxMenuItem;

public class CheckableFrame extends BaseDialog {
	JCheckBoxMenuItem menuItem;
	private Component focusTarget;

	public CheckableFrame(Frame owner, String title, boolean modal, Component focusTarget, int key, int mod) {
		super(owner, title, modal);
		this.focusTarget = focusTarget;
		this.menuItem = new JCheckBoxMenuItem();
		menuItem.setAction(ActionFactory.createAction("Show " + title, key, mod, new VisibilitySync(this)));
	}

	@Override
	public void setVisible(boolean vis) {
		menuItem.setSelected(vis);
		super.setVisible(vis);
		if(focusTarget != null) {
			focusTarget.requestFocus();
		}
	}

	public JCheckBoxMenuItem getMenuItem() {
		return menuItem;
	}
}
