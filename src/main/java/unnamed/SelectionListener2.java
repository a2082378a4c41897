package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionListener2 implements ActionListener {
	final ResourceChooserDialog owner;

	SelectionListener2(ResourceChooserDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// Passes the list's selected value as it stands, which is null when nothing is selected.
		this.owner.onItemChosen(this.owner.resultList.getSelectedValue());
	}
}
