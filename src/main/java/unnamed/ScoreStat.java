/*
 * Names the two score statistics, kills and deaths.
 */
package unnamed;

public enum ScoreStat {
	KILLS,
	DEATHS
}
