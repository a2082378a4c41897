/*
 * Hands out the indices 0 to size-1 in shuffled passes, reshuffling after each full pass. The
 * cursor starts at size, so the constructor's shuffle covers the whole deck.
 */
package unnamed;

public class ShuffleDeck
{
	private final int[] deck;
	private final boolean avoidRepeat;
	private int cursor;
	
	public ShuffleDeck(int size, boolean avoidRepeat)
	{
		if(size < 1)
			throw new IllegalArgumentException("Size must be >= 1");
		// With a single slot the swap below never runs.
		if(size == 1) avoidRepeat = true;
		
		deck = new int[size];
		for (int i = 0; i < size; i++)
			deck[i] = i;
		this.avoidRepeat = avoidRepeat;
		cursor = size;
		shuffle();
	}
	
    public int next()
    {
    	if (cursor == deck.length)
    	{
    		int last = deck[deck.length - 1];
    		shuffle();
    		// When avoidRepeat is false, a new pass that starts with the previous pass's last
    		// value swaps that value to another slot. For example, a pass ending in 3 followed by
    		// [3,0,2,1] moves 3 out of slot 0.
    		if(!avoidRepeat && deck[0] == last && deck.length > 1)
    		{
    			int i = 1 + MathUtils.randomInt(deck.length - 1);
    			int tmp = deck[0];
    			deck[0] = deck[i];
    			deck[i] = tmp;
    		}
    	}
    	return deck[cursor++];
    }
    
    public void shuffle()
    {
        // Only the first cursor slots are swapped, each with slot i plus randomInt(remaining).
        // Both callers here enter with cursor equal to the length.
        for (int i = 0; i < cursor; i++)
        {
        	int remaining = deck.length - i; 
        	int j = i + MathUtils.randomInt(remaining);
            int tmp = deck[i];
            deck[i] = deck[j];
           deck[j] = tmp;
        }
		cursor = 0;
    }
}
