/*
 * A projectile that draws a spinning, pulsing green plasma sprite over its base sprite, and whose
 * computeBoundingRadius sets off debris, an acid sound and a smoke turret that fires at nearby
 * turrets. update advances spinAngle once per tick, and drawSprite adds a fraction of a step using
 * alpha, so the glow turns smoothly between ticks. Debris and sound play on every client that has
 * round state. Only the client whose player owns the source goes on to queue commands on the
 * server state.
 */
package unnamed;

import java.util.List;

public class AcidGrenade extends Projectile {
    private static final Duration grenadeModel = TimeUnits.framesFromSeconds(0.6f);
    /**
     * Set in the static block to one fifth of grenadeModel's value and passed as the wobble's
     * Duration.
     */
    private static final Duration grenadeSpeed;

    static {
        grenadeSpeed = new Duration(grenadeModel.getValue() / 5.0f);
    }

    public AcidGrenade(Game game) {
        // grenadeModel, the 0.6-second frame duration, goes to the Projectile constructor together
        // with the model path.
        super(game,"planes/loopy/acid_grenade.poly", 10, AcidGrenade.grenadeModel);
        this.setEffects("planes/loopy/emp_fire.wav", null, null);
    }
    
    private float spinAngle = 0.0f;
    
    @Override
    public void update() {
        super.update();
        wobble.end();
        // Grows by 15 each tick without wrapping; drawSprite adds 15 * alpha, so a frame halfway
        // between ticks is turned 7.5 further.
        spinAngle += 15.0f;
    }

    /**
     * Oscillates between -0.2 and 0.2 and is added to the glow's scale in drawSprite.
     */
    private Modifier wobble = new OscillatingValue(-90.0f, -0.2f, 0.2f, AcidGrenade.grenadeSpeed);

    
    @Override
    public void drawSprite(float alpha) {
        super.drawSprite(alpha);
        // Additive blending brightens the glow where it overlaps; normal blending is set back at
        // the end so later drawing is unaffected.
        GlDraw.setAdditiveBlend();
        ImageRegion p = this.getGame().getResources().getTexture("planes/loopy/plasma_green.png");
        GlDraw.pushMatrix();
        GlDraw.rotate(this.spinAngle + 15.0f * alpha);
        // With the wobble at 0 and the elapsed fraction at 0.5 the scale is 0 + 0.2 + 0.5 = 0.7,
        // so the glow grows as the flight goes on.
        GlDraw.scaleUniform(this.wobble.step(alpha) + 0.2f + 1.0f * this.getMovement().getElapsedFractionAfter(alpha));
        // On the matrix stack this translate applies to the image first, so the texture is centred
        // on the origin before it is scaled and rotated.
        GlDraw.translateBy(-p.getWidth() / 2, -p.getHeight() / 2);
        p.drawAll();
        GlDraw.popMatrix();
        GlDraw.setNormalBlend();
    }

    @Override
    public void computeBoundingRadius() {
        // Debris is spawned only when the camera is within 100 units of the blast.
        if (this.getGame().hasRoundState() && this.getGame().isCameraInside(this.getPosition().x, this.getPosition().y, 100.0f)) {
            EmpExplosionEffect.spawnDebris(this.getWorld(), this.getGame().getResources(), this.getPosition(),
                    this.getOrientation());
        }
        if (this.getGame().hasRoundState()) {
            WaveSound ws = this.getGame().getResources().getShader("planes/loopy/acid.wav");
            AudioSource acidblast = this.getGame().getRenderer().createSoundSourceAt(ws, this.getPosition());
            acidblast.setVolume(0.75f);
            acidblast.play();
        }
        // Clients that do not own the source stop here, so the turret and the fire commands come
        // only from the owning player's client.
        if (!this.getGame().isLocalPlayer(this.getSource().getIndex())) {
            return;
        }
        SmokeTurret smokeTurret = new SmokeTurret(this.getGame(), this.getSource(), this.getPosition());
        AttachItemCommand moduleUpdate = new AttachItemCommand(this.getGame(), smokeTurret);
        this.getGame().getServerState().enqueue(moduleUpdate);
        smokeTurret.clampVelocities();
        final MapData mapData = this.getGame().getWorld();
        final Vec2 at = this.getPosition();
        // The radius is the turret's bounding radius plus 1, cast to int; the extra unit covers
        // what the cast truncates.
        for (final Renderable target : (List<Renderable>) mapData.queryRadius((int)at.x, (int)at.y, (int) (smokeTurret.getBoundingRadius() + 1.0f),
                ShapeFlags.ENTITIES)) {
            if (target instanceof Turret) {
                final Turret e = (Turret)target;
                // Turrets that share the source's body are skipped.
                if (!this.getSource().getBody2().equals(e.getBody2())) {
                    // Each turret in range gets a TriggerAction and then a FireCommand aimed along
                    // the angle from the blast point to that turret.
                    if (smokeTurret.isInRange(e.getPosition())) {
                        final TriggerAction ta = new TriggerAction(this.getGame(), this.getSource(), e, LoopyPlane.SPREAD_WIDTH);
                        this.getGame().getServerState().enqueue(ta);
                        final float degrees = MathUtils.angleBetween(at, e.getPosition());
                        final FireCommand fireCommand = new FireCommand(this.getGame(), this.getSource(), e, 1.0f, degrees);
                        this.getGame().getServerState().enqueue(fireCommand);
                    }
                }
            }
        }
    }
}
