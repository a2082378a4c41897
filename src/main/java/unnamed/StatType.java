/*
 * Enumerates stat kinds, including per-plane-type kill counts.
 */
package unnamed;

public enum StatType {
	time, kills, ratio, deaths, level, experience, joined, miranda_kills, biplane_kills, bomber_kills, explodet_kills,
	loopy_kills;
}
