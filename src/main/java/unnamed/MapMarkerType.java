/*
 * Lists the five kinds of map marker, one constant for each.
 */
package unnamed;

public enum MapMarkerType {
	FRIEND,
	PING,
	NAME,
	MAP,
	PLAYERS;
}
