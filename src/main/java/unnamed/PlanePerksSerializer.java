/*
 * Bit codec for Selection. A leading flag marks a random preset, and a second flag then picks
 * ALL_RANDOM over CONFIG_RANDOM. Otherwise the plane ordinal and three perk indices follow as
 * ranged ints, so read and writePerks must keep this field order in step.
 */
package unnamed;

class PlanePerksSerializer implements Codec {
	public Selection read(BitInputStream cs) {
		if(cs.readBoolean()) {
			// Returns the shared instances, since isAllRandom and isConfigRandom compare
			// references.
			return cs.readBoolean() ? Selection.ALL_RANDOM : Selection.CONFIG_RANDOM; 
		}
		final Selection selection = new Selection();
		selection.plane = PlaneType.values[cs.readRange(0, PlaneType.count - 1)];
		// The setter passes the decoded value through clampInt against the plane's perk list, so a
		// negative value is not stored as-is.
		selection.setRedPerk(cs.readRange(-4, 11));			// values: [-4, 11], 16 values
		selection.setGreenPerk(cs.readRange(-4, 11));
		selection.setBluePerk(cs.readRange(-4, 11));
		return selection;
	}

	/**
	 * writes the plane and perks of a selection, or which random preset it is
	 */
	public void writePerks(Selection w, BitOutputStream ap) {
		final boolean special = w.isAllRandom() || w.isConfigRandom();
		ap.writeBoolean(special);
		if(special) {
			ap.writeBoolean(w.isAllRandom());
		} else {
			ap.writeRangedInt(0, PlaneType.count - 1, w.plane.ordinal());
			ap.writeRangedInt(-4, 11, w.redPerk);			// values: [-4, 11], 16 values
			ap.writeRangedInt(-4, 11, w.greenPerk);
			ap.writeRangedInt(-4, 11, w.bluePerk);
		}
	}

	public void write(Object o, BitOutputStream ap) {
		writePerks((Selection)o, ap);
	}
}
