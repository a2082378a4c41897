/*
 * Produces a value that swings along a sine curve between min and max. end() advances a degree
 * angle by 180/period per call, and step(percentage) interpolates within the current call without
 * changing the stored angle.
 */
package unnamed;

public class OscillatingValue extends Modifier {

    private float angle;

    private float increment;

    private final float fullCircle = 360.0f;

    private final float start;

    private final float min;

    private final float max;

    public OscillatingValue(float start, float min, float max, Duration period) {
        this.start = start;
        this.min = Math.min(min, max);
        // Bounds given in the wrong order are swapped, so min <= max holds.
        this.max = Math.max(min, max);
        setPeriod(period.getValue());

        begin();
    }

    public void setPeriod(float seconds) {
        // Half a turn spread over the period; e.g. a period of 2 gives 90 degrees per end() call.
        increment = 180.0f / seconds;
    }

    @Override
    public void begin() {
        angle = start;
    }

    @Override
    public void end() {
        angle += increment;
        // Brings the angle back to at most 360, subtracting repeatedly if needed; e.g. 400 becomes
        // 40.
        while (angle > fullCircle) {
            angle -= fullCircle;
        }
    }

    @Override
    public float step(float percentage) {
        // With min 0 and max 1, an angle of -90 gives a sine of -1 and a result of 0, and 90
        // degrees gives 1.
        float angle = this.angle + (percentage * increment);

        // this will modulate from min to max and back etc
        return min + ((1.0f + MathUtils.sinDegrees(angle)) * (max - min) * 0.5f);
    }

}
