package unnamed;

/**
 * The server's answer to a spawn request, sent to the one client that asked: the client spawns
 * its plane with the loadout for the team at the spawn point, or shows the message when it may
 * not spawn. A client also sends one to give up its live plane, before it changes team or plane:
 * the server and then the other clients take that plane out of the game.
 */
public class SpawnAction extends ComponentBase {
	private Selection loadout;
	private Team team;
	private TriangleShape spawnPoint;
	private String message;
	private int time;
	/** The plane given up, or null for an answer to a spawn request. */
	private Handle givenUp;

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

	public SpawnAction(Game game, Plane plane) {
		this(game);
		// Only this constructor sets givenUp, so only a give-up action is valid and passed on to
		// the other clients.
		this.givenUp = getOwner().getHandle(plane);
	}

	@Override
	public boolean isValid() {
		// An answer goes only to the requesting client, never on to the others; a plane given up
		// goes on to them all.
		return givenUp != null;
	}

	@Override
	public void execute() {
		if (givenUp != null) {
			// The handle can resolve to no plane; nothing is done then.
			Plane plane = (Plane) givenUp.resolve(getOwner());
			// The server takes only the sender's own plane.
			if (plane != null && (!getOwner().isServer() || getSelected() == null || getSelected().getPlayerId() == plane.getIndex())) {
				// On a client, or on a server with no selected player, the plane is taken whatever
				// its index.
				plane.die();
			}
			return;
		}
		// Reached only for an answer, whose fields all come from the six-argument constructor or
		// from read.
		getColors().spawnWithLoadout(loadout, team, spawnPoint, message, time);
	}

	/**
	 * The spawn point travels as its position and heading, which is all the client reads of it.
	 * The field order must match write; a plane given up travels alone.
	 */
	public void read(BitInputStream input) {
		// The flag that write puts first tells which of the two forms follows.
		if (input.readBoolean()) {
			givenUp = getOwner().getHandle(input, Plane.class);
			return;
		}
		team = (Team) Team.TEAM_CODEC.read(input);
		loadout = (Selection) Selection.SERIALIZER.read(input);
		spawnPoint = new TriangleShape();
		// The bound of 50 must equal the one in write, or the point lands off its stored position.
		WireCodecs.readBoundedPoint(input, spawnPoint.getPosition(), getOwner().getWorld(), 50);
		spawnPoint.setOrientation(WireCodecs.readAngle(input));
		message = input.readString();
		time = input.readInt();
	}

	public void write(BitOutputStream output) {
		output.writeBoolean(givenUp != null);
		if (givenUp != null) {
			getOwner().writeHandle(output, givenUp);
			return;
		}
		Team.TEAM_CODEC.write(team, output);
		Selection.SERIALIZER.write(loadout, output);
		WireCodecs.writeBoundedPoint(output, spawnPoint.getPosition(), getOwner().getWorld(), 50);
		WireCodecs.writeAngle(output, spawnPoint.getOrientation());
		output.writeString(message);
		output.writeInt(time);
	}
}
