package unnamed;

import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Represents a label/value entry in a group editor, which may or may not
 * be enabled depending on whether this value was selected.
 */
class MultiValueEditor {
  /** FieldBindings whose values are being edited. */
  private List items;
  /** List of original values, parallel to items. */
  List originalValues;
  /** The summary displayed in the label. */
  private String summary;
  /** Primary FieldBinding used for the name, component and edited value. */
  private FieldBinding firstItem;
  /** Component being edited. */
  JComponent component;
  /** Checkbox indicating whether value is enabled. */
  private JCheckBox checkBox;
  /** Value of the first item when the editor was created. */
  private Object commonValue;
  /** True if all objects have a common value. */
  private boolean allEqual;

  final LuonEditDialog owner;

  /**
   * Creates an editor for the given collection of items. The checkbox starts
   * selected only if all items share the first item's value.
   *
   * @param owner parent dialog
   * @param selectedItems a collection of items to edit, of type FieldBinding.
   */

  public MultiValueEditor(LuonEditDialog owner, Collection selectedItems) {
    // Items are refreshed first so that the original values captured below and the shared-value
    // check read current data.
    this.owner = owner;
    items = new ArrayList(selectedItems);
    for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
      FieldBinding fieldBinding = (FieldBinding) iterator.next();
      fieldBinding.refresh();
    }

    // Original values are kept in the same order as items, since revert pairs them by index.
    originalValues = new ArrayList(selectedItems.size());
    for (Iterator iterator = selectedItems.iterator(); iterator.hasNext(); ) {
      FieldBinding fieldBinding = (FieldBinding) iterator.next();
      originalValues.add(fieldBinding.getValue());
    }

    summary = buildSummary(selectedItems);
    // selectedItems must not be empty; next() on an empty iterator throws NoSuchElementException.
    firstItem = (FieldBinding) selectedItems.iterator().next();
    component = firstItem.getSwingComponent();

    checkBox = new JCheckBox(ActionFactory.createAction("", 0, 0,
      new EnabledUpdater(this)));

    commonValue = firstItem.getValue();

    //Check if all values are equal; initialize checkbox selected state.

    allEqual = true;
    // Stops at the first item whose value differs from the first item's value; null values compare
    // equal to each other.
    for (Iterator iterator = selectedItems.iterator(); iterator.hasNext(); ) {
      FieldBinding fieldBinding = (FieldBinding) iterator.next();
      if (!Comparisons.equalNullSafe(commonValue, fieldBinding.getValue())) {
        allEqual = false;
        break;
      }
    }
    checkBox.setSelected(allEqual);
    // The component starts disabled when the items disagree, so it is only edited once the user
    // ticks the checkbox.
    component.setEnabled(isChecked()); //Mark as enabled if all equal.
  }

  /**
   * Returns a summary of the given collection of FieldBindings in a text string;
   * each category appears as its member count followed by its name, for example
   * "2 items", separated by commas.
   */
  private String buildSummary(Collection c) {
    // Groups by the mapped name into a TreeMap, so categories are listed in sorted order.
    Map removalMap = CollectionUtils.groupByOrdered(new NameMapper(this), c);
    StringBuilder buffer = new StringBuilder();
    for (Iterator i = removalMap.keySet().iterator(); i.hasNext();) {
      String key = (String) i.next();
      List items = (List) removalMap.get(key);
      buffer.append(items.size()).append(" ").append(key).append(", ");
    }
    // Drops the trailing ", "; for example "2 a, 1 b, " becomes "2 a, 1 b". An empty collection
    // gives "".
    return buffer.substring(0, Math.max(0, buffer.length() - 2));
  }

  public JComponent getComponent() {
    return component;
  }

  public JCheckBox getCheckBox() {
    return checkBox;
  }

  public String getLabel() {
    return firstItem.getName();
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  /**
   * True if the value of this component should be updated; item components
   * unchecked are ignored.
   */
  public boolean isChecked() {
    return checkBox.isSelected();
  }

  /**
   * Returns true if the given value has changed.
   */
  public boolean isChanged() {
    // An unticked editor never reports a change, so apply leaves its items untouched.
    if (isChecked()) {
      //Send a focus-lost event to the component before reading its value.

      firstItem.getSwingComponent().dispatchEvent(
        new FocusEvent(owner.contentPanel, FocusEvent.FOCUS_LOST));
      if (!allEqual) {
        //We started with unequal values, so any value counts as a change.
        return true;
      }
      else {
        // Compares the starting value with what getComponent returns for the first item.
        return !Comparisons.equalNullSafe(commonValue, firstItem.getComponent());
      }
    }
    else {
      return false;
    }
  }

  /**
   * Sets all items to the value edited in the first item, if it changed.
   * Returns false if setting a value threw an exception, true otherwise.
   */

  public boolean apply() {
    if (isChanged()) {
      try {
        // The same value is written to every item, including the first.
        Object firstItemValue = firstItem.getComponent();
        for (Iterator i = items.iterator(); i.hasNext();) {
          FieldBinding fb = (FieldBinding) i.next();
          fb.setValue(firstItemValue);
        }
        return true;
      }
      catch (Exception ex) {
        // Items updated before the exception keep their new value; revert restores them from
        // originalValues.
        return false;
      }
    }
    return true;
  }

  /**
   * Resets the values of the items in this batch editor with the previous
   * value.
   */
  public void revert() {
    // Restores each item from originalValues at the same index; originalValues was filled in the
    // same order as items.
    for (int i = 0; i < items.size(); i++) {
      FieldBinding fieldBinding = (FieldBinding) items.get(i);
      fieldBinding.setValue(originalValues.get(i));
    }
  }
}
