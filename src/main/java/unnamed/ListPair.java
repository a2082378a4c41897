/*
 * Exposes two untyped lists, keys and values, through getters.
 */
package unnamed;

import java.util.List;

public interface ListPair
{
	List getKeys();
	
	List getValues();
}
