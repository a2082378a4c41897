/*
 * AI approach filter that layers range and charge checks on ShadowSprite's test, using the owner's
 * MirandaPlane state.
 */
package unnamed;

class ProjectileFilter extends ShadowSprite {

    final MirandaPlane stats;

    final boolean checksFlag;

    final PlaneAiController owner;

    ProjectileFilter(PlaneAiController owner, PlaneAiController source, AbstractMovement projectile, float f4, float f5) {
        super(source, projectile, f4, f5);
        this.owner = owner;
        this.stats = (MirandaPlane) owner.getState();
        // Read once here; a RANGE_LIMIT flag gained or lost later has no effect on this filter.
        checksFlag = stats.hasFlag(Catalog.RANGE_LIMIT);
    }

    @Override
    public boolean isApproaching(GameMode mode, Plane plane, float f1, float f2, float f3, float f4,
                                 PlacementSettings placement) {
        boolean flag = super.isApproaching(mode, plane, f1, f2, f3, f4, placement);
        if (checksFlag) {
            // With the flag, a placement scale of 273 or more rejects an otherwise approaching
            // result.
            flag &= placement.scale < 273F;
        }
        float charge = stats.getChargeFraction();
        // Below full charge the base result is ignored: true only when 7 times speedFactor is
        // under the charge, so speedFactor 0.1 with charge 0.8 gives true and charge 0.5 gives
        // false.
        if (charge < 1F) {
            if (7F * owner.speedFactor < charge) {
                return true;
            } else {
                return false;
            }
        }
        return flag;
    }

    @Override
    public boolean isBusy() {
        // Reports the inverse of the base class's busy state.
        return !super.isBusy();
    }

}
