/*
 * Turret projectile that flies for 1.55 seconds in frames and plays a firing sound. It is never
 * attached to the turret set as its target, which also becomes its source. In
 * computeBoundingRadius it runs an area attack at its current position and plays an explosion
 * sound there.
 */
package unnamed;

public class TurretBullet extends Projectile {
    private static final Duration FLIGHT_SCALE = TimeUnits.framesFromSeconds(1.55F);

    private Turret target;

    public TurretBullet(Game game) {
         // The flight time is converted to frames once and shared by all bullets.
         super(game, "map/turret/bullet.poly", 10, FLIGHT_SCALE);
         this.setEffects("map/turret/turret_fire.wav", null, null);
    }

    @Override
    public void initialize(Plane plane, Vec2 p1, Vec2 p2, Vec2 p3, Vec2 p4, float delta) {
         super.initialize(plane, p1, p2, p3, p4, delta);
    }

    /**
     * Also sets the turret as the bullet's source, so the turret must be a TeamMember or the cast
     * throws.
     */
    private void setTarget(Turret turret) {
         this.target = turret;
         this.setSource((TeamMember) turret);
    }

    @Override
    public void attach(Renderable other) {
         // Skips attaching to the bullet's own turret; every other renderable is passed to the
         // superclass.
         if(other != this.target) {
              super.attach(other);
         }

    }

    @Override
    public void computeBoundingRadius() {
         // Area attack centred on the bullet's current position, with the turret as target and
         // values 80 and 30 among its arguments.
         AttackUtil.fireAtTargetArea(this.getGame(), this.target, this.getPosition(), 80, 30, 0.0F, 1.0F, false, -1, true);
         WaveSound sound = this.getGame().getResources().getShader("map/turret/turret_shot_explode.wav");
         this.getGame().getRenderer().createSoundSourceAt(sound, this.getPosition()).play();
    }

    /**
     * Static forwarder to setTarget.
     */
    static void access$000(TurretBullet bullet, Turret turret) {
         bullet.setTarget(turret);
    }
}
