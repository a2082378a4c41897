/*
 * A health powerup that cycles through the frames of its animated-poly resource and heals through
 * a HealingAura effect. The heal amount (0 to 100) and the respawn flag go over the network after
 * the base class's own fields.
 */
package unnamed;

import java.util.List;

public class HealthPackPowerup extends PowerupContainer {
    private List frames;
    private int frameIndex;
    private SettingsHolder currentFrame;
    int healAmount;
    boolean respawnable;

    public HealthPackPowerup(Game game) {
        this(game, 100, false);
    }//default is the fullsize one.

    public HealthPackPowerup(Game game, int amount, boolean isRespawnable) {
        super(game, "planes/powerup/health/healthpack.animatedpoly", MAX_DISTANCE, RgbaColor.RED);
        // The frames come from the same resource path handed to the superclass. The list must hold
        // at least one frame, because frame 0 is read at once.
        frames = game.getResources().findByTag("planes/powerup/health/healthpack.animatedpoly").getItems();
        currentFrame = (SettingsHolder) this.frames.get(0);
        setHealAmount(amount);
        this.respawnable = isRespawnable;
    }

    private void setHealAmount(int healAmount) {
        this.healAmount = healAmount;
        // The frame is shown only at the full amount of 100.
        setShowFrame(healAmount == 100);
    }

    @Override
    public void read(BitInputStream input) {
        // read must mirror write: base fields first, then the amount in the 0..100 range, then the
        // respawn boolean.
        super.read(input);
        this.setHealAmount(input.readRange(0, 100));
        this.respawnable = input.readBoolean();
    }

    @Override
    public void write(BitOutputStream output) {
        super.write(output);
        output.writeRangedInt(0, 100, this.healAmount);
        output.writeBoolean(this.respawnable);
    }

    @Override
    public Effect createEffect(Plane target) {
        return new HealingAura(this, target);
    }

    @Override
    public boolean computeBoundingRadius() {
        return true;
    }

    final void nextFrame() {
        // Each animation frame is shown for two updates.
        frameIndex = (frameIndex + 1) % (2 * this.frames.size());
        // Example with 3 frames: frameIndex cycles 0 to 5, which shows frames 0, 0, 1, 1, 2, 2.
        currentFrame = (SettingsHolder) this.frames.get(frameIndex / 2);
    }

    @Override
    public void update() {
        super.update();
        nextFrame();
    }

    @Override
    public float clampVelocities() {
        // Scales the superclass value up by 5%, so 10 becomes 10.5.
        return super.clampVelocities() * 1.05f;
    }

    @Override
    public void updateModel(float dRem) {
        // Draws only the current animation frame's style.
        currentFrame.getSettings().getStyle().draw();
    }


    static final Duration SHADOW_SCALE = TimeUnits.framesFromSeconds(0.7f);
    static final float SHADOW_OFFSET = TimeUnits.framesFromSeconds(0.25f).getValue();
}
