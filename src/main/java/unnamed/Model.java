package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * An editable list of names: type a name and press add, or select names and press remove. The
 * names are shown in selection, whose "model" property changes each time the list changes, so a
 * ListEditorPanel built on this model can follow it.
 */
public class Model extends JPanel {

	ArrayList items = new ArrayList();
	JList selection = new JList();
	private JTextField nameField = new JTextField(20);

	public Model() {
		super(new BorderLayout());
		JButton addButton = new JButton("add");
		JButton removeButton = new JButton("remove");
		addButton.addActionListener(new AddNameListener());
		// Enter in the field does the same add as the button, through its own listener instance.
		nameField.addActionListener(new AddNameListener());
		removeButton.addActionListener(new RemoveNamesListener());

		JPanel buttons = new JPanel(new GridLayout(1, 2));
		buttons.add(addButton);
		buttons.add(removeButton);
		JPanel entry = new JPanel(new BorderLayout());
		entry.add(nameField, BorderLayout.CENTER);
		entry.add(buttons, BorderLayout.EAST);

		add(new JScrollPane(selection, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);
		add(entry, BorderLayout.SOUTH);
	}

	/**
	 * Copies the given names, so later changes to the caller's list do not show here.
	 */
	public void setItems(List names) {
		items.clear();
		items.addAll(names);
		showItems();
	}

	private void showItems() {
		// setListData installs a new model, which fires the "model" property change and clears the
		// current selection.
		selection.setListData(items.toArray(new String[items.size()]));
	}

	/**
	 * Adds the typed name once; blank names and names already listed are ignored.
	 */
	private class AddNameListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Spaces around the name are trimmed before the blank and duplicate checks.
			String name = nameField.getText().trim();
			if (name.length() > 0 && !items.contains(name)) {
				items.add(name);
				showItems();
			}
			// The field is cleared even when the name was rejected.
			nameField.setText("");
		}
	}

	private class RemoveNamesListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object[] selected = selection.getSelectedValues();
			for (int i = 0; i < selected.length; i++) {
				// setItems may bring duplicates; remove takes only the first equal name for each
				// selected value.
				items.remove(selected[i]);
			}
			showItems();
		}
	}
}
