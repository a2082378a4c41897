/*
 * Resolves an area attack around a target point. It may spawn an explosion effect, then, only for
 * the local player, finds planes and structures in range and enqueues knockback and damage
 * commands on the server state. fireAtTarget and fireAtTargetScaled fill in defaults and pass
 * everything to fireAtTargetArea. That method uses computeHitDistance to find how near each shape
 * lies to the blast and distanceFactor to turn that distance into a strength. Damage is never
 * applied directly here; it is queued as commands.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AttackUtil
{
    private static final Logger LOG = Logger.getLogger(AttackUtil.class);
    
    /**
     * Shorthand for full self-damage (scale 1) without forceSlow.
     */
    public static ExplosionEffect fireAtTarget(Game g, TeamMember origin, Vec2 target,
                                       int range, int damage, float accuracy)
    {
        return fireAtTargetScaled(g, origin, target, range, damage, accuracy, 1, false); 
    }
    
    /**
     * @return The ExplosionEffect or null
     */
    public static ExplosionEffect fireAtTargetScaled(Game g, TeamMember origin, Vec2 target,
                                       int range, int damage, float accuracy, float teamDamageScale, boolean forceSlow)
    {
        // The origin's index is the value isLocalPlayer is asked about, and a visual effect is
        // always requested.
        return fireAtTargetArea(g, origin, target, range, damage, accuracy, teamDamageScale, forceSlow, origin.getIndex(), true);
    }
    
    /**
     * @param dist
     * @param range
     * @return 1 close to the point the shot was aimed at, falling towards 0
     * at the edge of the range.
     */
    public static float distanceFactor(float dist, float range)
    {
        // 0 =edge, 1=point
        return Math.min(1f, (range - dist) / (range * 0.65f));
    }
    
    static int activeCount = 0;
    static int pendingCount = 0;

    static List pendingShots = new ArrayList();
    static List pendingEffects = new ArrayList();
    
    public static ExplosionEffect spawnEffect(Game g, final MapData map, Vec2 target, int range)
    {
        // Particle count grows with radius using integer division: range 100 gives 100 / 16 = 6,
        // so 8 particles. Medium filtering halves that to 4 and low filtering disables particles.
        int particles = Math.round(2 + range / 16);
        Priority effectLoadPeriod = g.getOptions().getDisplaySettings().getFiltering();
        if (effectLoadPeriod == Priority.MEDIUM)
            particles /= 2;
        else if (effectLoadPeriod == Priority.LOW)
            particles = 0;
        
        ExplosionEffect effect = new ExplosionEffect(g, map, target, range, particles);
        // The effect is added to the map here, so callers need not add it again.
        map.add(effect);
        
        return effect;
    }
    
    /**
     * Applies damage and knockback to everything within range of the target.
     * 
     * @param visualEffect Determines whether to spawn an explosion effect where the shot was pointed. 
     * @return The ExplosionEffect or null
     */
    public static ExplosionEffect fireAtTargetArea(Game g, TeamMember origin, Vec2 target,
                                       int range, int damage, float accuracy, float teamDamageScale, boolean forceSlow, int maxDistance, boolean visualEffect)
    {
        ExplosionEffect effect = null;
        
        target = new Vec2(target);
        
        MapData map = g.getWorld();
        
        // Effects are spawned only in windowed mode and only when the camera is within range plus
        // 40 units of the target, so distant blasts cost nothing to draw.
        if (g.isWindowed() && visualEffect)
        {
            if (g.isCameraInside(target.x, target.y, range + 40))
                effect = spawnEffect(g, map, target, range);
        }
        
        // Only the player whose index was passed applies damage and knockback; everyone else gets
        // just the visual effect, which is null when none was spawned.
        if (!g.isLocalPlayer(maxDistance))
            return effect;
        
        // The query result is copied into a new list before iterating; only planes and structures
        // are asked for.
        List ents = new ArrayList(map.queryRadius((int)target.x, (int)target.y,
                                  range, ShapeFlags.PLANE | ShapeFlags.STRUCTURE));

        GameMode gameMode = g.getMode();
        
        for (Renderable r : (List<Renderable>) ents)
        {
            if ((r.getType() & ShapeFlags.PLANE) != 0 &&
                r instanceof Plane)
            {
                Plane t = (Plane)r;
                
                // With forceSlow every living plane is hit, including ones the game mode would not
                // let the origin target; otherwise the game mode decides.
                if (forceSlow ? !t.isAlive() : !gameMode.canTargetEntity(origin, t))
                    continue;
                
                // A direct ray plus eight more measure how close the blast reaches the plane's
                // shape; a miss returns a value far above range.
                float dist = computeHitDistance(t, target, range, 8);
                
                if (dist < range)
                {
                    // With range 100, dist 20 gives min(1, 80 / 65) = 1, dist 67.5 gives 0.5 and
                    // dist 100 gives 0, so the inner 35 percent of the radius takes full damage.
                    float factor = distanceFactor(dist, range);
                    
                    float totalDamage = factor * damage;
                    
                    // Only the shooter's own plane is scaled by teamDamageScale; fireAtTarget
                    // passes 1, so by default it takes full damage.
                    if (t == origin)
                        totalDamage *= teamDamageScale;
                    
                    if (g.isLocalPlayer(maxDistance))
                    {
                        float angle = MathUtils.angleBetween(target, t.getPosition());
                        
                        // Knockback pushes away from the blast centre and shrinks with distance
                        // and plane mass: accuracy 2, factor 0.5 and mass 10 give 5 * 2 * 0.5 / 10
                        // = 0.5.
                        float grossForce = 5 * accuracy * factor / t.getMass();
                        float xforce = grossForce * MathUtils.cosDegrees(angle);
                        float yforce = grossForce * MathUtils.sinDegrees(angle);
                        
                        // Knockback is queued before the damage command for the same plane.
                        g.getServerState().enqueue(new OffsetMoveAction(g, t,
                                xforce, yforce));
                    }
                    
                    if (g.isLocalPlayer(maxDistance))
                    {
                        float angle = MathUtils.angleBetween(target, t.getPosition());
                        
                        g.getServerState().enqueue(new FireCommand(g, origin, t, totalDamage, angle));
                    }
                }
            }
            else if ((r.getType() & ShapeFlags.STRUCTURE) != 0)
            {
                // Anything flagged as a structure is cast to both ConcaveCollisionGrid and
                // PositionHandler; any other class there throws ClassCastException.
                ConcaveCollisionGrid s = (ConcaveCollisionGrid)r;
                float dist = computeHitDistance(s, target, range, 8);
                if (dist < range)
                {
                    float factor = distanceFactor(dist, range);
                    
                    // Structures take no knockback and ignore teamDamageScale.
                    float totalDamage = factor * damage;
                    
                    if (g.isLocalPlayer(maxDistance))
                    {
                        PositionHandler b1 = (PositionHandler)r;
                        float angle = MathUtils.angleBetween(target, s.getPosition());
                        
                        g.getServerState().enqueue(new FireCommand(g, origin, b1, totalDamage, angle));
                    }
                }
            }
        }
        
        return effect;
    }
    
    /**
     * Casts rays from the target outwards and returns the distance of the
     * nearest hit on the given shape, or a large value if none is hit.
     */
    public static float computeHitDistance(ConcaveCollisionGrid s,
                                           Vec2 target, float range,
                                           int maxTime)
    {
        // Cheap squared-distance rejection: a shape whose centre is farther than range plus its
        // bounding radius cannot be touched by any ray.
        float targetDist = s.getPosition().distanceSquared(target);
        float minDist = range + s.getBoundingRadius();
        if (targetDist > minDist * minDist)
            return 9.999999E06F;
        
        Vec2 temp = new Vec2();
        // Fractions along a ray run from 0 at the target to 1 at full range. 1 means nothing has
        // been hit yet, and the current value caps each later cast. A hit at fraction 0.25 with
        // range 100 gives a distance of 25.
        float nearest = 1;
        
        for (int i = 0; i <= maxTime; i++)
        {
            float angle;
            
            // The first ray points straight at the shape's centre. The rest step by 360 / maxTime
            // degrees, so maxTime 8 adds a ray every 45 degrees, the last at 360, the same
            // direction as 0.
            if (i == 0)
                angle = MathUtils.angleBetween(target, s.getPosition());
            else
                angle = (i * 360f / maxTime);
            
            temp.set(target.x + MathUtils.cosDegrees(angle) * range, 
                    target.y + MathUtils.sinDegrees(angle) * range);
            
            float f = RayCaster.castFraction(target, temp, s, nearest);
            if (f < nearest)
                nearest = f;
        }
        // A fraction below 1 means one of the rays hit the shape
        if (nearest < 1 - 0.001f)
            return nearest * range;
        // Returned for a miss; it is far above any practical range, so the callers' dist < range
        // test rejects it.
        return 9.999999E06F;
    }


}
