package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map object as the map editor holds it (a luon): the wrapped object, its place and z order,
 * the property editors shown for it (its children) and its named sub-objects (attributes) that
 * open their own editors.
 */
public abstract class BaseWidget extends EmptyBoundsComponent {
	protected final MapEditor screen;
	protected Renderable child;
	/**
	 * Final, and copied on every set and get, so no outside Vec2 shares it.
	 */
	private final Vec2 position = new Vec2();
	private int zOrder;
	private final List children = new ArrayList();
	/**
	 * setAttributes keeps the given map itself, so later changes by the caller show here.
	 */
	private Map attributes = new LinkedHashMap();

	public BaseWidget(MapEditor screen, Renderable child) {
		this.screen = screen;
		this.child = child;
	}

	/** Reports this object to the callback, with its draw layer, when it lies within bounds. */
	public abstract void collect(IntRect bounds, UpdateCallback callback);

	/** The name of this kind of object, as the editor lists it. */
	public abstract String getTitle();

	/** A deep copy wrapping a copy of the object. */
	public abstract BaseWidget copy();

	public Renderable getChild() {
		return child;
	}

	/**
	 * Whether the editor's sub-editor is editing this object now (the delegated edit); the
	 * sub-editor draws it then, so the widget does not.
	 */
	public boolean isDefault() {
		BaseWidget edited = screen.getDelegateLuon();
		// Compared by identity of the wrapped object, the same rule equals uses.
		return edited != null && edited.getChild() == child;
	}

	public MapEditor getScreen() {
		return screen;
	}

	/** The position of the object's origin, as a copy: the transform preview shifts what it gets. */
	public Vec2 getPosition() {
		return new Vec2(position);
	}

	public void setPosition(Vec2 p) {
		position.set(p);
	}

	/** The box the object covers, in map coordinates. */
	public IntRect getRect() {
		return child.getBounds();
	}

	/** The scene sorts and finds luons by the box of the object they wrap. */
	public IntRect getBounds() {
		return getRect();
	}

	/** A luon stays in the editor's scene until the editor removes it. */
	public boolean isActive() {
		return true;
	}

	/** Luons do not move by themselves; only the editor's tools and dialogs change them. */
	public void update() {
	}

	/** Whether the selection tool may move, scale and turn this object. */
	public boolean isDraggable() {
		return true;
	}

	/** Whether the editor may copy this object; every kind of map object can be copied. */
	public boolean canCopy() {
		return true;
	}

	public int getZOrder() {
		return zOrder;
	}

	public void setZOrder(int z) {
		zOrder = z;
	}

	/** Moves the object to the transform's position; subclasses also apply its rotation and flips. */
	public void applyTransform(Transform transform) {
		setPosition(transform.position);
	}

	public void setTransform(Transform transform) {
		// Goes through applyTransform, so subclass rotation and flips apply here too.
		applyTransform(transform);
	}

	/** Adds a property editor shown for this object. */
	public void addChild(Object editor) {
		children.add(editor);
	}

	public List getChildren() {
		// The list itself; changes made through it change this widget's editors.
		return children;
	}

	/** The named sub-objects of this object, in the order they were added. */
	public Map getAttributes() {
		return attributes;
	}

	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}

	public void putAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	/**
	 * Two luons are equal when they wrap the same object: the editor makes new wrappers each time
	 * it lists a view, and finds the edited or selected ones again among them.
	 */
	public boolean equals(Object obj) {
		// Wrappers of the same object are equal even when their positions or z orders differ.
		return obj instanceof BaseWidget && ((BaseWidget) obj).child == child;
	}

	public int hashCode() {
		// Identity hash of the wrapped object, matching equals.
		return System.identityHashCode(child);
	}

	public String toString() {
		return getTitle() + "[" + child + "]";
	}
}
