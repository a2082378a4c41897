/*
 * Holds a plane and three perk indices. The red index points into the plane's own list in
 * Catalog.planePerks, and the green and blue indices point into the catalog lists kept by trophy
 * type. Each setter stores its index through clampInt over its list's bounds, and the Item setters
 * turn an Unlockable into an index with indexOf. ALL_RANDOM and CONFIG_RANDOM are recognized only
 * by identity, which the item getters, toString, equals and SERIALIZER all rely on.
 */
package unnamed;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stores a plane and perk selection. Random selections are marked by
 * the ALL_RANDOM and CONFIG_RANDOM instances.
 */
public class Selection implements Cloneable {
	private static final Logger log = Logger.getLogger(Selection.class);

	/** preset selections; ALL_RANDOM and CONFIG_RANDOM stand for random choices */
	public static final Selection EMPTY, ALL_RANDOM, CONFIG_RANDOM;

	static {
		// All three presets hold identical fields, so only their identity tells them apart; a
		// clone of ALL_RANDOM is a new object and isAllRandom returns false for it.
		EMPTY = new Selection(PlaneType.LOOPY, 0, 0, 0);
		ALL_RANDOM = new Selection(PlaneType.LOOPY, 0, 0, 0);
		CONFIG_RANDOM = new Selection(PlaneType.LOOPY, 0, 0, 0);
	}

	PlaneType plane;
	int redPerk;
	int greenPerk;
	int bluePerk;

	public Selection() {
	}

	public Selection(PlaneType plane, int red, int green, int blue) {
		// The plane must be set before the perk setters, because setRedPerk looks up its list by
		// plane.
		this.plane = plane;
		this.setRedPerk(red);
		this.setGreenPerk(green);
		this.setBluePerk(blue);
	}

	public boolean isAllRandom() {
		return this == ALL_RANDOM;
	}

	public boolean isConfigRandom() {
		return this == CONFIG_RANDOM;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("<");
		if(this.isAllRandom()) {
			builder.append("all_random");
		} else if(this.isConfigRandom()) {
			builder.append("config_random");
		} else {
			builder.append("plane=`").append(plane).append("'");
			builder.append(", redPerk=`").append(redPerk).append("'");
			builder.append(", greenPerk=`").append(greenPerk).append("'");
			builder.append(", bluePerk=`").append(bluePerk).append("'");
		}
		builder.append(">");
		return builder.toString();
	}

	public PlaneType getPlane() {
		return plane;
	}

	public void setPlane(PlaneType plane) {
		// Re-applies the stored red index against the new plane's list, so it is bounded by that
		// list and not the old one.
		this.plane = plane;
		this.setRedPerk(redPerk);
	}

	public int getRedPerk() {
		return redPerk;
	}

	public void setRedPerk(int i) {
		final List list = (List)Catalog.planePerks.get(plane);
		this.redPerk = MathUtils.clampInt(i, 0, list.size() - 1);
	}

	public void setRedPerkItem(Unlockable ew) {
		final List perks = (List)Catalog.planePerks.get(plane);
		// indexOf gives -1 for an item not in the list, and setRedPerk then passes that to
		// clampInt with 0 as the lower bound.
		setRedPerk(perks.indexOf(ew));
	}

	public int getGreenPerk() {
		return greenPerk;
	}

	public void setGreenPerk(int greenPerk) {
		final List list = (List)Catalog.byType.get(TrophyType.PERK_GREEN);
		this.greenPerk = MathUtils.clampInt(greenPerk, 0, list.size() - 1);
	}

	public void setGreenPerkItem(Unlockable ew) {
		final List perks = (List)Catalog.byType.get(TrophyType.PERK_GREEN);
		setGreenPerk(perks.indexOf(ew));
	}

	public int getBluePerk() {
		return bluePerk;
	}

	public void setBluePerk(int i) {
		this.bluePerk = MathUtils.clampInt(i, 0, ((List)Catalog.byType.get(TrophyType.PERK_BLUE)).size() - 1);
	}

	public void setBluePerkItem(Unlockable ew) {
		final List perks = (List)Catalog.byType.get(TrophyType.PERK_BLUE);
		setBluePerk(perks.indexOf(ew));
	}

	public Unlockable getPlaneItem() {
		return (Unlockable)Catalog.planeItems.get(plane);
	}

	public Unlockable getRedPerkItem() {
		if(this.isAllRandom()) {
			return Catalog.allRandomRed;
		}
		if(this.isConfigRandom()) {
			return Catalog.configRandomRed;
		}
		// Non-preset selections index the catalog lists directly with the stored, clamped index.
		return (Unlockable)((List)Catalog.planePerks.get(plane)).get(redPerk);
	}

	public Unlockable getGreenPerkItem() {
		if(this.isAllRandom()) {
			return Catalog.allRandomGreen;
		}
		if(this.isConfigRandom()) {
			return Catalog.configRandomGreen;
		}
		return (Unlockable)((List)Catalog.byType.get(TrophyType.PERK_GREEN)).get(greenPerk);
	}

	public Unlockable getBluePerkItem() {
		if(this.isAllRandom()) {
			return Catalog.allRandomBlue;
		}
		if(this.isConfigRandom()) {
			return Catalog.configRandomBlue;
		}
		return (Unlockable)((List)Catalog.byType.get(TrophyType.PERK_BLUE)).get(bluePerk);
	}

	@Override
	public Selection clone() {
		Selection w = null;
		try {
			w = (Selection)super.clone();
		} catch(CloneNotSupportedException e) {
			log.error(e, e);
		}
		return w;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + redPerk;
		result = prime * result + greenPerk;
		result = prime * result + bluePerk;
		result = prime * result + plane.ordinal();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(this.getClass() != obj.getClass()) {
			return false;
		}
		final Selection other = (Selection)obj;
		// Presets are equal only to themselves, even though ALL_RANDOM and EMPTY share every field
		// value; EMPTY is compared by its fields like any other selection.
		if(this == Selection.ALL_RANDOM || this == Selection.CONFIG_RANDOM
				|| obj == Selection.ALL_RANDOM || obj == Selection.CONFIG_RANDOM) {
			return obj == this;
		}
		if(this.redPerk != other.redPerk) {
			return false;
		}
		if(this.greenPerk != other.greenPerk) {
			return false;
		}
		if(this.bluePerk != other.bluePerk) {
			return false;
		}
		// The plane is compared null-safe, so two selections that both have a null plane match on
		// this field.
		if(!Comparisons.equalNullSafe((Object)plane, (Object)other.plane)) {
			return false;
		}
		return true;
	}

	public static final Codec SERIALIZER = new PlanePerksSerializer();
}
