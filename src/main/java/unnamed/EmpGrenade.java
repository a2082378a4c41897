/*
 * An EMP grenade projectile that draws a spinning, pulsing plasma glow in flight and bursts in
 * computeBoundingRadius. The burst adds a visual explosion when the camera is near, and, only
 * where the firing player is local, queries planes and turrets within 100 units and enqueues an
 * EMP EntityEvent and a FireCommand for each one that passes hitTarget's checks. update advances
 * the spin and the wobble, and onValue interpolates them with the frame fraction t.
 */
package unnamed;

import java.util.List;

/**
 * An EMP grenade that hits nearby planes and turrets.
 */
public class EmpGrenade extends Projectile
{
    /**
     * SCALE, 0.75 s in frames, goes to the Projectile constructor; TURN_RATE is a fifth of it and
     * drives the wobble.
     */
    private static final Duration SCALE = TimeUnits.framesFromSeconds(0.75f);
    private static final Duration TURN_RATE = new Duration(SCALE.getValue() / 5.0f);

    /**
     * Creates a new EMP grenade.
     * 
     * @param game The game
     */
    public EmpGrenade(Game game)
    {
        super(game, "planes/loopy/emp_grenade.poly", 20, SCALE);
        setEffects("planes/loopy/emp_fire.wav", null, null);
    }

    private float spinAngle = 0.0f;

    @Override
    public void update()
    {
        super.update();

        wobble.end();
        // The spin grows 15 per update and onValue adds 15 * t, so a frame drawn halfway (t = 0.5)
        // is turned 7.5 past the last update.
        spinAngle += 15.0f;
    }

    private Modifier wobble = new OscillatingValue(-90, -0.2f, 0.2f, TURN_RATE);

    @Override
    public void onValue(float t)
    {
        super.onValue(t);

        GlDraw.setAdditiveBlend();
        ImageRegion plasma = getGame().getResources().getTexture("planes/loopy/plasma.png");
        GlDraw.pushMatrix();
        {
            GlDraw.rotate(spinAngle + 15.0f * t);
            // With zero wobble and an elapsed fraction of 0.5 the scale is 0.2 + 0.5 = 0.7, so the
            // glow grows as the movement progresses.
            GlDraw.scaleUniform(wobble.step(t) + 0.2f + 1.0f * getMovement().getElapsedFractionAfter(t));
            GlDraw.translateBy(-plasma.getWidth() / 2, -plasma.getHeight() / 2);
            plasma.drawAll();
        }
        GlDraw.popMatrix();
        GlDraw.setNormalBlend();
    }

    @Override
    public void computeBoundingRadius()
    {
        // The visual blast is only built when round state exists and the camera is within 140 of
        // the grenade.
        if (getGame().hasRoundState() && getGame().isCameraInside(getPosition().x, getPosition().y, 140))
        {
            EmpExplosionEffect blast = new EmpExplosionEffect(getGame(), getGame().getWorld(), getPosition(), getOrientation(), 100.0f);
            getGame().getWorld().add(blast);
        }

        // Hits are found only where the firing player is local and then go through the server
        // state queue, so other clients do not enqueue the same hits.
        if (getGame().isLocalPlayer(getSource().getIndex()))
        {
            MapData map = getGame().getWorld();
            Vec2 pos = getPosition();
            for (Renderable other : (List<Renderable>) map.queryRadius((int)pos.x, (int)pos.y, 100, ShapeFlags.PLANE | ShapeFlags.TURRET))
            {
                hitTarget(pos, other);
            }
        }
    }

    private void hitTarget(Vec2 pos, Renderable target)
    {
        // The flags are tested against getType() as the code stands, together with an instanceof
        // check before the cast.
        if ((target.getType() & ShapeFlags.PLANE) != 0 && target instanceof Plane)
        {
            Plane plane = (Plane)target;
            if (getGame().getMode().canTargetEntity(getSource(), (LaserTarget)plane))
            {
                if (AttackUtil.computeHitDistance(plane, pos, 100, 8) < 100.0f)
                {
                    EntityEvent effect = new EntityEvent(getGame(), getSource().getIndex(), plane, DamageType.PLANE_EMP, 30);
                    getGame().getServerState().enqueue(effect);

                    float dist = MathUtils.angleBetween(pos, plane.getPosition());
                    FireCommand cmd = new FireCommand(getGame(), getSource(), plane, 1.0f, dist);
                    getGame().getServerState().enqueue(cmd);
                }
            }
        }
        else if ((target.getType() & ShapeFlags.TURRET) != 0 && target instanceof Turret)
        {
            Turret turret = (Turret)target;
            // A turret whose getBody2 equals the shooter's is skipped.
            if (!getSource().getBody2().equals(turret.getBody2()))
            {
                if (AttackUtil.computeHitDistance(turret, pos, 100, 8) < 100.0f)
                {
                    EntityEvent effect = new EntityEvent(getGame(), getSource().getIndex(), turret, DamageType.TURRET_EMP, 30);
                    getGame().getServerState().enqueue(effect);

                    float dist = MathUtils.angleBetween(pos, turret.getPosition());
                    FireCommand cmd = new FireCommand(getGame(), getSource(), turret, 1.0f, dist);
                    getGame().getServerState().enqueue(cmd);
                }
            }
        }
    }
}
