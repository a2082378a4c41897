/*
 * Pairs a target player slot with its distance as a float.
 */
package unnamed;

public class TargetInfo {
	public PlayerSlot target;
	public float distance;
}
