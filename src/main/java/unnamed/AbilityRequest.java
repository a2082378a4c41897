/*
 * Carries a unit assignment (an int id, a Team and an optional Plane) that can be written to a bit
 * stream, read back and then executed. The plane is stored as a handle obtained from the owner, so
 * it can be written with writeHandle and later resolved back to a Plane in execute. hasData
 * records whether a handle exists, and write and read must keep the same field order.
 */
package unnamed;

public class AbilityRequest extends ComponentBase {

    private int id;
    private Team type;
    private boolean hasData;
    private Handle data;

    public AbilityRequest(Game game) {
        super(game);
    }

    public AbilityRequest(Game game, int id, Team type, Plane plane) {
        this(game);
        this.id = id;
        this.type = type;
        hasData = false;
        // If getting a handle throws, the exception is swallowed and hasData stays false, so
        // execute passes a null plane.
        if (plane != null) {
            try {
                data = getOwner().getHandle(plane);
                hasData = true;
            } catch (Exception _ex) {
            }
        }
    }

    @Override
    public void execute() {
        Plane result = null;
        if (hasData) {
            result = (Plane) data.resolve(getOwner());
        }
        getColors().onUnitAssigned(id, type, result);
    }

    public void write(BitOutputStream stream) {
        WireCodecs.writeOffset(stream, id);
        Team.defaultScoring.write(type, stream);
        // The flag is written before the handle so read knows whether to consume one.
        stream.writeBoolean(hasData);
        if (hasData) {
            getOwner().writeHandle(stream, data);
        }
    }

    public void read(BitInputStream stream) {
        id = WireCodecs.readOffset(stream);
        type = (Team) Team.defaultScoring.read(stream);
        hasData = stream.readBoolean();
        if (hasData) {
            data = getOwner().getHandle(stream, Plane.class);
        }
    }
}
