/*
 * Implements a timed smoke area shaped as an eight-vertex polygon that lives for SMOKE_SCALE
 * frames, driven by the animator Delay. On the machine whose local player owns it, update tests
 * the client state's planes against the polygon during the first 80% of its life. For each
 * targetable plane, the first time it is inside, a TriggerAction and a FireCommand are enqueued.
 * On clients, onValue draws four rotating smoke puffs that grow and fade out. read and write carry
 * position, angle, elapsed time and owner handle in matching order, and dispose on the server
 * queues a NuonRemovalAction.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmokeTurret extends Polygon implements Refreshable, NetworkObject
{
    /**
     * The lifetime of the smoke.
     */
    public static final Duration SMOKE_SCALE = TimeUnits.framesFromSeconds(2.6f);

    // colors for drawing
    public static final RgbaColor HIGHLIGHT_COLOR = new RgbaColor(0.6f, 1.0f, 0.6f);
    public static final RgbaColor NORMAL_COLOR = new RgbaColor(0.0f, 0.9f, 0.0f);

    private Game world;
    private TeamMember position;

    /**
     * Drives the lifetime and the animation of the smoke.
     */
    private Delay animator;

    /**
     * Planes already hit; clampVelocities adds to it and dispose clears it, so a plane is hit at
     * most once per smoke.
     */
    private Set hitTargets = new HashSet();
    
    /**
     * The current collision type.
     */
    private int cooldown;

    // smoke sprites
    private ImageRegion[] smokeSprites;

    // offsets for the smoke puffs
    private Vec2[] offsets;
    /**
     * Per-puff starting angle and signed spin rate, indexed like offsets; all three arrays are
     * created only on clients.
     */
    private float[] baseAngles;
    private float[] angleSpeeds;

    /**
     * The squared radius of the smoke area.
     */
    private float rangeSq;
    
    
    public SmokeTurret(Game world)
    {
        super(PolygonShape.createVertices(8, 141.0f, 141.0f), true);
        
        // The squared bounding radius serves as a cheap pre-filter in isInRange before the exact
        // polygon test.
        this.rangeSq = (getBoundingRadius()*getBoundingRadius());
        
        this.world = world;
        this.animator = new Delay((SMOKE_SCALE));

        // set up smoke sprites
        if (world.isClient())
        {
            this.smokeSprites = new ImageRegion[2];
            ExceptionSafeLookup atlas = world.getResources();
            this.smokeSprites[0] = atlas.getTexture("effects/smoke_white1.png");
            this.smokeSprites[1] = atlas.getTexture("effects/smoke_white2.png");
            this.offsets = new Vec2[4];
            this.baseAngles = new float[offsets.length];
            this.angleSpeeds = new float[offsets.length];

            for (int i = 0; i < this.offsets.length; i++)
            {
                // offsets arranged evenly
                float angle = i*((360f/offsets.length));
                float radius = 34.0f;
                // With four offsets the angles are 0, 90, 180 and 270 degrees, 34 units from the
                // center: i = 1 gives about (0, 34).
                this.offsets[i] = new Vec2(radius*MathUtils.cosDegrees(angle), radius*MathUtils.sinDegrees(angle));
                this.baseAngles[i] = MathUtils.randomFloat(360f);

                // random speed between 0.8-1.5
                float speed = MathUtils.randomFloatRange(0.8f, 1.5f);

                // flip rotation direction
                if (MathUtils.oneIn(2))
                {
                    speed = -speed;
                }

                this.angleSpeeds[i] = speed;
            }
        }
    }

    public SmokeTurret(Game world, TeamMember position, Vec2 target)
    {
        this(world);
        setPosition(position);
        // The owner goes into the position field through setPosition, while the target vector sets
        // the actual location.
        getPosition().set(target);
        setOrientation(MathUtils.randomFloat(360f));
    }

    private void setPosition(TeamMember entity)
    {
        this.position = entity;

        if (world.isClient())
        {
            Plane player = world.getClientState().getCurrentUnit();

            Texture texture = this.smokeSprites[0].getTextures()[0];

            // The layer depends on whether no unit is controlled or the owner can target the
            // current unit; the random addition then varies it per instance.
            if ((player == null) || (world.getMode().canTargetEntity(entity, player)))
            {
                this.cooldown = LayerIds.getMinorLayer8(2, texture);
            }
            else
            {
                this.cooldown = LayerIds.getMinorLayer5(15, texture);
            }

            // random offset
            this.cooldown += MathUtils.randomInt(200);
        }
    }

    /**
     * True for the first 80% of the lifetime, about the first 2.08 of 2.6 seconds; hits and debug
     * outlines stop after that.
     */
    public boolean computeBoundingRadius()
    {
        // disable effects if almost dead
        if (this.animator.getElapsedFraction() < 0.8f)
        {
            return true;
        }

        return false;
    }

    @Override
    public int getType()
    {
        return 0;
    }

    @Override
    public int getCollisionFlags()
    {
        return 0;
    }

    @Override
    public void update()
    {
        super.update();
        
        // update animator
        this.animator.tick();

        // if enabled and part of the game
        if (this.computeBoundingRadius() && (world.isLocalPlayer(position.getIndex())))
        {
            // Hits are processed only while the effect window is open and the owner's index is a
            // local player; elsewhere update only advances the timer.
            clampVelocities();
        }
    }

    /**
     * Trigger actions on targetable planes in range that were not hit yet.
     */
    public void clampVelocities()
    {
        GameMode getMode = world.getMode();
        List planes = world.getClientState().getUnits();
        for (int i = 0; i < planes.size(); i++)
        {
            Plane o = (Plane) planes.get(i);
            // A plane qualifies when the mode lets the owner target it, it has not been hit yet,
            // and it lies inside the polygon.
            if ((getMode.canTargetEntity(this.position, o)) && (!hitTargets.contains(o)) && (isInRange(o.getPosition())))
            {
                // hit each plane only once
                hitTargets.add(o);
                TriggerAction action = new TriggerAction(this.world, this.position, o, LoopyPlane.SPREAD_WIDTH);
                world.getServerState().enqueue(action);

                float angle = MathUtils.angleBetween(this.getPosition(), o.getPosition());
                FireCommand command = new FireCommand(this.world, this.position, o, 1.0f, angle);
                world.getServerState().enqueue(command);
            }
        }
    }

    /**
     * Returns true if Z is nearby.
     */
    public boolean isInRange(Vec2 z)
    {
        Vec2 d = this.getPosition();

        // Strict comparison: a point exactly at the bounding radius is rejected before the polygon
        // test.
        if ((d.distanceSquared(z)) < this.rangeSq)
        {
            // perform a more exact check in local coordinates
            float dx = z.x - d.x;
            float dy = z.y - d.y;
            Matrix2 shape = this.getShape();

            // The offset is multiplied by the shape matrix to get local coordinates, which are
            // tested against the untransformed vertices.
            if (Polygons.containsPoint(this.getVertices(), dx*shape.a + dy*shape.c, dx*shape.b + dy*shape.d))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getLayer()
    {
        return this.cooldown;
    }

    @Override
    public void onValue(float dt)
    {
        // time drives puff spin and life, the elapsed fraction from 0 to 1, drives growth and
        // fading; both are projected dt ahead.
        float time = this.animator.getElapsedAfter(dt);
        float life = this.animator.getElapsedFractionAfter(dt);

        // fade out near the end of life
        float alpha = 0.775f;

        if (life > 0.6f)
        {
            // From 60% of life alpha falls linearly to zero: at life 0.8 the remap gives 0.5, so
            // alpha is 0.3875.
            alpha *= MathUtils.remap(life, 0.6f, 1.0f, 1.0f, 0.0f);
        }

        Plane player = world.getClientState().getCurrentUnit();
        if ((player != null) && (world.getMode().canTargetEntity(player, this.position)))
        {
            GlDraw.setColorAlpha((HIGHLIGHT_COLOR), alpha);
        }
        else
        {
            GlDraw.setColorAlpha((NORMAL_COLOR), alpha);
        }

        GlDraw.pushMatrix();
        GlDraw.translate(this.getPosition());
        GlDraw.rotate(this.getOrientation());

        // draw one smoke puff per offset
        for (int i = 0; i < this.offsets.length; i++)
        {
            ImageRegion lightning = this.smokeSprites[i%this.smokeSprites.length];
            float width = lightning.getWidth();
            // Puff size grows from 81.6 at life 0 to 163.2 at life 1.
            float scale = 136.0f*(0.60f + 0.60f*life);

            GlDraw.pushMatrix();
            GlDraw.translate(this.offsets[i]);
            GlDraw.rotate(this.baseAngles[i] + this.angleSpeeds[i]*time);
            // Dividing by the sprite width makes the drawn width equal scale, and the following
            // translate centers the sprite on its offset.
            GlDraw.scaleUniform(scale/width);
            GlDraw.translateBy(-width/2f, -lightning.getHeight()/2f);
            lightning.drawAll();
            GlDraw.popMatrix();
        }

        GlDraw.popMatrix();

        // draw bounding radius if debugging
        if (Colors.debugMode && (this.computeBoundingRadius()))
        {
            // The base polygon is drawn only in debug mode and only during the effect window.
            super.onValue(dt);
        }
    }

    public void refresh()
    {
        this.animator.expire();
    }

    @Override
    public boolean isActive()
    {
        return !this.animator.isExpired();
    }

    public ChainedHandler getModel()
    {
        return new BaseRule(this, false);
    }

    public void onDetach(Game game)
    {
        this.animator.expire();
    }

    public void onAttach(Game game)
    {
        game.getWorld().add(this);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        
        // Only the server queues the removal action, while hit records are cleared on every side.
        if (world.isServer())
        {
            // queue the removal of this smoke
            world.getServerState().enqueue(new NuonRemovalAction(this.world, this));
        }
        
        this.hitTargets.clear();
    }

    /**
     * Same order as write: position, angle, elapsed time, owner; the owner goes through
     * setPosition so clients also recompute the draw layer.
     */
    public void read(BitInputStream cs)
    {
        // read position
        WireCodecs.readBoundedPoint(cs, this.getPosition(), world.getWorld(), 50);
        setOrientation(WireCodecs.readAngle(cs));

        // read elapsed time
        this.animator.setElapsed(cs.readRange(0, (int)(SMOKE_SCALE.getValue()+1)));

        // read owner
        setPosition((TeamMember) world.getHandle(cs, TeamMember.class).resolve(world));
    }

    /**
     * Elapsed time is rounded into the integer range 0 to SMOKE_SCALE + 1, which read uses as its
     * bounds.
     */
    public void write(BitOutputStream ap)
    {
        // write position
        WireCodecs.writeBoundedPoint(ap, this.getPosition(), world.getWorld(), 50);
        WireCodecs.writeAngle(ap, getOrientation());

        // write current timer
        ap.writeRangedInt(0, (int)(SMOKE_SCALE.getValue()+1), Math.round(this.animator.getCurrent()));

        // write owner
        Handle position = world.getHandle(this.position);
        world.writeHandle(ap, position);
    }
}
