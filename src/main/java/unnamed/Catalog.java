package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The registry of everything a player can unlock: the planes, each plane's red perks, the green
 * and blue perks shared by all planes, the ranks and the missions, each with the experience level
 * it opens at. An unlockable's id is its index in ALL.
 */
public final class Catalog {
	/** Every unlockable, in id order. */
	public static final List ALL = new ArrayList();
	/** TrophyType to the List of its unlockables, in id order. */
	public static final Map<TrophyType, List<Unlockable>> byType = new HashMap<TrophyType, List<Unlockable>>();
	/** PlaneType to the plane's unlockable. */
	public static final Map planeItems = new HashMap();
	/** A plane's unlockable to its PlaneType. */
	public static final Map planeTypes = new HashMap();
	/** PlaneType to the List of its red perks; the first is the plane's standard equipment. */
	public static final Map<PlaneType, List<Unlockable>> planePerks = new HashMap<PlaneType, List<Unlockable>>();
	/** MissionLevel to the unlockable that opens it. */
	public static final Map unlockables = new HashMap();
	/** Integer id to unlockable. */
	public static final Map unlocksById = new HashMap();

	// Red perks, by plane.
	public static final Unlockable ADVANCED;
	public static final Unlockable UPGRADED_GUN;
	public static final Unlockable RECOIL_CONTROL;
	public static final Unlockable MANUAL_GUNNER;
	public static final Unlockable BOMB_TOOL;
	public static final Unlockable BOOST;
	public static final Unlockable BOOSTED;
	public static final Unlockable ALTERNATE_PRIMARY;
	public static final Unlockable ALTERNATE_SECONDARY;
	public static final Unlockable TIME_ANCHOR;
	public static final Unlockable FIRE;
	/** The Explodet's first red perk: its drone is launched and detonated by hand (MineWeapon). */
	public static final Unlockable MINE_LAYER;
	/** The Miranda's first red perk, the pulse: a bot flying it fires only at short range. */
	public static final Unlockable RANGE_LIMIT;

	// Green perks.
	public static final Unlockable HEAVY_ARMOR;
	public static final Unlockable REVERSE_THRUST;
	public static final Unlockable FAST_RECHARGE;
	public static final Unlockable EXTRA_ENERGY;

	// Blue perks.
	public static final Unlockable EXTRA_HEALTH;
	public static final Unlockable SPEED_BOOSTER;
	public static final Unlockable AGILITY;
	public static final Unlockable VETERAN_BONUS;

	/** Stand for "a random perk" in a loadout that is picked at random for every life. */
	public static final Unlockable allRandomRed = new Unlockable(TrophyType.PERK_RED, "Random", "A random red perk.", Collections.EMPTY_LIST);
	/**
	 * Like allRandomRed, these six are built without add. They have no id (getId gives -1) and are
	 * in none of the maps.
	 */
	public static final Unlockable allRandomGreen = new Unlockable(TrophyType.PERK_GREEN, "Random", "A random green perk.", Collections.EMPTY_LIST);
	public static final Unlockable allRandomBlue = new Unlockable(TrophyType.PERK_BLUE, "Random", "A random blue perk.", Collections.EMPTY_LIST);
	/** Stand for "a random perk" in a loadout the server configuration picks. */
	public static final Unlockable configRandomRed = new Unlockable(TrophyType.PERK_RED, "Server Random", "A red perk chosen by the server.", Collections.EMPTY_LIST);
	public static final Unlockable configRandomGreen = new Unlockable(TrophyType.PERK_GREEN, "Server Random", "A green perk chosen by the server.", Collections.EMPTY_LIST);
	public static final Unlockable configRandomBlue = new Unlockable(TrophyType.PERK_BLUE, "Server Random", "A blue perk chosen by the server.", Collections.EMPTY_LIST);

	/** The red perk the tutorial asks the player to equip. */
	public static final Unlockable TUTORIAL_PERK;
	/** The perk whose icon sets the size of the perk icons in the score table. */
	public static final Unlockable REFERENCE_PERK;

	static {
		// The order of the add calls fixes every id. Planes take ids 0 to 4, then the red perks
		// follow plane by plane, so Twin Missiles is 6. Inserting or moving a line shifts every
		// later id.
		add(TrophyType.PLANE, "Loopy", PlaneType.LOOPY.description, 1, PlaneType.LOOPY);
		add(TrophyType.PLANE, "Bomber", PlaneType.BOMBER.description, 1, PlaneType.BOMBER);
		add(TrophyType.PLANE, "Explodet", PlaneType.EXPLODET.description, 1, PlaneType.EXPLODET);
		add(TrophyType.PLANE, "Biplane", PlaneType.BIPLANE.description, 1, PlaneType.BIPLANE);
		add(TrophyType.PLANE, "Miranda", PlaneType.MIRANDA.description, 1, PlaneType.MIRANDA);

		// Each plane's first red perk is its standard equipment and opens at level 1, like the
		// plane.
		add(TrophyType.PERK_RED, "Tracking Missiles", "Fires missiles that follow the nearest enemy.", 1, PlaneType.LOOPY);
		ALTERNATE_PRIMARY = add(TrophyType.PERK_RED, "Twin Missiles", "Fires a missile from each wing; they track less.", 4, PlaneType.LOOPY);
		ALTERNATE_SECONDARY = add(TrophyType.PERK_RED, "Bomb Target", "Replaces the secondary weapon with a targeted bomb.", 8, PlaneType.LOOPY);

		add(TrophyType.PERK_RED, "Bombardier", "Drops bombs and defends with an automatic tail gun.", 1, PlaneType.BOMBER);
		MANUAL_GUNNER = add(TrophyType.PERK_RED, "Manual Gunner", "The tail gun is aimed by hand.", 4, PlaneType.BOMBER);
		BOMB_TOOL = add(TrophyType.PERK_RED, "Bomb Sight", "Shows where the bombs will land.", 8, PlaneType.BOMBER);

		MINE_LAYER = add(TrophyType.PERK_RED, "Director", "Steers its rocket and drones.", 1, PlaneType.EXPLODET);
		BOOST = add(TrophyType.PERK_RED, "Rocket Boost", "Rockets fly faster after launch.", 4, PlaneType.EXPLODET);
		BOOSTED = add(TrophyType.PERK_RED, "Drone Boost", "Drones seek their target faster.", 8, PlaneType.EXPLODET);

		add(TrophyType.PERK_RED, "Dogfighter", "A light machine gun.", 1, PlaneType.BIPLANE);
		ADVANCED = add(TrophyType.PERK_RED, "Long Range Guns", "A long range and a medium machine gun.", 4, PlaneType.BIPLANE);
		UPGRADED_GUN = add(TrophyType.PERK_RED, "Heavy Rounds", "The machine gun fires heavier rounds, a little slower.", 8, PlaneType.BIPLANE);
		RECOIL_CONTROL = add(TrophyType.PERK_RED, "Recoil Control", "Firing no longer pushes the plane back.", 12, PlaneType.BIPLANE);

		RANGE_LIMIT = add(TrophyType.PERK_RED, "Pulse", "Charges a laser and releases a pulse.", 1, PlaneType.MIRANDA);
		TIME_ANCHOR = add(TrophyType.PERK_RED, "Time Anchor", "Returns the plane to where it was a moment ago.", 4, PlaneType.MIRANDA);
		FIRE = add(TrophyType.PERK_RED, "Charged Laser", "A fully charged laser fires on its own.", 8, PlaneType.MIRANDA);

		// Green and blue perks pass no plane, so they are filed only under their type. Green takes
		// ids 21 to 24, blue 25 to 28.
		HEAVY_ARMOR = add(TrophyType.PERK_GREEN, "Heavy Armor", "Takes less damage and bounces off walls harder.", 2, null);
		REVERSE_THRUST = add(TrophyType.PERK_GREEN, "Reverse Thrust", "Brakes and flies backwards.", 6, null);
		FAST_RECHARGE = add(TrophyType.PERK_GREEN, "Fast Recharge", "Energy recharges faster.", 10, null);
		EXTRA_ENERGY = add(TrophyType.PERK_GREEN, "Extra Energy", "More energy.", 14, null);

		EXTRA_HEALTH = add(TrophyType.PERK_BLUE, "Extra Health", "More health.", 3, null);
		SPEED_BOOSTER = add(TrophyType.PERK_BLUE, "Speed Booster", "A higher top speed.", 7, null);
		AGILITY = add(TrophyType.PERK_BLUE, "Agility", "Turns faster.", 11, null);
		VETERAN_BONUS = add(TrophyType.PERK_BLUE, "Veteran Bonus", "More experience for kills.", 15, null);

		String[] ranks = { "Recruit", "Cadet", "Pilot", "Flight Officer", "Squadron Leader", "Wing Commander", "Ace", "Legend" };
		// Parallel to ranks; both arrays must keep the same length.
		int[] rankLevels = { 1, 5, 10, 20, 30, 40, 50, 60 };
		for (int i = 0; i < ranks.length; i++) {
			// Ranks count from 1 in the description: Cadet is "Rank 2.".
			add(TrophyType.RANK, ranks[i], "Rank " + (i + 1) + ".", rankLevels[i], null);
		}

		// Training is open from the start; each plane's first mission opens with the plane and the
		// second with the plane's second red perk.
		MissionLevel[] missions = MissionLevel.values();
		for (int i = 0; i < missions.length; i++) {
			MissionLevel mission = missions[i];
			int level;
			// Missions follow the ranks, so the first mission's id is 37.
			if (mission.category == Campaign.TRAINING || mission.category == Campaign.BASICS) {
				level = 1;
			} else if (mission == MissionLevel.TODO) {
				// Opens at 60, the level of the last rank.
				level = 60;
			} else {
				// Depends on the enum name: a name ending in _1 opens at 1, and any other name
				// opens at 4, the level of each plane's second red perk.
				level = mission.name().endsWith("_1") ? 1 : 4;
			}
			TrophyType type = (mission.category == Campaign.TRAINING || mission.category == Campaign.BASICS)
				? TrophyType.CHALLENGE_GENERAL : TrophyType.CHALLENGE_PLANE;
			// A mission's display name serves as both name and description.
			unlockables.put(mission, add(type, mission.displayName, mission.displayName, level, null));
		}

		// Set after the perks exist. TUTORIAL_PERK is Twin Missiles, the Loopy's level-4 perk.
		TUTORIAL_PERK = ALTERNATE_PRIMARY;
		REFERENCE_PERK = HEAVY_ARMOR;
	}

	private Catalog() {
	}

	/** Registers an unlockable; a plane or a red perk is also filed under its plane. */
	private static Unlockable add(TrophyType type, String name, String description, int level, PlaneType plane) {
		// Every registered unlockable gets the shared, immutable empty list.
		Unlockable u = new Unlockable(type, name, description, Collections.EMPTY_LIST);
		u.setLevel(level);
		// The id is read before the add, so it equals the new index in ALL.
		unlocksById.put(Integer.valueOf(ALL.size()), u);
		ALL.add(u);
		List<Unlockable> list = byType.get(type);
		// A type's list is made on its first unlockable, so a type never registered has no entry
		// in byType.
		if (list == null) {
			list = new ArrayList<Unlockable>();
			byType.put(type, list);
		}
		list.add(u);
		// A plane passes its own PlaneType. A red perk passes the plane it belongs to.
		if (type == TrophyType.PLANE) {
			planeItems.put(plane, u);
			planeTypes.put(u, plane);
		} else if (plane != null) {
			List<Unlockable> perks = planePerks.get(plane);
			if (perks == null) {
				perks = new ArrayList<Unlockable>();
				planePerks.put(plane, perks);
			}
			perks.add(u);
		}
		return u;
	}

	/** The unlockable's id, its index in ALL; -1 for one not registered (the random perks). */
	public static int getId(Unlockable u) {
		// A linear scan of ALL.
		return ALL.indexOf(u);
	}

	/** Whether the given collection of ids (Integers) holds the unlockable's id. */
	public static boolean contains(Collection ids, Unlockable u) {
		// ids must hold Integers. For an unregistered unlockable this looks for -1.
		return ids.contains(Integer.valueOf(getId(u)));
	}

	/** The unlockables that open at the given level. */
	public static List getUnlockedAt(int level) {
		List result = new ArrayList();
		for (Iterator i = ALL.iterator(); i.hasNext();) {
			Unlockable u = (Unlockable) i.next();
			// Exact match only; the result keeps id order.
			if (u.getLevel() == level) {
				result.add(u);
			}
		}
		return result;
	}

	/** Whether the unlockable opens exactly at the given level. */
	public static boolean isNewUnlock(ExperienceLevel level, Unlockable u) {
		return u.getLevel() == level.getNumber();
	}

	/**
	 * Whether the unlockable can be used without the full game: the starting equipment (level 1
	 * or lower) only.
	 */
	public static boolean isAlwaysAvailable(Unlockable u) {
		// True for every plane, each plane's first red perk, the first rank and every mission
		// opening at level 1.
		return u.getLevel() <= 1;
	}

	/** The unlockable's icon. */
	public static ImageRegion getIcon(ProjectResources resources, Unlockable u) {
		return resources.getTexture(u.getImagePath());
	}

	/** The unlockable's small (44 pixel) icon. */
	public static ImageRegion getSmallIcon(ProjectResources resources, Unlockable u) {
		return resources.getTexture(u.getSmallImagePath());
	}
}
