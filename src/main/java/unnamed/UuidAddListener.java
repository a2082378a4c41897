package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

class UuidAddListener implements ActionListener {
	final UuidPanel owner;

	UuidAddListener(UuidPanel tseDialog) {
		owner = tseDialog;
	}

	/**
	 * Adds the entered UUID to the list and rebuilds the list data from the collection, then
	 * resets the field and disables the button.
	 */
	public void actionPerformed(ActionEvent ev) {
		UUID uuid = owner.uuidField.getUuid();
		// A null UUID disables the add button so the same bad input cannot be submitted again.
		if (uuid == null) {
			UuidPanel.log.error("Something went wrong with the UUIDInputField");
			owner.addButton.setEnabled(false);
			return;
		}
		owner.uuids.add(uuid);
		owner.uuidList.setListData(owner.uuids.toArray(new UUID[owner.uuids.size()]));
		owner.uuidField.clear();
		owner.addButton.setEnabled(false);
	}
}
