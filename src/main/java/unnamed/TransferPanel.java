/*
 * Swing panel with two lists side by side and add and delete buttons between them. The left list
 * shows a sorted, duplicate-free item set given through setItems, and the right list sits under a
 * Refresh button that is clicked once while the panel is built. The add and delete actions are
 * handled by listener objects that hold this panel.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TransferPanel extends JPanel {
  /**
   * The TreeSet keeps entries sorted by natural order and drops duplicates.
   */
  Set items;
  private JScrollPane sourceScroll;
  private JScrollPane targetScroll;
  JList sourceList;
  JList targetList;
  private JButton addButton;
  private JButton removeButton;
  private JButton refreshButton;

  public TransferPanel() {
    this.items = new TreeSet();

    layoutPanels();
  }

  private void layoutPanels() {
    // The source panel is built last, so the target list, both buttons and items already exist
    // when its doClick runs the refresh listener.
    JPanel buttonPanel = createButtonPanel();
    JPanel targetPanel = createTargetPanel();
    JPanel sourcePanel = createSourcePanel();

    setLayout(new GridBagLayout());

    GridBagConstraints constraints = new GridBagConstraints();

    // Columns 1, 2 and 3 hold the target list, the buttons and the source list; fill 1 is BOTH.
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    constraints.fill = 1;
    add(targetPanel, constraints);
    constraints.gridx = 3;
    add(sourcePanel, constraints);

    // Zero weights keep the button column at its preferred size while the two lists share the
    // extra space.
    constraints.gridx = 2;
    constraints.weightx = 0.0D;
    constraints.weighty = 0.0D;
    add(buttonPanel, constraints);
  }

  private JPanel createSourcePanel() {
    JPanel panel = new JPanel(new GridBagLayout());

    this.sourceList = new JList();
    // 20 and 31 are Swing's vertical-scrollbar-as-needed and horizontal-scrollbar-never policies.
    this.sourceScroll = new JScrollPane(this.sourceList, 20, 31);

    this.refreshButton = new JButton("Refresh");
    this.refreshButton.addActionListener(new FileBrowser(this));
    // Runs the refresh action once during construction.
    this.refreshButton.doClick();

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 1;
    panel.add(this.refreshButton, constraints);

    constraints.gridy += 1;
    constraints.fill = 1;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    panel.add(this.sourceScroll, constraints);

    return panel;
  }

  private JPanel createTargetPanel() {
    JPanel panel = new JPanel(new GridBagLayout());

    this.targetList = new JList();
    this.targetScroll = new JScrollPane(this.targetList, 20, 31);

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = 1;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    panel.add(this.targetScroll, constraints);

    return panel;
  }

  private JPanel createButtonPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    this.addButton = new JButton("<< add");
    this.removeButton = new JButton(">> del");

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.fill = 1;
    constraints.weightx = 1.0D;
    // Anchor 10 is CENTER.
    constraints.anchor = 10;
    panel.add(this.addButton, constraints);

    constraints.gridy += 1;
    panel.add(this.removeButton, constraints);

    this.addButton.addActionListener(new ListSelectionAdder(this));
    this.removeButton.addActionListener(new RemoveSelectedAction(this));

    return panel;
  }

  public void setItems(List list) {
    // Duplicates in list collapse and the result is sorted; copying into a String array throws
    // ArrayStoreException if any element is not a String.
    this.items.clear();
    this.items.addAll(list);
    this.targetList.setListData(this.items.toArray(new String[this.items.size()]));
  }
}
