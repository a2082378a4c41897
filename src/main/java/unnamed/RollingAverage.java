/*
 * Ring buffer of the last maxSamples ints. size() counts the writes made before the first wrap and
 * the full capacity after it. With capacity 3, adding 1, 2, 3 and 4 leaves 4, 2, 3, which average
 * to 3.
 */
package unnamed;

public class RollingAverage
{
	private int writeIndex;
	private int[] samples;
	private boolean filled;
	
	public RollingAverage( int maxSamples )
	{
		this.samples = new int[ maxSamples ];
	}
	
	public void add( int value )
	{
		// Add value to cache
		this.samples[ this.writeIndex++ ] = value;
		
		// Check if cache is filled
		if( this.writeIndex == this.samples.length )
		{
			// Reset write index
			this.writeIndex = 0;
			
			// Mark cache as filled
			this.filled = true;
		}
	}
	
	public boolean isFull()
	{
		return this.filled;
	}
	
	public int getSum()
	{
		int sum = 0;
		
		// Sum values
		int maxWriteIndex = this.size();
		for( int i = 0; i < maxWriteIndex; i++ )
			sum += this.samples[ i ];
		
		return sum;
	}
	
	public int size()
	{
		return this.filled ? this.samples.length : this.writeIndex;
	}
	
	public double getAverage()
	{
		// With no samples this is 0.0 / 0.0, which gives NaN.
		return (double)this.getSum() / (double)this.size();
	}
	
	public void reset()
	{
		this.writeIndex = 0;
		this.filled = false;
	}
}
