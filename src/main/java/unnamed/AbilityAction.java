/*
 * Runs one effect held by a carrier object, found through a handle to that carrier plus an index
 * into its weapons array, by ticking it on each execute. The effect is looked up again on every
 * use, so it always follows whatever the carrier holds now. read and write keep the same field
 * order: the carrier handle, a 2-bit index, then the effect's own state.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AbilityAction extends ComponentBase {
	private static final Logger logger = Logger
	.getLogger(AbilityAction.class);
	private Handle carrier;
	private int abilityId;

	public AbilityAction(Game game) {
		super(game);
	}

	public AbilityAction(Game game, ComponentProvider fg, int abilityNumber) {
		this(game);
		carrier = getOwner().getHandle(fg);

		abilityId = abilityNumber;
	}

	/**
	 * Resolves the handle against the owner, casts the result to ComponentProvider and indexes its
	 * weapons array; a failed cast or an out-of-range index ends in the catch block.
	 */
	private Effect getAbility() {
		try {
			return ((ComponentProvider) carrier
					.resolve(getOwner()))
					.getWeapons()[abilityId];
		} catch (RuntimeException e) {
			logger.info("carrierId=" + carrier);
			logger.info("carrierId.getNetworkObject(getGame())="
					+ carrier
					.resolve(getOwner()));
			NetworkObject v = carrier.resolve(getOwner());
			logger.info("Plane.class.isAssignableFrom("
					+ v.getClass() + ")="
					+ Plane.class.isAssignableFrom(v.getClass()));
			logger.info("abilityId=" + abilityId);
			// Rethrown after logging, so callers still see the failure; the log lines only add the
			// handle, the resolved object, its class check and the index.
			throw e;
		}
	}

	@Override
	public void execute() {
		getAbility().tick();
	}

	public void read(BitInputStream cs) {
		try {
			carrier = getOwner().getHandle(cs, Plane.class);

			// Two bits hold 0 to 3, so only the first four weapon slots can be named here.
			abilityId = cs.readUnsigned(2);

			// Needs carrier and abilityId from the two lines above, because getAbility resolves
			// through both.
			getAbility().loadState(cs);
		} catch (RuntimeException e) {
			logger.error("Runtime Exception reading AAE: " + carrier
					+ ", " + abilityId);
			logger.error(" -> "
					+ carrier
					.resolve(getOwner()));
			throw e;
		}
	}

	public void write(BitOutputStream ap) throws IOException {
		getOwner().writeHandle(ap, carrier);
		ap.writeBits(2, abilityId);
		getAbility().saveState(ap);
	}

	@Override
	public String toString() {
		return super.toString() + "(" + carrier + ", " + abilityId
		+ ") -> " + getAbility().toString();
	}
}
