package unnamed;

/**
 * The column the server list is sorted by.
 */
public enum ServerSortKey
{
	/**
	 * Declaration order fixes the ordinals; reordering changes them.
	 */
	FRIEND, PING, NAME, MAP, PLAYERS
}
