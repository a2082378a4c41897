/*
 * Callback that receives a ServerFilter through onFilterChanged.
 */
package unnamed;

public interface FilterListener {

	void onFilterChanged(ServerFilter filter);

}
