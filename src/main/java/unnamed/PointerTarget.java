package unnamed;

/**
 * What a tooltip's arrow points at: a point on screen and the direction the arrow takes there,
 * brought up to date for each drawn frame.
 */
public interface PointerTarget
{
	void update(float interpolation);

	float getX();

	float getY();

	/** In degrees. */
	float getAngle();
}
