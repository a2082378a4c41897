package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

/**
 * Adds the input field's UUID to the panel's list, redisplays the list from a new array, clears
 * the input, and disables the add button.
 */
class UuidAddListener implements ActionListener {
	final UuidListPanel owner;

	UuidAddListener(UuidListPanel tseDialog) {
		owner = tseDialog;
	}

	public void actionPerformed(ActionEvent ev) {
		UUID uuid = owner.input.getUuid();
		// A null UUID is only logged and disables the button.
		if (uuid == null) {
			UuidListPanel.log.error("Something went wrong with the UUIDInputField");
			owner.addButton.setEnabled(false);
			return;
		}
		owner.uuids.add(uuid);
		owner.list.setListData(owner.uuids.toArray(new UUID[owner.uuids.size()]));
		owner.input.clear();
		owner.addButton.setEnabled(false);
	}
}
