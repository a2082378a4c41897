package unnamed;

import java.io.IOException;

/**
 * The loopy plane's alternate primary: a tracking missile launcher on each wing, fired together,
 * each missile doing half the damage of the single launcher's.
 */
public class TwinWingRig implements Effect {
	private final TrackingMissiles leftWing;
	private final TrackingMissiles rightWing;

	public TwinWingRig(LoopyPlane plane, Game game) {
		leftWing = new TrackingMissiles(plane, game);
		rightWing = new TrackingMissiles(plane, game);
		leftWing.turnScale = 0.5f;
		rightWing.turnScale = 0.5f;
	}

	public TrackingMissiles getLeftWing() {
		return leftWing;
	}

	public TrackingMissiles getRightWing() {
		return rightWing;
	}

	public boolean isFinished() {
		// Finished only when both wings report finished, so one busy wing keeps the whole rig
		// busy.
		return leftWing.isFinished() && rightWing.isFinished();
	}

	public void update() {
		leftWing.update();
		rightWing.update();
	}

	public void tick() {
		leftWing.tick();
		rightWing.tick();
	}

	public void saveState(BitOutputStream out) throws IOException {
		// The left wing is written first; loadState reads in the same order, otherwise the two
		// wing states would swap.
		leftWing.saveState(out);
		rightWing.saveState(out);
	}

	public void loadState(BitInputStream in) {
		leftWing.loadState(in);
		rightWing.loadState(in);
	}
}
