/*
 * Swing panel of role checkboxes that converts between PlayerType lists and box states. The Vote
 * box is laid out and reported only when showVote is set; Admin and Anonymous are always present.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class RoleCheckPanel extends JPanel {
	private JCheckBox voteBox;
	private JCheckBox adminBox;
	private JCheckBox anonymousBox;
	private boolean showVote;

	public RoleCheckPanel(boolean showVote,
			List currentRoles) {
		super();
		this.showVote = showVote;
		this.buildLayout();
		// Must follow buildLayout, which creates the boxes that setSelectedRoles ticks.
		this.setSelectedRoles(currentRoles);
	}

	private void buildLayout() {
		this.setLayout(new GridBagLayout());
		this.voteBox = new JCheckBox("Vote");
		this.adminBox = new JCheckBox("Admin");
		this.anonymousBox = new JCheckBox("Anonymous");
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 1;
		// 17 is GridBagConstraints.WEST, which keeps each box at the left of its cell.
		cons.anchor = 17;
		if (this.showVote) {
			this.add(this.voteBox, cons);
			++cons.gridx;
		}
		this.add(this.adminBox, cons);
		++cons.gridx;
		this.add(this.anonymousBox, cons);
		++cons.gridx;
		// The trailing empty panel takes all spare width, so the boxes stay packed at the left.
		cons.weightx = 1.0;
		this.add(new JPanel(), cons);
	}

	public List getSelectedRoles() {
		List roles = new ArrayList();
		if (this.showVote && this.voteBox.isSelected()) {
			roles.add(PlayerType.VOTE);
		}
		if (this.adminBox.isSelected()) {
			roles.add(PlayerType.ADMINISTRATOR);
		}
		if (this.anonymousBox.isSelected()) {
			roles.add(PlayerType.ANONYMOUS);
		}
		return roles;
	}

	public void setSelectedRoles(List selectedRoles) {
		// All boxes are cleared first, so roles missing from the list end up unticked; a null list
		// throws NullPointerException at size().
		this.voteBox.setSelected(false);
		this.adminBox.setSelected(false);
		this.anonymousBox.setSelected(false);
		for (int i = 0; i < selectedRoles.size(); ++i) {
			PlayerType role = (PlayerType) selectedRoles.get(i);
			if (role == PlayerType.ADMINISTRATOR) {
				this.adminBox.setSelected(true);
			} else if (role == PlayerType.ANONYMOUS) {
				this.anonymousBox.setSelected(true);
			} else {
				// Roles other than the three known ones are skipped. Vote can be ticked while
				// hidden, but getSelectedRoles ignores it in that case.
				if (role != PlayerType.VOTE) {
					continue;
				}
				this.voteBox.setSelected(true);
			}
		}
	}
}
