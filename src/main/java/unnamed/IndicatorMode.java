/*
 * Enumerates the three indicator modes, NONE, POINTS and VIEW, with ordinals 0 to 2.
 */
package unnamed;

public enum IndicatorMode{
	NONE,
	POINTS,
	VIEW
}
