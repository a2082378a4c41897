/*
 * Movement built from a plane's scratch value, SpriteFactory.MAX_DISTANCE and relative velocity
 * inheritance; each action creates a new homing missile powerup.
 */
package unnamed;

class SidebarEntry extends AbstractMovement {

    final SpriteFactory outer;

    public SidebarEntry(SpriteFactory outer, Game mGame, Plane plane) {
        super(mGame, plane, plane.getScratch(), SpriteFactory.MAX_DISTANCE, 0.0f, VelocityInheritance.RELATIVE, 26.0f);
        this.outer = outer;
    }

    @Override
    public Projectile createAction() {
        return new HomingMissilePowerup(getGame());
    }

}
