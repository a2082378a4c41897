/*
 * Converts turrets to and from XML attributes. createBot builds a Turret from the type lookup and
 * sets each property, using the turret's current value as the default for any missing attribute.
 * writeTurret writes the same attribute names back.
 */
package unnamed;

public class TurretSerializer extends EntitySerializer {
    public TurretSerializer(ExceptionSafeLookup exceptionSafeLookup, ExceptionSafeLookup exceptionSafeLookup1) {
        super("Turret", exceptionSafeLookup, exceptionSafeLookup1);
    }

    public Turret createBot(XmlAttributeReader xmlAttributeReader) {
        Turret turret = new Turret(getTypeLookup());
        turret.setBody((Team) xmlAttributeReader.getObject("team", Team.alternateScoring, turret.type));
        turret.getChild(xmlAttributeReader.getInteger("layer", turret.facing));
        // turnLeft maps to rightArc and turnRight to leftArc, the same pairing writeTurret uses,
        // so saved files read back unchanged.
        turret.setRightArc(xmlAttributeReader.getFloat("turnLeft", turret.rightArc));
        turret.setLeftArc(xmlAttributeReader.getFloat("turnRight", turret.leftArc));
        turret.setRange(xmlAttributeReader.getFloat("maxDistance", turret.range));
        // The transformation attribute is read after x and y, with the current position as its
        // default, so when present it sets the final position.
        turret.setPosition(xmlAttributeReader.getInteger("x", 0), xmlAttributeReader.getInteger("y", 0));
        turret.setPosition((Transform) xmlAttributeReader.getObject("transformation", Transform.codec, turret.position));

        return turret;
    }

    public void writeTurret(Turret turret, ElementWriter writer) {
        writer.setObject("team", turret.type, Team.alternateScoring);
        writer.setInt("layer", turret.facing);
        writer.setFloat("turnLeft", turret.rightArc);
        writer.setFloat("turnRight", turret.leftArc);
        writer.setFloat("maxDistance", turret.range);
        writer.setInt("x", (int) turret.getPosition().x);
        writer.setInt("y", (int) turret.getPosition().y);
        writer.setObject("transformation", turret.getPosition2(), Transform.codec);
    }

    public void configure(Object object, ElementWriter elementWriter) {
        writeTurret((Turret) object, elementWriter);
    }
}
