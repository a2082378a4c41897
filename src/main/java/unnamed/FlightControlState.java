/*
 * Keeps one plane in sync. Two relevance checks decide when its state is worth sending. writeA and
 * readA carry the plane's full state, while writeB and readB carry a firing flag followed by
 * tracked state. update clears inputsChanged, so a change counts only until the next update.
 */
package unnamed;

import lombok.SneakyThrows;

class FlightControlState extends ChainedHandler {
	final Plane plane;

	@Override
	public void update() {
		plane.inputsChanged = false;
	}

	public FlightControlState(Plane plane) {
		super(plane);
		this.plane = plane;
	}

	@Override
	public float getRadius() {
		return Plane.LONG_WINDOW;
	}

	@Override
	public boolean isRelevant(CommandContext ctx, int i) {
		boolean enemy = (ctx.getPlayerId() != plane.getIndex());
		boolean canTarget = ctx.overlapsZone(plane.getBounds());
		// Changed inputs count only for i above 15.
		boolean musashi = plane.inputsChanged && (i > 15);
		boolean acceptable = !plane.respawning && enemy && (canTarget || musashi || plane.isNearlyStalled());
		return acceptable;
	}

	@Override
	public boolean isRelevant(int i) {
		// Sent only for the local player's own plane while spareCounter is below 3, and only when
		// a refresh is pending or hitTicks has run out.
		if (!plane.respawning && plane.spareCounter < 3 && plane.getGame().isLocalPlayer(plane.getIndex())) {
			if (plane.refreshNeeded || plane.hitTicks <= 0) return true;
		}
		return false;
	}

	@Override
	@SneakyThrows
	public void writeA(BitOutputStream out) {
		plane.write(out);
	}

	@Override
	public void readA(BitInputStream state) {
		plane.read(state);
	}

	@Override
	public void writeB(BitOutputStream out) {
		boolean firing = false;

		if (plane.game.isClient()) {
			firing = plane.inputsChanged;
		} else {
			plane.refreshNeeded = false;
			// Server side: a burst restarts only once hitTicks is at most zero, resetting it to 6.
			// A dead plane also raises spareCounter, which isRelevant(int) caps at 3.
			if (plane.hitTicks <= 0) { // start a new burst
				plane.hitTicks = 6;
				firing = true;
				if (plane.isDead()) plane.spareCounter++;
			}
		}

		// readB reads the flag first and then the tracked state with it, so this order must stay.
		out.writeBoolean(firing);
		plane.writeTrackedState(out, firing);
	}

	@Override
	public void readB(BitInputStream in) {
		boolean firing = in.readBoolean();
		plane.readTrackedState(in, firing);
	}
}
