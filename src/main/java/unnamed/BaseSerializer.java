/*
 * Converts a MapBase to and from element attributes. createBot reads five attributes: team, layer,
 * x, y and transformation. configure writes the same five attributes. The Object overload of
 * configure casts its argument and delegates to the typed overload, so any argument that is not a
 * MapBase throws ClassCastException.
 */
package unnamed;

public class BaseSerializer extends EntitySerializer {
	public BaseSerializer ( ExceptionSafeLookup firstLookup, ExceptionSafeLookup secondLookup ) {
		super("Base", firstLookup, secondLookup);
	}

	public MapBase createBot( XmlAttributeReader xr ) {
		// The rule is built first so that its current type, difficulty and placement act as
		// defaults for any missing attribute.
		MapBase rule = new MapBase(getTypeLookup());

		rule.setBody((Team)xr.getObject("team",Team.codec,rule.type));
		rule.setLayer(xr.getInteger("layer", rule.difficulty));
		rule.setPosition(xr.getInteger("x", 0), xr.getInteger("y", 0));
		rule.setPlacement((Transform)xr.getObject("transformation", Transform.codec, rule.placement));

		return rule;
	}

	/**
	 * Writes the same attribute names that createBot reads, so the two must stay in step.
	 */
	public void configure( MapBase rule, ElementWriter xw ) {
		xw.setObject("team", rule.type,Team.codec);
		xw.setInt("layer", rule.difficulty);
		// The position is cast to int, so a fractional coordinate is written truncated.
		xw.setInt("x", (int)rule.getPosition().x);
		xw.setInt("y", (int)rule.getPosition().y);
		xw.setObject("transformation", rule.getPlacement(), Transform.codec);
	}
	
	@Override
	public void configure( Object o, ElementWriter xw ) {
		configure((MapBase)o, xw);
	}
}
