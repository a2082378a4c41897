/*
 * Sums elapsed time per tag in a tag-sorted map. Each mark adds the time since the previous mark
 * or reset to that tag's total and restarts the interval, while suspend stops marks from
 * recording.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Timing profiler - can be used to obtain rough timings of code modules.
 */
public class TimingProfiler
{
	private static final Logger log = Logger.getLogger( TimingProfiler.class );
	
	private Map timings = new TreeMap();
	private double lastTime;
	private boolean paused;
	
	public TimingProfiler()
	{
		resetTimer();
	}

	public TimingProfiler suspend()
	{
		paused = true;
		return this;
	}
	
	private double currentTime()
	{
		return Clock.now();
	}

	public void resetTimer()
	{
		lastTime = currentTime();
	}

	public void mark( String tag )
	{
		if( !paused )
		{
			final double time = currentTime();
			Double previousTime = (Double)timings.get( tag );
	    	if( previousTime == null )
	    	{
	    		previousTime = new Double( 0.0 );
	    	}
			// For example, a reset at 0.4, mark a at 1.0, mark b at 1.3 and mark a at 1.5 give a =
			// 0.8 and b = 0.3.
			timings.put( tag, previousTime + (time - lastTime) );
			lastTime = time;
		}
	}
}
