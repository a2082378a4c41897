package unnamed;

public class BaseSerializer extends ObjectSerializer {
	public BaseSerializer ( ExceptionSafeLookup firstLookup, ExceptionSafeLookup secondLookup ) {
		super("Base", firstLookup, secondLookup);
	}

	/**
	 * Reads a MapObject back from XML attributes; a missing attribute keeps the value that the new
	 * object already holds.
	 */
	public MapObject b( XmlAttributeReader xr ) {
		MapObject rule = new MapObject(b());

		rule.setBody((Team)xr.getObject("team",Team.codec,rule.type));
		rule.setLayer(xr.getInteger("layer", rule.placement));
		rule.setPosition(xr.getInteger("x", 0), xr.getInteger("y", 0));
		rule.setPlacement((Checkpoint)xr.getObject("transformation", Checkpoint.f, rule.transformation));

		return rule;
	}

	/**
	 * Writes the same attribute names that b reads, so the two must stay in step.
	 */
	public void a( MapObject rule, XmlAttributeWriter xw ) {
		xw.setObject("team", rule.type,Team.codec);
		xw.setInt("layer", rule.placement);
		xw.setInt("x", (int)rule.getPosition().a);
		xw.setInt("y", (int)rule.getPosition().b);
		xw.setObject("transformation", rule.getPlacement(), Checkpoint.f);
	}
	
	/**
	 * Untyped entry point; a non-MapObject argument throws ClassCastException.
	 */
	@Override
	public void a( Object o, XmlAttributeWriter xw ) {
		a((MapObject)o, xw);
	}
}
