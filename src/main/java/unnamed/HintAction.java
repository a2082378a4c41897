/*
 * Flight condition that, when toggled, queues a seven-second HUD message naming the bindings to
 * hold to show the scoreboard.
 */
package unnamed;

class HintAction extends FlightCondition {
	final PlayerHud outer;

	HintAction(final PlayerHud owner, PlayerHud parent, final float start, final float delay) {
		super(parent, start, delay);

		outer = owner;
	}

	@Override
	public void toggle() {
		outer.hud.enqueue(outer.createButton(TimeUnits
				.framesFromSeconds(7.0F),
				"Hold "
						+ TutorialHintOverlay
								.describeBindings(outer.keys.scoreboard)
						+ " to show the scoreboard."));
	}
}
