/*
 * Exposes a NamedPolygon as an editable string value under a key. getValue returns the polygon's
 * computeBoundingRadius() string, and setValue casts the new value to String and sets it as the
 * polygon's name.
 */
package unnamed;

class PropertyTextField extends NamedValue<String> {
    final ObjectiveWidget owner;

    private final NamedPolygon property;

    PropertyTextField(ObjectiveWidget owner, String key, NamedPolygon base) {

        super(key);

        this.owner = owner;

        property = base;
    }

    public String getValue() {
        return property.computeBoundingRadius();
    }

    public void setValue(Object value) {
        // A value that is not a String throws ClassCastException.
        property.setName((String) value);
    }
}
