package unnamed;

/**
 * Interpolates back and forth between two values during a specified interval.
 */
public class PingPongInterpolator extends Modifier
{
	private boolean startForward;
	private float min, max, start, range;
	private final float step;
	
	private float current;

	public PingPongInterpolator(float start, boolean startForward, float val1, float val2, Duration duration)
	{
		this.startForward = startForward;
		// Initialize the fields.
		this.min = Math.min(val1, val2);
		this.max = Math.max(val1, val2);
		
		// The start position is stored relative to min, since step() adds it to min.
		this.start = start - min;
		this.range = max - min;
		// Advance per tick; a range of 10 over 5 ticks gives 2 per tick.
		this.step = this.range / duration.getValue();
		
		// Call begin to set the state.
		this.begin();
	}

	@Override
	public void begin()
	{
		this.current = start;
	}

	@Override
	public void end()
	{
		// Advances one tick and keeps current within one full cycle of twice the range.
		this.current += this.step;
		// Wrap the position once a full back-and-forth cycle is passed.
		while( this.current > 2 * this.range )
			this.current -= 2 * this.range;
	}

	@Override
	public float step( float step )
	{
		// Compute the total interpolated range.
		float total = this.current + (this.step * step);
		// Flip direction for each full range covered.
		boolean forward = this.startForward;
		// Each full range subtracted flips the direction, so 1.5 ranges past the start ends up
		// halfway back on the opposite leg.
		while( total > this.range )
		{
			total -= this.range;
			forward = !forward;
		}
		return forward ? (this.min + total) : (this.max - total);
	}
	
	public float getMax()
	{
		return max;
	}
}
