package unnamed;

/**
 * Counts increments for one RgbaColor; the count starts at 0 and only goes up.
 */
class ReferenceCounter {

	private RgbaColor target;
    private int count;  

    public ReferenceCounter (RgbaColor color)
    {
        this.target = color;
    }
    
    public void increment() {
        this.count++;  
    }
    
    public int getCount() {
        return this.count;
    }
    
    public RgbaColor getTarget() {
    	return this.target;
    }
}
