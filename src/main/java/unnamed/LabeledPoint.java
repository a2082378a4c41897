/*
 * Holds a named point that may carry a position and a label. Only the three-argument constructor
 * marks it positioned; the other constructors leave the position at the origin and the label
 * empty. DEFAULT_SERIALIZER is a shared codec instance.
 */
package unnamed;

import java.awt.Point;

public class LabeledPoint {
	String name;
	boolean positioned;
	Point position = new Point();
	String label = "";

	LabeledPoint() {
		super();
	}
	
	public LabeledPoint(String name) {
		this.name = name;
		this.positioned = false;
	}
	
	public LabeledPoint(String name, Point position, String label) {
		this.name = name;
		this.positioned = true;
		this.position = position;
		this.label = label;
	}
	
	public String getName() {
		return this.name;
	}
	
	public boolean isPositioned() {
		return this.positioned;
	}
	
	public Point getPosition() {
		return this.position;
	}
	
	public String getLabel() {
		return this.label;
	}

	public static final BotProvider DEFAULT_SERIALIZER = new LevelEditorViewStateCodec();	
}
