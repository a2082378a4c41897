package unnamed;

/**
 * Counts increments for one Color2; the count starts at 0 and only goes up.
 */
class ReferenceCounter {

	private Color2 target;
    private int count;  

    public ReferenceCounter (Color2 color)
    {
        this.target = color;
    }
    
    public void increment() {
        this.count++;  
    }
    
    public int getCount() {
        return this.count;
    }
    
    public Color2 getTarget() {
    	return this.target;
    }
}
