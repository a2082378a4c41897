/*
 * A tutorial HUD step tied to a countdown. Each update ticks the delay, and showing the step
 * points the tutorial's team-warning arrow at the target action. It reports itself as blocking
 * once the delay has expired.
 */
package unnamed;

class ActionButtonBinding extends HudElement {
	final TutorialManager owner;
	private final Delay action;
    private final HudAction target;

    ActionButtonBinding(TutorialManager t, String desc, Delay action,
                        HudAction target) {
        super(desc);
        this.owner = t;
        this.action = action;
        this.target = target;
    }

    public void update() {
        // Each update counts the delay down.
        action.tick();
    }

    public void onShow() {
        owner.updateTeamWarning().setArrow(target);
    }

    public boolean isBlocking() {
        return action.isExpired();
    }
}
