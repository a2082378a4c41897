/*
 * A mutable pair of a RoutedMessage type and a name, with an empty constructor and setters.
 * SERIALIZER is the shared NamedTargetSerializer for it.
 */
package unnamed;

public class TypedValue {
    private RoutedMessage type;
    private String name;
    public static final Codec SERIALIZER = new NamedTargetSerializer();

    public TypedValue() {
    }

    public TypedValue(RoutedMessage aType, String aName) {
        this.setName(aName);
        this.setType(aType);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String aName) {
        this.name = aName;
    }

    public RoutedMessage getType() {
        return this.type;
    }

    public void setType(RoutedMessage aType) {
        this.type = aType;
    }
}
