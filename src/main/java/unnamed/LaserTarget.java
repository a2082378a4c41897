package unnamed;

/**
 * An entity that the laser can check for hits.
 */
public interface LaserTarget extends TeamMember {
    /**
     * Returns the velocity of the laser target.
     * 
     * @return The velocity.
     */
    Vec2 getVelocity();

    /**
     * Returns the position of the laser target.
     * 
     * @return The position.
     */
    Vec2 getPosition();

    /**
     * Returns the squared value of the laser target's radius.
     * 
     * @return The squared value of the radius.
     */
    float getRadius2();

    /**
     * Answers whether the target is able to be targeted or not.
     * 
     * @return If the target is able to be targeted.
     */
    boolean isTargetable();
}
