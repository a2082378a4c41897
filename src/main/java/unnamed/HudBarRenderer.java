/*
 * Draws a red progress bar above a powerup container showing how far its trigger delay has run.
 * The position is interpolated by the partial-frame fraction f passed to onValue.
 */
package unnamed;

class HudBarRenderer implements FloatCallback {

    final PowerupContainer owner;



    HudBarRenderer(PowerupContainer owner) {
        this.owner = owner;
    }

    public void onValue(float f) {
        // draw the trigger progress bar above the owner
        int x = Math.round(owner.getPosition().x + f * owner.getVelocity().x);
        int y = Math.round(owner.getPosition().y + f * owner.getVelocity().y);
        int height = Math.round(owner.getBoundingRadius());
        // Capped at 1. For example, 5 trigger ticks plus f = 0.5 over a delay of 10 gives 0.55.
        float completion = MathUtils.min((owner.triggerTicks + f) / PowerupContainer.ACTIVATE_DELAY, 1f);
        GlDraw.pushMatrix();
        GlDraw.translateBy(x - 20, y - height - 8 - 5);
        MapBase.drawHealthBar(owner.game.getResources(), completion, RgbaColor.RED);
        GlDraw.popMatrix();
    }
}
