/*
 * Joins a field binding's name, component class and live Swing component class with pipes into a
 * key, offered through the Transformer interface.
 */
package unnamed;

import javax.swing.JComponent;

class ItemKeyFormatter implements Transformer {

    final ItemTable owner;

    ItemKeyFormatter(ItemTable owner) {
        this.owner = owner;
    }


    public String formatKey(FieldBinding binding) {
        JComponent comp = binding.getSwingComponent();
        return binding.getName() + "|" + binding.getComponentClass() + "|" + comp.getClass();
    }

    public Object transform(Object object) {
        // Any input that is not a FieldBinding fails with ClassCastException.
        return formatKey((FieldBinding) object);
    }

}
