package unnamed;

/**
 * Base for the serializers of map entities whose parts are looked up by name: a type lookup and a
 * handler lookup, both fixed at construction.
 */
public abstract class EntitySerializer implements BotProvider
{
    private final String name;
    private final ExceptionSafeLookup typeLookup;
    private final ExceptionSafeLookup handlerLookup;

    /**
     * All three values are stored exactly as passed and are not checked for null. The getters
     * return these same references.
     */
    public EntitySerializer(final String name, final ExceptionSafeLookup typeLookup, final ExceptionSafeLookup handlerLookup) {
        super();
        this.name = name;
        this.typeLookup = typeLookup;
        this.handlerLookup = handlerLookup;
    }

    public String getName() {
        return this.name;
    }

    public ExceptionSafeLookup getTypeLookup() {
        return this.typeLookup;
    }

    public ExceptionSafeLookup getHandlerLookup() {
        return this.handlerLookup;
    }
}
