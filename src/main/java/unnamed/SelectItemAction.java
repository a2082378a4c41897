/*
 * Runs on the outer `ItemPicker`. It turns the show box on, replaces the selection with only the
 * picker's current item and refreshes the picker, in that order.
 */
package unnamed;

import java.util.Arrays;

class SelectItemAction extends GuardedTask
{
    final ItemPicker outer;

    SelectItemAction(ItemPicker outer, Host local)
    {
        super(local);
        this.outer = outer;
    }

    public void doWork()
    {
        outer.options.showBox.setSelected(true);
        outer.selection.setItems(Arrays.asList(outer.getCurrentItem()));
        outer.refresh();
    }
}
