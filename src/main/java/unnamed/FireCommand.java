/*
 * Carries one hit from a team member to a position handler. Either the full constructor or read()
 * fills two handles plus a power and an angle, and write() serializes them in that same order.
 * execute() resolves both handles against the owner and applies the damage. The angle is wrapped
 * into -180..180 both when built and after decoding.
 */
package unnamed;

public class FireCommand extends ComponentBase {

    private Handle sourceRef;
    private Handle targetRef;
	private float power;
    private float angle;

    public FireCommand(Game game) {
        super(game);
    }

    public FireCommand(Game game, TeamMember source, PositionHandler map, float power, float angle) {
        this(game);
        this.sourceRef = game.getHandle(source);
        this.targetRef = game.getHandle(map);
        this.power = power;
        this.angle = MathUtils.wrapFloat(angle, -180f, 180f);
    }

    @Override
    public void execute() {
        TeamMember source = (TeamMember) sourceRef.resolve(getOwner());
        PositionHandler target = (PositionHandler) targetRef.resolve(getOwner());
        target.takeDamage(source, power, angle);
    }

    public void read(BitInputStream in) {
        sourceRef = getOwner().getHandle(in, TeamMember.class);
        targetRef = getOwner().getHandle(in, PositionHandler.class);
		// The order of fields and the range arguments must match write() exactly, or every later
		// value in the stream is read out of place.
		power = in.readScaled(0, 3276, 10);
		angle = in.readScaled(-180, 180, 0.04347826f);
        angle = MathUtils.wrapFloat(angle, -180f, 180f);
    }

    public void write(BitOutputStream out) {
        getOwner().writeHandle(out, sourceRef);
        getOwner().writeHandle(out, targetRef);
		out.writeRangedFloat(0, 3276, 10, power);
		out.writeRangedFloat(-180, 180, 0.04347826f, angle);
    }
}
