/*
 * Fires a shield for a plane. tick spawns a ShieldBubble around the plane, plays the shield sound
 * at its position and clears the active flag. isFinished returns that flag, which is true until
 * tick runs. update and the state methods do nothing.
 */
package unnamed;

class ShieldBehavior implements Effect {
    private boolean active;
    private Plane source;
    final ShieldPowerup powerup;

    public ShieldBehavior(final ShieldPowerup source, final Plane parent) {
        this.powerup = source;
        this.active = true;
        this.source = parent;
    }

    public void tick() {
        this.active = false;
        ShieldBubble shieldBubble = new ShieldBubble(this.powerup.getGame(), this.source);
        this.powerup.getGame().getWorld().add(shieldBubble);
        WaveSound audio = this.powerup.getGame().getResources().getShader("powerup/shield_fire.wav");
        this.powerup.getGame().getRenderer().createSoundSourceAt(audio, this.source.getPosition()).play();
    }

    public void update() {
    }

    public boolean isFinished() {
        return this.active;
    }

    public void saveState(BitOutputStream output) {
    }

    public void loadState(BitInputStream input) {
    }
}
