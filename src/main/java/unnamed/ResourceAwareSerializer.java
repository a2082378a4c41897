/*
 * Base class for BotProvider serializers that carry a fixed name and a ProjectResources instance,
 * both set once in the constructor. Subclasses supply the read and write methods.
 */
package unnamed;

public abstract class ResourceAwareSerializer<T> implements BotProvider<T>
{
    private final String name;
    private final ProjectResources value;

    public ResourceAwareSerializer(final String name, final ProjectResources value) {
        super();
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public ProjectResources getValue() {
        return this.value;
    }
}
