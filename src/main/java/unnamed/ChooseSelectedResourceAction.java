/*
 * Forwards an action event to the owning chooser dialog, handing it whatever item its result list
 * has selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseSelectedResourceAction implements ActionListener {
	final ResourceChooserDialog owner;

	ChooseSelectedResourceAction(ResourceChooserDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.onItemChosen(this.owner.resultList.getSelectedValue());
	}
}
