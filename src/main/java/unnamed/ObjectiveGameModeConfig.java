/*
 * An Option with count and limit settings that default to 9 and 6. The constructor also sets level
 * 1 and capacity 0, and SERIALIZER is built on Option's default serializer.
 */
package unnamed;

public class ObjectiveGameModeConfig extends Option
{
    int count;
    int limit;
    
    public ObjectiveGameModeConfig() {
        this.count = 9;
        this.limit = 6;
        this.setLevel(1);
        this.setCapacity(0);
    }
    
    public int getCount() {
        return this.count;
    }
    
    public void setCount(final int count) {
        this.count = count;
    }
    
    public int getLimit() {
        return this.limit;
    }
    
    public void setLimit(final int limit) {
        this.limit = limit;
    }
    
    public static final BotProvider SERIALIZER = new ObjectiveGameModeConfigSerializer(Option.defaultSerializer);
}
