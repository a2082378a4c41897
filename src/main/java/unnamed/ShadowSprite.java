package unnamed;

public class ShadowSprite
extends FeelerSteering {
    private AbstractMovement world;
    private Vec2 cachedBounds;

    public ShadowSprite(PlaneAiController planeAiController, AbstractMovement aISeparationBehaviour, float f, float f2) {
        super(planeAiController, f, f2);
        cachedBounds = new Vec2();
        world = aISeparationBehaviour;
    }

    @Override
    public Vec2 getVelocity() {
        return world.computeTarget();
    }

    /**
     * Reuses a single Vec2, so every call overwrites the vector returned by the previous call.
     */
    @Override
    public Vec2 getPosition() {
        Plane plane = target.getState();
        // Rotates the behaviour's origin by the plane's heading around the plane's position.
        AbstractMovement.rotateAround(plane.getPosition(), plane.getHeading(), world.getOrigin(), cachedBounds);
        return cachedBounds;
    }
}
