/*
 * Swing editor for a sorted set of UUIDs. It has an input panel on the left, add and del buttons
 * in a middle column, and a scrolling JList on the right. The listeners are built with this panel
 * and use its package fields. The add button starts disabled.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

@SuppressWarnings({
		"rawtypes", "unchecked"
})
public class UuidListPanel extends JPanel {

	static final Logger log = Logger.getLogger(UuidListPanel.class);
	// Because this is a TreeSet, setUuids drops duplicates and lists entries in sorted order.
	Set uuids = new TreeSet();
	private JScrollPane scrollPane;
	JList list;
	UuidInputPanel input;
	JButton addButton;
	private JButton removeButton;

	public UuidListPanel() {
		super();
		init();
	}

	private void init() {
		JPanel buttonPanel = createButtonPanel();
		JPanel editorPanel = createEditorPanel();
		JPanel scrollable = createListPanel();

		// Columns 1 and 3 have weight 1 and share any extra space. Column 2, added last, has
		// weight 0 and keeps the buttons at their natural width.
		setLayout(new GridBagLayout());
		GridBagConstraints bag = new GridBagConstraints();
		bag.gridx = 1;
		bag.gridy = 1;
		bag.weightx = 1.0d;
		bag.weighty = 1.0d;
		bag.fill = GridBagConstraints.BOTH;
		add(editorPanel, bag);
		bag.gridx = 3;
		add(scrollable, bag);
		bag.gridx = 2;
		bag.weightx = 0.0d;
		bag.weighty = 0.0d;
		add(buttonPanel, bag);
	}

	private JPanel createListPanel() {
		JPanel scrollable = new JPanel(new GridBagLayout());
		list = new JList();
		// Wide entries are clipped because there is never a horizontal scroll bar.
		scrollPane = new JScrollPane(this.list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		GridBagConstraints pb = new GridBagConstraints();
		pb.gridx = 1;
		pb.gridy = 1;
		pb.fill = GridBagConstraints.BOTH;
		pb.weightx = 1.0d;
		pb.weighty = 1.0d;
		scrollable.add(scrollPane, pb);
		return scrollable;
	}

	private JPanel createEditorPanel() {
		JPanel editorPanel = new JPanel(new GridBagLayout());
		this.input = new UuidInputPanel(new EnableListener(this));
		GridBagConstraints ep = new GridBagConstraints();
		ep.fill = GridBagConstraints.BOTH;
		ep.anchor = GridBagConstraints.CENTER;
		editorPanel.add(this.input, ep);
		return editorPanel;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel(new GridBagLayout());

		this.addButton = new JButton("add");
		this.addButton.setEnabled(false);
		this.removeButton = new JButton("del");
		GridBagConstraints bp = new GridBagConstraints();
		bp.gridx = 1;
		bp.gridy = 1;
		bp.fill = GridBagConstraints.BOTH;
		bp.weightx = 1.0d;
		bp.anchor = GridBagConstraints.CENTER;
		buttonPanel.add(this.addButton, bp);
		bp.gridy++;
		buttonPanel.add(this.removeButton, bp);

		this.addButton.addActionListener(new UuidAddListener(this));
		this.removeButton.addActionListener(new RemoveAction(this));
		return buttonPanel;
	}

	public void setUuids(List uuids) {
		this.uuids.clear();
		this.uuids.addAll(uuids);
		// The list shows a snapshot array, so later changes to uuids appear only after another
		// setListData. The set must hold only UUIDs, or toArray throws ArrayStoreException.
		this.list.setListData(this.uuids.toArray(new UUID[this.uuids.size()]));
	}
}
