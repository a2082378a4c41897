/*
 * A toggle whose enabled state depends on how many HUD ticks have passed since the player was
 * first seen above level 3; toggling it opens the join prompt.
 */
package unnamed;

class ChargeTimer extends Toggle {
    int startTick;
    final PlayerHud owner;

    ChargeTimer(PlayerHud owner) {
    	super();
    	
        this.owner = owner;
        // -1 marks that no start tick has been recorded yet.
        startTick = -1;
    }

    public boolean isEnabled() {
        if (owner.player == null) {
            return false;
        }

        if (startTick == -1) {
            // Counting starts once the player's level is above 3; this call still returns false.
            if (owner.player.getStats().getLevel() > 3) {
                startTick = owner.ticks;
            }

            return false;
        }
        int ticksCharged = owner.ticks - startTick;
        // Both conditions are needed: the HUD must be idle, and more than 11 × SCALE ticks must
        // have passed since the start tick.
        if ((owner.idleTicks > 0) && (ticksCharged > (11.0F * PlayerHud.SCALE))) {
            return true;
        }
        return false;
    }

    public void toggle() {
        owner.showJoinPrompt();
    }
}
