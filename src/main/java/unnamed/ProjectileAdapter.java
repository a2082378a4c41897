/*
 * Adapts FeelerSteering to the AI's target. Position and velocity are read from the target's state
 * through MineEntity, the speed factor is 0, and advancePoint predicts motion one tick at a time
 * with gravity and speed damping. isApproaching accepts only a placement whose target is on the
 * plane's team, then tests which side of a line that target is on.
 */
package unnamed;

class ProjectileAdapter extends FeelerSteering {

    boolean strictMode;
    
    final TrafficAvoidanceAi owner;
    
    public ProjectileAdapter(TrafficAvoidanceAi ai) {
        super(ai.target, 30f, 0f);
        this.owner = ai;
    }

    @Override
    public Vec2 getPosition() {
        return MineEntity.positionOf(target.getState());
    }

    @Override
    public Vec2 getVelocity() {
        return MineEntity.velocityOf(target.getState());
    }

    @Override
    public float getSpeedFactor() {
        return 0;
    }

    public void setStrictMode(boolean strict) {
        this.strictMode = strict;
    }

    @Override
    public void advancePoint(Vec2 position, Vec2 velocity, int dt) {

        for (int i = 0; i < dt; i++) {
            // move one step, then apply gravity
            position.x += velocity.x;
            position.y += velocity.y;
            // Gravity changes velocity after the position step, so it affects movement from the
            // next tick on.
            velocity.y += -0.105299994F;

            // damp the velocity once the speed exceeds 9
            float speedSq = velocity.lengthSquared();

            // 81 is 9 squared. speedRatio is the speed divided by 9, so a speed of 18 gives 2.
            // That ratio is remapped from the range 1..2 to 1..0.98 to get the scale factor.
            if (speedSq > 81.0F) {
                float speedRatio = MathUtils.sqrt(speedSq / 81.0F);
                float capFactor = MathUtils.remap(speedRatio, 1f, 2f, 1f, 0.98F);
                velocity.scaleInPlace(capFactor);
            }

        }
    }

    @Override
    public boolean isApproaching(GameMode mode, Plane plane, float pointX, float pointY, float pointAnglePhase, float pointAngleVelocity, PlacementSettings p) {
        // Strict mode passes the objects as they are. Otherwise both are cast to TeamMember, which
        // selects another isSameTeam overload and throws ClassCastException if either object is
        // not a TeamMember.
        if(strictMode) {
            if(!mode.isSameTeam(plane, p.target)) return false;
        }
        else {
            if(!mode.isSameTeam((TeamMember)plane, (TeamMember)p.target)) return false;
        }

        // Dot product of (target - point) with (pointAnglePhase, pointAngleVelocity). Example:
        // point (0,0), direction (1,0) and target (5,3) give 5, so the result is true.
        float distance = (p.target.getPosition().x - pointX) * pointAnglePhase
                + (p.target.getPosition().y - pointY) * pointAngleVelocity;

        return distance > 0;
    }

}
