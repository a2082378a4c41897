/*
 * An effect whose lifetime and particle count grow with a magnitude. The constructor emits a burst
 * at once, and each later update may add one slow particle. Every particle starts at the contact's
 * anchorA and heads along the contact normal, with a Gaussian spread scaled by 15 degrees.
 */
package unnamed;

public class ParticleBurst extends AnimatedEffect {
    private final Plane emitter;
    private final MapView source;
    private final Vec2 target;
    private final Contact style;
    private final float count;
    private final EntityContainer spawner;
    
    public ParticleBurst(final EntityContainer spawner, final Plane emitter, final MapView source, final Vec2 target, final Contact style, final float magnitude) {
        // Lifetime is magnitude / 70 seconds, capped at 1 second: a magnitude of 35 gives 0.5
        // seconds, and 140 gives 1.
        super(TimeUnits.framesFromSeconds(Math.min(1.0f, magnitude / 70.0f)));
        this.spawner = spawner;
        this.emitter = emitter;
        this.source = source;
        this.target = target;
        this.style = style;
        // Capped at 100 however large the magnitude is.
        this.count = MathUtils.min(100.0f, magnitude);
        this.spawnAll();
    }
    
    private void spawnAll() {
        // A count of 100 spawns round(16.67) = 17 particles, while a count below 3 rounds to 0 and
        // spawns none.
        final int toSpawn = Math.round(this.count / 6.0f);
        for (int i = 0; i < toSpawn; ++i) {
            // The speed bound is half the negated dot product of target and the normal, so it is
            // positive when target points against the normal.
            this.spawnOne(-this.target.dot(this.style.normal) / 2.0f);
        }
    }
    
    private void spawnOne(final float speed) {
        final float fromX = this.style.anchorA.x;
        final float fromY = this.style.anchorA.y;
        final Particle p = new Particle(MathUtils.randomIntRange(3, 6), MathUtils.randomFloatRange(2.0f, 6.0f));
        final float degrees = MathUtils.clamp(MathUtils.atan2Degrees(this.style.normal.y, this.style.normal.x), -180.0f, 180.0f) + 15.0f * MathUtils.nextGaussian();
        final float velocity = MathUtils.randomFloat(speed);
        p.setVelocity(MathUtils.cosDegrees(degrees) * velocity, MathUtils.sinDegrees(degrees) * velocity);
        p.setPosition(fromX, fromY);
        this.spawner.add(p);
    }
    
    @Override
    public void update() {
        super.update();
        // Each update has a one-in-three chance of adding a single particle with speed bound 1.
        if (MathUtils.oneIn(3)) {
            this.spawnOne(1.0f);
        }
    }
}
