package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One view of a map: its name, its size in pixels, the part of the map it shows, and one entity
 * list per supported type, each read and written by that type's handler. The lists keep the
 * order the types are added in, so the numbered getters (primary for geometry, secondary for
 * spawn points, ...) always find the same kind. A view is itself renderable, as the box of the map
 * it shows holding the entities of its lists, so the editor can show one view inside another.
 */
public class TypeRegistry extends EmptyBoundsComponent {
	String name = "View";
	Dimension size = new Dimension(1024, 768);
	IntRect bounds = new IntRect(0, 0, 1024, 768);
	Map typeLists = new LinkedHashMap();
	Map typeHandlers = new LinkedHashMap();

	public TypeRegistry(ExceptionSafeLookup resources, ExceptionSafeLookup workspace) {
		// The order here fixes the numbered getters and the order in which update and collect
		// visit the lists.
		addType(MapView.class, new GeometrySerializer(workspace));
		addType(TriangleShape.class, new SpawnPointSerializer(resources));
		addType(PowerupCrate.class, new PowerupSpawnerSerializer(resources));
		addType(MapBase.class, new BaseSerializer(resources, workspace));
		addType(Turret.class, new TurretSerializer(resources, workspace));
		addType(Node.class, new HoopDefinition(resources, workspace));
		addType(MapGoal.class, new GoalObjectiveMode(resources, workspace));
		// NamedPolygon has no numbered getter; its list is reached through listFor.
		addType(NamedPolygon.class, new ObjectiveDescriptorSerializer(resources));
	}

	private void addType(Class type, Object handler) {
		typeLists.put(type, new ArrayList());
		// Adding the same type again would replace its list with a new empty one and replace its
		// handler.
		typeHandlers.put(type, handler);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		// size and bounds are independent; setting one leaves the other as it was.
		this.size = size;
	}

	public IntRect getBounds() {
		return bounds;
	}

	public void setBounds(IntRect bounds) {
		this.bounds = bounds;
	}

	/** Each entity class mapped to its list. */
	public Map getTypeLists() {
		// The map itself is returned, so changes made by the caller alter this view.
		return typeLists;
	}

	/**
	 * The entity classes this view can hold, in list order.
	 */
	public Set getTypes() {
		// The key set is live. Removing a type here drops its list but leaves its handler in
		// typeHandlers.
		return typeLists.keySet();
	}

	/**
	 * The live list for one type; null for a type the view does not hold.
	 */
	public List listFor(Class type) {
		return (List) typeLists.get(type);
	}

	public List getGeometry() {
		return getPrimaryList();
	}

	public List getPrimaryList() {
		return listFor(MapView.class);
	}

	public List getSecondaryList() {
		return listFor(TriangleShape.class);
	}

	public List getTertiaryList() {
		return listFor(PowerupCrate.class);
	}

	public List getQuaternaryList() {
		return listFor(MapBase.class);
	}

	public List getQuinaryList() {
		return listFor(Turret.class);
	}

	public List getSenaryList() {
		return listFor(Node.class);
	}

	public List getSeptenaryList() {
		return listFor(MapGoal.class);
	}

	/** A view stays as long as the map holds it. */
	public boolean isActive() {
		return true;
	}

	/** Updates every entity of the view, type by type. */
	public void update() {
		for (Iterator i = typeLists.values().iterator(); i.hasNext();) {
			// Every entity is cast to Renderable, inactive ones included; an entry of any other
			// kind throws ClassCastException.
			for (Iterator j = ((List) i.next()).iterator(); j.hasNext();) {
				((Renderable) j.next()).update();
			}
		}
	}

	/** Passes on the drawing of the view's live entities in the window. */
	public void collect(IntRect window, UpdateCallback endCallback) {
		for (Iterator i = typeLists.values().iterator(); i.hasNext();) {
			for (Iterator j = ((List) i.next()).iterator(); j.hasNext();) {
				Renderable entity = (Renderable) j.next();
				if (entity.isActive()) {
					entity.collect(window, endCallback);
				}
			}
		}
	}

	public String toString() {
		return name;
	}
}
