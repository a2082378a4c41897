package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Training's first mission: a timed hint of the tutorial (TutorialManager.createButton's
 * ActionButtonBinding) gives way to the next one when its time is up. (Its map: ModeMapTest.)
 */
public class TutorialTest {

	@Test
	public void aTimedHintEndsWhenItsTimeIsUp() {
		Duration threeSeconds = TimeUnits.framesFromSeconds(3.0f);
		HudElement hint = new ActionButtonBinding(null, "Good work.", new Delay(threeSeconds), null);
		int frames = Math.round(threeSeconds.getValue());

		// After frames - 1 updates the hint is one frame short of its time; the next update turns
		// isBlocking true.
		for (int i = 0; i < frames - 1; i++) {
			hint.update();
		}
		assertFalse(hint.isBlocking());
		hint.update();
		assertTrue(hint.isBlocking());
	}
}
