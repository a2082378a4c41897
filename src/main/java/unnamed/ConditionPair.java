/*
 * Server-list element that counts as focused when either the base element or its paired text field
 * has focus.
 */
package unnamed;

class ConditionPair extends ElementFactory {

    final ServerList outer;
    private final TextField right;

    ConditionPair(ServerList outer, TextField right) {
        this.outer = outer;
        this.right = right;
    }

    @Override
    public boolean isFocused() {
        return super.isFocused() || right.isFocused();
    }
}
