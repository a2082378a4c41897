package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The "Add Friend" window: a field for a nickname or account id with an Add button, and below it
 * the players played with recently, newest first, each with its own "Add friend" button.
 */
public class AddFriendDialog {

	/**
	 * Newest first, so the most recent co-players head the list.
	 */
	private static final Comparator newestFirst = new TimeThenNameComparator();

	/**
	 * Package visible because rows and listeners reach the session, dialog, field and button
	 * through this owner.
	 */
	FriendChatManager session;

	UiWindow dialog;
	private ElementFactory content;
	private TextPanel accountLabel;
	TextField accountField;
	TextInputField addButton;
	private TextInputField closeButton;
	private ElementFactory playedWithList;
	private ScrollPane playedWithPane;

	public AddFriendDialog(FriendChatManager session, UiWindow parent) {
		this.session = session;

		dialog = new UiWindow(parent, "Add Friend");
		dialog.setVisible(false);
		content = dialog.createChild(0, 0);

		accountLabel = new TextPanel("Nickname or account id:", ServiceLocator.getDefaultFont(), ServiceLocator.getDefaultTextColor());
		content.addChild(accountLabel);
		accountField = new TextField("", ServiceLocator.getDefaultFont());
		// The field keeps a fixed 250 width, and layout places the Add button from that width.
		accountField.setSize(250, accountField.getPreferredSize().height);
		accountField.setListener(new FriendAccountFieldListener(this));
		content.addChild(accountField);

		addButton = content.createElement("Add", 0, 0);
		// Alt+A presses Add and Alt+C presses Close.
		addButton.setMnemonic(Character.valueOf('A'));
		addButton.setKeyInputEnabled(true);
		// Stays disabled until something is typed into the account field.
		addButton.setEnabled(false);
		addButton.setListener(new ServerAddressSubmit(this));
		closeButton = content.createElement("Close", 0, 0);
		closeButton.setMnemonic(Character.valueOf('C'));
		// Escape presses Close, which only hides the dialog.
		closeButton.setEscapeEnabled(true);
		closeButton.setListener(new AddFriendCloseListener(this));

		playedWithList = new ElementFactory();
		// Never a horizontal bar, because every row is sized to the list's 400 width.
		playedWithPane = new ScrollPane(playedWithList, ScrollPolicy.NEVER, ScrollPolicy.AS_NEEDED);
		content.addChild(playedWithPane);

		// Runs again on every show, after the list is rebuilt.
		layout();
	}

	/**
	 * Showing clears the field, rebuilds the played-with list and centres the window on a
	 * 1024x768 screen.
	 */
	public void setShown(boolean shown) {
		if (shown) {
			accountField.setText("");
			addButton.setEnabled(false);
			refreshPlayedWith();
			layout();
			// A 420x300 dialog lands at (302, 234).
			dialog.setPosition((1024 - dialog.getWidth()) / 2, (768 - dialog.getHeight()) / 2);
		}
		dialog.setVisible(shown);
		if (shown) {
			// Focus is asked for only once the window is visible. The field asks last, so typing
			// goes there.
			dialog.requestFocus();
			accountField.requestFocus();
		}
	}

	private void refreshPlayedWith() {
		playedWithList.removeAll();
		// The manager drops its history when it is disposed.
		if (session.playedWithEntries == null) {
			return;
		}
		// Sorted in a copy, leaving the session's map as it is.
		List records = new ArrayList(session.playedWithEntries.values());
		Collections.sort(records, newestFirst);

		int y = 0;
		for (int i = 0; i < records.size(); i++) {
			FriendEntryRow row = new FriendEntryRow(this);
			row.setSize(400, 0);
			row.setFriend((ServerRecord) records.get(i));
			// Each row ends at its preferred size, and the next one starts at its bottom.
			row.setSize(row.getPreferredSize());
			row.setPosition(0, y);
			playedWithList.addChild(row);
			y += row.getHeight();
		}
		// The list height is the sum of the rows. Three 30-pixel rows give 400x90, which scrolls
		// only once past the pane's 200.
		playedWithList.setSize(400, y);
	}

	/**
	 * Label, field and buttons stack top down with the UI spacing between them; the list takes
	 * the 200 pixels below. y grows upwards, so the list is placed first, at y 0.
	 */
	private void layout() {
		int spacing = ServiceLocator.getSpacing();
		int y = 0;
		playedWithPane.setPosition(0, y);
		playedWithPane.setSize(400, 200);
		// With a spacing of 5, the field and buttons sit at y 205.
		y += playedWithPane.getHeight() + spacing;
		accountField.setPosition(0, y);
		addButton.setSize(addButton.getPreferredSize());
		addButton.setPosition(accountField.getWidth() + spacing, y);
		closeButton.setSize(closeButton.getPreferredSize());
		closeButton.setPosition(addButton.getPosition().x + addButton.getWidth() + spacing, y);
		// The taller of field and button sets the row, so the label never overlaps either.
		y += Math.max(accountField.getHeight(), addButton.getHeight()) + spacing;
		accountLabel.setPosition(0, y);
		// Content is sized before the dialog takes its preferred size.
		content.setSize(content.getPreferredSize());
		dialog.setSize(dialog.getPreferredSize());
	}
}
