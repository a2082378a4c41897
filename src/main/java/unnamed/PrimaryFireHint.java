/*
 * A tutorial hint that names the bindings for primary fire, offered only until the client state
 * sets primaryFireUsed. ActivationTimer handles the timing and fading, using the durations and
 * fade speed passed in.
 */
package unnamed;

class PrimaryFireHint extends ActivationTimer {
    final GameHud hud;
    private final Game client;

    PrimaryFireHint(GameHud owner,
                    Duration activationDuration,
                    Duration deactivationDuration,
                    Duration stateChangeDuration,
                    float fadeSpeed,
                    Game client) {
        super(owner, activationDuration, deactivationDuration, stateChangeDuration, fadeSpeed);
        hud = owner;
        this.client = client;
    }

    @Override
    public String getMessage() {
        return "Press " + TutorialHintOverlay.describeBindings(hud.style.firePrimary) +
                " to fire your primary weapon.";
    }

    @Override
    public boolean isAvailable() {
        return !client.getClientState().primaryFireUsed;
    }
}
