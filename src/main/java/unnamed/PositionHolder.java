/*
 * Pairs a three-float vector, zeroed on construction, with an arbitrary value.
 */
package unnamed;

class PositionHolder {
	public float[] vector;
	public Object value;

	PositionHolder() {
		this.vector = new float[3];
	}
}
