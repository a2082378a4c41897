/*
 * A single-method interface for anything that can report a java.awt.Dimension.
 */
package unnamed;

import java.awt.Dimension;

public interface DimensionProvider {
	
	Dimension getDimension();
	
}
