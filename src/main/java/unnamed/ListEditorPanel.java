/*
 * Swing panel with two scrolling lists side by side and a column of add, delete, up, down and
 * shuffle buttons between them. The constructor builds the widgets and layout first, then
 * registers a listener on the model's selection. Each button gets an action object that holds this
 * panel, so those actions work on the package-visible lists and items field. setItems replaces the
 * backing list and refreshes the item list's display.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ListEditorPanel extends JPanel {


  /**
   * Its selection property is observed by a ModelListener registered in the constructor.
   */
  Model model;
  /**
   * Backing data for itemList; setItems replaces its whole contents.
   */
  ArrayList items = new ArrayList();

  private JScrollPane leftScroll;
  private JScrollPane itemScroll;
  JList leftList;
  JList itemList;
  private JButton addButton;
  private JButton deleteButton;
  private JButton upButton;
  private JButton downButton;
  private JButton shuffleButton;

    public ListEditorPanel(Model model) {
        super();
        this.model = model;

        // Layout runs before the listener is registered, so both lists and all buttons exist
        // before any selection event can arrive.
        buildLayout();
        addListeners();
    }

    private void addListeners() {
      model.selection.addPropertyChangeListener(new ModelListener(this));
    }


    private void buildLayout() {
        JPanel buttonPanel = buildButtonPanel();
        JPanel itemPanel = buildItemPanel();
        JPanel leftPanel = buildLeftPanel();

        // Columns are item list at 1, buttons at 2 and left list at 3. GridBagLayout copies the
        // constraints on each add, so reusing and changing c does not affect components already
        // added.
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        add(itemPanel, c);
        c.gridx = 3;
        add(leftPanel, c);
        c.gridx = 2;
        // Zero weights keep the button column at its preferred width, so extra space goes to the
        // two lists.
        c.weightx = 0;
        c.weighty = 0;

        add(buttonPanel, c);
    }

    private JPanel buildLeftPanel() {
        JPanel result = new JPanel(new GridBagLayout());
        leftList = new JList();
        leftScroll = new JScrollPane(leftList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        result.add(leftScroll, c);
        return result;
    }

    private JPanel buildItemPanel() {
        JPanel result = new JPanel(new GridBagLayout());
        itemList = new JList();
        // No gridx or gridy is set, so the defaults apply; with one child the placement is the
        // same.
        itemScroll = new JScrollPane(itemList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        result.add(itemScroll, c);
        return result;
    }


    private JPanel buildButtonPanel() {
        JPanel result = new JPanel(new GridBagLayout());
        addButton = new JButton("<< add");
        deleteButton = new JButton(">> del");
        upButton = new JButton("up");
        downButton = new JButton("down");
        shuffleButton = new JButton("shuffle");
         GridBagConstraints c = new GridBagConstraints();
        // The buttons stack downward as gridy increases, and fill BOTH with weightx 1 gives them a
        // shared width.
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.anchor = GridBagConstraints.CENTER;
        result.add(addButton, c);
        c.gridy++;
        result.add(deleteButton, c);
        c.gridy++;
        result.add(upButton, c);
        c.gridy++;
        result.add(downButton, c);
        c.gridy++;
        result.add(shuffleButton, c);
        // Each action receives this panel.
        addButton.addActionListener(new AddSelectedItemsAction(this));
        deleteButton.addActionListener(new RemoveSelectedItemsAction(this));
        upButton.addActionListener(new MoveItemsUpListener(this));
        downButton.addActionListener(new MoveItemsDownListener(this));
        shuffleButton.addActionListener(new ListRefreshListener(this));
        return result;
    }


    /**
     * The elements are copied into items, then shown as a String array, so any non-String element
     * makes toArray throw ArrayStoreException.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        this.itemList.setListData(this.items.toArray(new String[this.items.size()]));
    }
}
