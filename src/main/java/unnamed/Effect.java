/*
 * An effect that updates, ticks, reports when it is finished, and saves or loads its state as
 * bits.
 */
package unnamed;

import java.io.IOException;

public interface Effect
{
	boolean isFinished();
	
	void update();
	
	void tick();
	
	void saveState( BitOutputStream out ) throws IOException;

	void loadState( BitInputStream in );
}
