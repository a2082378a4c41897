package unnamed;

/**
 * The server's answer to a spawn request, sent to the one client that asked: the client spawns
 * its plane with the loadout for the team at the spawn point, or shows the message when it may
 * not spawn.
 */
public class SpawnAction extends ComponentBase {
	private Selection loadout;
	private Team team;
	private TriangleShape spawnPoint;
	private String message;
	private int time;

	public SpawnAction(Game game) {
		super(game);
	}

	public SpawnAction(Game game, Selection loadout, Team team, TriangleShape spawnPoint, String message, int time) {
		this(game);
		this.loadout = loadout;
		this.team = team;
		this.spawnPoint = spawnPoint;
		this.message = message;
		this.time = time;
	}

	@Override
	public boolean isValid() {
		// Goes only to the requesting client, never on to the others.
		return false;
	}

	@Override
	public void execute() {
		getColors().spawnWithLoadout(loadout, team, spawnPoint, message, time);
	}

	/**
	 * The spawn point travels as its position and heading, which is all the client reads of it.
	 * The field order must match write.
	 */
	public void read(BitInputStream input) {
		team = (Team) Team.TEAM_CODEC.read(input);
		loadout = (Selection) Selection.SERIALIZER.read(input);
		spawnPoint = new TriangleShape();
		WireCodecs.readBoundedPoint(input, spawnPoint.getPosition(), getOwner().getWorld(), 50);
		spawnPoint.setOrientation(WireCodecs.readAngle(input));
		message = input.readString();
		time = input.readInt();
	}

	public void write(BitOutputStream output) {
		Team.TEAM_CODEC.write(team, output);
		Selection.SERIALIZER.write(loadout, output);
		WireCodecs.writeBoundedPoint(output, spawnPoint.getPosition(), getOwner().getWorld(), 50);
		WireCodecs.writeAngle(output, spawnPoint.getOrientation());
		output.writeString(message);
		output.writeInt(time);
	}
}
