/*
 * Distance attenuation models, each paired with an integer code; NONE carries zero.
 */
package unnamed;

public enum DistanceModel {

	INVERSE_DISTANCE(53249),
	INVERSE_DISTANCE_CLAMPED(53250),
	LINEAR_DISTANCE(53251),
	LINEAR_DISTANCE_CLAMPED(53252),
	EXPONENT_DISTANCE(53253),
	EXPONENT_DISTANCE_CLAMPED(53254),
	NONE(0);

	protected int value;


	DistanceModel(int value) {
		this.value = value;
	}
}
