package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * An enumeration of all PlaneType
 */
public enum PlaneType {
	BIPLANE(Biplane.class, "Biplane", "well-rounded"),
	BOMBER(Bomber.class, "Bomber", "bomber-desc"),
	EXPLODET(Scene.class, "Explodet", "boom"),
	LOOPY(LoopyPlane.class, "Loopy", "quick"),
	MIRANDA(MirandaPlane.class, "Miranda", "tech");
	
	public final Class modelClass;
	public final String displayName;
	public final String description;
	
	PlaneType(Class modelClass, String displayName, String description) {
		this.modelClass = modelClass;
		this.displayName = displayName;
		this.description = description;
	}

	/**
	 * Cached once so callers don't clone the array on every values() call; callers must not modify
	 * its elements.
	 */
	public final static PlaneType[] values = values();
	public final static int count = values.length; 
	
	
	/**
	 * Keyed by model class; EXPLODET maps Scene, so fromClass(Scene.class) returns EXPLODET.
	 */
	private static final Map classMap;
	static {
		classMap = new HashMap();
		for (PlaneType d : values())
			classMap.put(d.modelClass, d);
	}
	
	/**
	 * Looks up the PlaneType for the given plane class.
	 */
	public static PlaneType fromClass(Class c) {
		// Returns null for a class not listed in any constant, including subclasses of listed
		// classes.
		return (PlaneType) classMap.get(c);
	}
	
	/**
	 * Creates a new plane by suggested constructor and index.
	 * @param game The current game
	 * @param index The index to play the plane
	 * @param team The team the plane plays for
	 * @return A non-null plane instance
	 */
	public static Plane create(Game game, Selection selection, int index, Team team) {
		// Stays null if a new constant is added without a switch case, and then setSlotIndex
		// throws NullPointerException.
		Plane plane = null;
		// Random and none selections both get a RandomPlaneSelector rather than a concrete plane.
		if(selection.isAllRandom() || selection.isConfigRandom()){
			plane = new RandomPlaneSelector(game);
		} else {
			switch(selection.getPlane()) {
				case BIPLANE:  plane = new Biplane(game); break;
				case BOMBER: plane = new Bomber(game);	break;
				case EXPLODET: plane = new Scene(game); break;
				case LOOPY:	plane = new LoopyPlane(game); break;
				case MIRANDA: plane = new MirandaPlane(game); break;
			}
		}

		plane.setIndex(index);
		plane.setBody(team);
		plane.setLoadout(selection);
		return plane;
	}
}
