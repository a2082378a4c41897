/*
 * Fires a short-range gun from the owning biplane with a random spread on each shot and, unless
 * the plane has recoil control, pushes the plane back. computeDistance stores the shot angle and
 * spread, and updateMotion reads those stored values, so each shot must pass through
 * computeDistance before updateMotion.
 */
package unnamed;

import java.util.Random;

public class ShortMachineGun extends AbstractMovement {
    private float spread;
    private float angle2;
    final Biplane owner;

    public ShortMachineGun(Biplane owner, Game game) {
        // The upgraded-gun flag selects 115.2 instead of 120.0 for this constructor argument, and
        // it is checked once, at construction.
        super(game, owner, owner.muzzlePosition, Biplane.bombInterval, owner.hasFlag(Catalog.UPGRADED_GUN) ? 115.2F : 120.0F, Biplane.bombSpeedMode, 16.0F);

        this.owner = owner;

        setLabel("Short Range Machine Gun - sprays lead at close range, causing significant recoil");
    }

    @Override
    protected float computeDistance(Vec2 position, Vec2 target, float angle) {
        angle2 = angle;
        // Draws the spread from the plane's own random generator, then resets the shared generator
        // to null so other callers are unaffected.
        MathUtils.setRandom(owner.random);
        spread = MathUtils.randomFloatRange(-8.0F, 8.0F);

        float result = angle + spread;

        MathUtils.setRandom((Random) null);

        return result;
    }

    @Override
    public Projectile createAction() {
        // Each call makes a new projectile, and the upgraded flag is read at the time of the call.
        return owner.hasFlag(Catalog.UPGRADED_GUN) ? new UpgradedBiplaneGun(getGame()) : new BiplaneGun(getGame());
    }

    @Override
    public void updateMotion() {
        super.updateMotion();

        if (!owner.hasFlag(Catalog.RECOIL_CONTROL)) {
            // Vertical kick is spread divided by 6, negated: a spread of 6 subtracts 1.
            owner.addVerticalVel(-spread / 6.0F);
            float recoil = -0.66F;
            // A force of 0.66 applied opposite the unspread firing angle.
            owner.applyForce(MathUtils.cosDegrees(angle2) * recoil, MathUtils.sinDegrees(angle2) * recoil);
        }

        // The muzzle flash starts on every shot, with or without recoil control.
        owner.muzzleFlash.start();
    }
}
