/*
 * Single-method callback taking a FloatCallback action and a repeat count.
 */
package unnamed;

public interface UpdateCallback {

	public void onUpdate(FloatCallback action, int repeatCount);

}
