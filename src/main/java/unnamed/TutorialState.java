package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the flight tutorial: guides the plane along paths and shows hints.
 */
public class TutorialState extends TutorialManager implements PathListener {
	/** The functional part of the path system. */
	private PathController guide;

	/** The points of each path, offset by the map position. */
	private List pathPoints;

	/**
	 * When true, the next round start is skipped once instead of restarting
	 * the current step.
	 */
	private boolean suppressStep;

	/** How many times a round has been restarted. */
	private int attempts = 0;

	/** Manages text rendered above the HUD. */
	private TutorialHintOverlay messages;

	/** The current tutorial step. */
	private int stage;

	/** How often the current step has been restarted. */
	private int stageTicks;

	/** Whether the flight guidance path is currently active. */
	private boolean onPath;

	/** Speech bubble used to point out the path when necessary. */
	private TextTooltip speechBubble;

	/** The index of a path to start on the next round, or -1. */
	private int pendingHoop = -1;

	/** Whether the overlay is to be updated on the next round update. */
	private boolean needsReset;

	/** The value passed to the overlay on that update. */
	private boolean started;

	/** The hint shown when the path lies to the left. */
	private static final String turnLeftHint = "Hold "
		+ TutorialHintOverlay.colorize("Left") + " to turn towards the path.";

	/** The hint shown when the path lies to the right. */
	private static final String turnRightHint = "Hold "
		+ TutorialHintOverlay.colorize("Right")
		+ " to turn towards the path.";

	/**
	 * Constructs attributes for a display state.
	 * 
	 * @param matchState
	 *            match data
	 */
	public TutorialState(final RoundState matchState) {
		super(matchState);

		// The overlay can be null; every step display below depends on it.
		messages = updateTeamWarning();

		// Create the path
		pathPoints = buildPath(matchState);
		guide = new PathController(getGame(), this);

		// Show the first step when an overlay is available
		if (messages != null) {
			// Without an overlay no step is shown and startIntro returns early, so the tutorial
			// paths never start.
			showStep(0);
		}

		// The crate and container setup needs a server; on a client without one it is skipped.
		if (getServer() != null) {
			final GameServer server = getServer();

			final Collection powerUps = server.getWorld().getLevelData()
					.getTertiaryList();
			for (final Iterator it = powerUps.iterator(); it.hasNext();) {
				final PowerupCrate box = (PowerupCrate) it.next();
				box.setExpired(true);
			}

			// Refresh every power-up container on the map
			final Collection containers = server.getWorld()
					.getAllEntities();
			for (final Iterator it = containers.iterator(); it.hasNext();) {
				final Renderable next = (Renderable) it.next();
				if (next instanceof PowerupContainer) {
					final PowerupContainer box = (PowerupContainer) next;
					box.refresh();
				}
			}

			// And those of this game's own map, when it is a client beside the server.
			final Collection bonusCrates = getRoundState().getMapData().getLevelData().getTertiaryList();
			for (final Iterator it = bonusCrates.iterator(); it.hasNext();) {
				final PowerupCrate box = (PowerupCrate) it.next();
				box.setExpired(true);
			}
		}
	}

	/**
	 * Reads a track and returns its corresponding path.
	 * 
	 * @param matchState
	 *            match data
	 * @return a list of paths to follow
	 */
	public static List buildPath(final RoundState matchState) {
		TypeRegistry pathTrack = null;
		// Picks the first registry named "Path"; if none matches, pathTrack stays null and the
		// lookup below throws.
		for (final Iterator it = matchState.getLayers()
				.iterator(); it.hasNext();) {
			final MapData track = (MapData) it.next();
			final TypeRegistry registry = track.getLevelData();
			if (registry.getName().equals("Path")) {
				pathTrack = registry;
				break;
			}
		}

		// Compute the map offset
		final TriangleShape root = (TriangleShape) pathTrack
				.getSecondaryList().iterator().next();
		final Vec2 offset = root.getPosition();

		// Sort the paths
		final List paths = new ArrayList(pathTrack.getPrimaryList());
		// Path indices used by startPath follow this sorted order, not the registry order.
		Collections.sort(paths, new MapViewLayerComparator());

		// Offset each path's points
		final List result = new ArrayList();
		for (final Iterator it = paths.iterator(); it.hasNext();) {
			final MapView screen = (MapView) it.next();
			final Vec2[] path = screen.getPoints();
			final Vec2[] pathWrappedTurns = new Vec2[path.length];
			final Vec2[] pathCopy = new Vec2[path.length];
			for (int i = 0; i < path.length; i++) {
				final Vec2 original = path[i];
				// New vectors are made so the source points stay unchanged, e.g. offset (100, 50)
				// plus point (3, 4) gives (103, 54).
				pathCopy[i] = new Vec2(offset.x + original.x,
						offset.y + original.y);
			}
			result.add(pathCopy);
		}

		return result;
	}

	/**
	 * Called when the round ends.
	 */
	@Override
	public void resetRound() {
		super.resetRound();
		// The map's round starts before the plane spawns; each new plane resets the round again.
		if (player == null) {
			return;
		}

		// On a path the guide repositions the plane; otherwise it goes back to a fixed start pose
		// with throttle at 0.6.
		if (onPath) {
			guide.setMap(player);
		} else {
			player.getPosition().set(380.0f, 478.0f);
			player.setOrientation(0.0f);
			player.clearVelocity();
			player.setThrottle(0.6f);
		}
	}

	/**
	 * Called when the round is starting.
	 */
	@Override
	public void startIntro() {
		super.startIntro();

		if (messages == null) {
			return;
		}

		// A plane reset from showStep or showStepMessage sets suppressStep so that the round start
		// it causes does not count as a restart.
		if (suppressStep) {
			suppressStep = false;
		} else {
			stageTicks++;
			attempts++;
			messages.clear();

			// A path scheduled by showStepMessage starts here, which sets onPath before the hint
			// choice below.
			if (pendingHoop != -1) {
				startPath(pendingHoop);
			}

			if (onPath) {
				// Alternate between two hints on each restart
				if (attempts % 2 == 1) {
					messages.enqueueAndAdd(new Message("Use the green arrow to guide your turns.\n"
							+ "Press "
							+ TutorialHintOverlay.colorize("Left Arrow")
							+ " when the arrow points left\n"
							+ "and "
							+ TutorialHintOverlay.colorize("Right Arrow")
							+ " when the arrow points right."));
				} else {
					messages.enqueueAndAdd(new Message("You fell off the path.\n"
							+ "Restart at the last hoop."));
				}
			} else {
				showStep(stage);
			}
		}
	}

	/**
	 * Resets the plane.
	 */
	public void onShow() {
		player.reset();
	}

	/**
	 * Completes the current step.
	 */
	public void onHide() {
		completeHoop();
	}

	/**
	 * Stops the current path, plays a sound and moves on to the next step.
	 */
	final void completeHoop() {
		// The guide is reset only while a path is running; after this the next step decides
		// whether a new path starts.
		if (onPath) {
			// Reset state
			guide.reset();

			onPath = false;
		}

		// Play a sound
		if (player != null) {
			final WaveSound sound = getGame().getResources().getShader(
					"map/tutorial/objective_complete.wav");
			getGame().getRenderer().createSoundSource(sound).play();
		}

		// Show the next step
		showStep(stage + 1);
	}

	/**
	 * Handles a keyboard event.
	 * 
	 * @param event
	 *            info on the keypress
	 */
	@Override
	public void onKeyboardEvent(final KeyboardEvent event) {
		super.onKeyboardEvent(event);
	}

	/**
	 * Shows the given tutorial step.
	 * 
	 * @param step
	 *            the index to show
	 */
	private void showStep(int step) {
		// Update current step
		if (stage != step) {
			stageTicks = 0;
			stage = step;
		}

		// Erase old messages
		messages.clear();

		// Manage steps
		if (step == 0) {
			messages.enqueueAndAdd(new Message("The "
					+ TutorialHintOverlay.colorize("Left") + " and "
					+ TutorialHintOverlay.colorize("Right") + " arrow keys turn your plane.\n"
					+ "Follow the dots through the hoops.\n"));
			startPath(0);
		} else if (step == 1) {
			teachThrottle();
		} else if (step == 2) {
			teachStall();
		} else if (step == 3) {
			String message = "Ace the next path and we'll move on to combat.\n";
			message += "Remember: to speed up, press "
					+ TutorialHintOverlay.colorize("Up Arrow")
					+ ".";
			showStepMessage(1, message);
		} else if (step == 4) {
			if (getGame().hasDataCache()) {
				getGame().applyMinutesStat(StatKey.CONV_MP_T1);
			}

			// Reset the plane if it is active
			if (player != null && player.isActive()) {
				// The reset starts a new round, and suppressStep stops startIntro from treating it
				// as a restart.
				suppressStep = true;
				player.reset();
			}

			// Short pause
			messages.enqueue(createButton(TimeUnits.framesFromSeconds(0.5f)));

			// Raise a player at the lowest level to the next level
			if (getGame().getLevelState().getLevel() == LevelTable
					.getMinimum()) {
				final RangedValue experience = getGame().getLevelState()
						.getStat(StatKey.EXPERIENCE);
				experience.adjustBy(((ExperienceLevel) LevelTable.levels.get(1))
						.getStart() - experience.getValue());

				final String message = "Congratulations, you've been promoted!\n"
						+ "Each level unlocks a new plane, challenge, or perk.";
				messages.enqueue(createButton(TimeUnits.framesFromSeconds(13.5f),
						message));
			}

			// Runs on every visit to step 4, whether or not the promotion above happened.
			grantPromotion();

			// Queued last so the screen closes after the earlier messages.
			messages.enqueue(new CloseScreenAction(this, ""));
		}
	}

	/**
	 * Schedules a path to start on the next round and shows a message.
	 * 
	 * @param hoop
	 *            index of the path to start
	 * @param text
	 *            description of the next step
	 */
	private void showStepMessage(final int hoop, final String text) {
		// Schedule the path to start
		pendingHoop = hoop;

		// Reset the plane if it is active
		if (player != null && player.isActive()) {
			suppressStep = true;
			player.reset();
		}

		// Show the description of the next stage
		final String message = "Ace the next path and we'll move on to combat.\n"
				+ "Remember: to speed up, press "
				+ TutorialHintOverlay.colorize("Up Arrow")
				+ ".";
		messages.enqueueAndAdd(new IndexedTask(this, message, hoop));
	}

	/**
	 * @param index
	 *            an index on the path track
	 */
	void startPath(final int index) {
		// Clears the schedule so a later round start does not restart this path.
		pendingHoop = -1;

		onPath = true;
		guide.setPath((Vec2[]) pathPoints.get(index));

		if (player != null && player.isActive()) {
			// Without an active plane the guide is attached later, in endRound.
			guide.setMap(player);
		}
	}

	/**
	 * Completes the training challenge that belongs to the current step, if
	 * there is a user.
	 */
	private void grantPromotion() {
		if (getServer() == null) {
			return;
		}

		// Obtain the current step
		final TutorialStep trainedState = getServer()
				.getConfig().getAuthenticator();

		// A step missing from DefaultSettings.steps gives -1, and the range check then skips it.
		final int requiredWing = DefaultSettings.challenges
				.indexOf(trainedState);
		final List certificates = (List) Registry.byType
				.get(MissionLevel.TRAINING);
		if (requiredWing >= 0 && requiredWing < certificates.size()) {
			// The challenge is recorded only when a user is logged in.
			if (getGame().hasDataCache()) {
				final Challenge newCert = (Challenge) certificates
						.get(requiredWing);
				getGame().getUnlockTracker().unlock(newCert);
			}
		}
	}

	/**
	 * Leaves the tutorial and selects the challenge after the current step in the menu.
	 */
	final void focusPlane() {
		final TutorialStep entity = getServer() == null ? null : getServer().getConfig()
				.getAuthenticator();
		getGame().getUiManager().selectServer(entity, true);
	}

	/** Shows the user how to use their throttle. */
	private void teachThrottle() {
		// Step entry (stageTicks 0) gets the intro text; restarts get a retry message.
		if (stageTicks == 0) {
			final String message = "Good work.  Now I'll show you how to change speed.";
			messages.enqueue(createButton(TimeUnits.framesFromSeconds(3.0f),
					message));
		} else {
			final String message = "Let's try that again.";
			messages.enqueueAndAdd(new Message(message));
		}

		messages.enqueue(new OwnerTickTask(this, ""));

		// Describe the throttle status bar
		String message = "The "
				+ MarkupParser.colorTag(HudOverlay.ORANGE) + "orange bar"
				+ TutorialHintOverlay.HIGHLIGHT_CODE
				+ " shows your current throttle.";
		PositionedLabel callout = new PositionedLabel(this, 0, 0, 0);
		messages.enqueue(createButton(TimeUnits.framesFromSeconds(5.0f), message,
				callout));

		// Prompt the user to speed up
		message = "Hold " + TutorialHintOverlay.colorize("Up Arrow")
				+ " to speed up.";
		messages.enqueue(new ThrottlePrompt(this, message));

		// Describe the afterburner
		message = "Now you're at max throttle.\n" + "Hold "
				+ TutorialHintOverlay.colorize("Up Arrow")
				+ " to engage your afterburner.";
		messages.enqueue(new AfterburnerHint(this, message));

		// Show the user their energy
		message = "Your afterburner uses energy.\nThe "
				+ MarkupParser.colorTag(HudOverlay.BLUE) + "blue bar"
				+ TutorialHintOverlay.HIGHLIGHT_CODE
				+ " shows your current energy.";
		final EnergyBar energyCallout = new EnergyBar(this, 0, 0, 0);
		messages.enqueue(createButton(TimeUnits.framesFromSeconds(6.0f), message,
				energyCallout));

		// Describe the weapon keys
		final GameControls options = getGame().getOptions()
				.getNetworkSettings().getSecondary();
		message = "Your weapons ("
				+ TutorialHintOverlay.describeBindings(options.firePrimary) + ", "
				+ TutorialHintOverlay.describeBindings(options.fireSecondary)
				+ ") require energy too.";
		messages.enqueue(createButton(TimeUnits.framesFromSeconds(5.0f), message));

		messages.enqueue(new SkipAction(this));
	}

	/** Shows the user how to avoid a stall. */
	private void teachStall() {
		// Tell the user to try again
		String message = "Let's try that again.";
		messages.enqueueAndAdd(new Message(message));

		// Let the user climb to the top of the map
		message = "Fly to the top of the map.";
		messages.enqueue(new FlyPrompt(this, message));

		// Describe the stall concept
		message = "When your plane moves too slowly\n"
				+ "it will stall out and begin falling.";
		messages.enqueue(createButton(TimeUnits.framesFromSeconds(3.0f), message));

		// Prompt the user to slow down
		message = "Hold " + TutorialHintOverlay.colorize("Down Arrow")
				+ " to slow down.";
		messages.enqueue(new SlowdownPrompt(this, message));

		messages.enqueue(createButton(TimeUnits.framesFromSeconds(0.5f)));

		// Describe the recovery
		message = "Turn with the green arrows to point into your fall,\n"
				+ "then press "
				+ TutorialHintOverlay.colorize("Up Arrow")
				+ " to afterburn out of the stall.";
		messages.enqueue(new Message(message));

		// The empty text is intended for this queue entry.
		message = "";
		messages.enqueue(new ActivatableItem(this, message));

		messages.enqueue(createButton(TimeUnits.framesFromSeconds(0.5f)));

		message = "Nice recovery!";
		messages.enqueue(createButton(TimeUnits.framesFromSeconds(2.0f), message));

		messages.enqueue(new SkipAction(this));
	}

	/**
	 * Updates the guide and, when asked for, the overlay.
	 */
	@Override
	public void updateRound() {
		super.updateRound();

		if (onPath) {
			guide.update();
		}

		// A one-shot flag: setStarted runs once per request, on the next round update.
		if (needsReset) {
			needsReset = false;
			updateTeamWarning().setVisible(started);
		}
	}

	/**
	 * @param paceFactor
	 *            linear interpolation between frames
	 */
	@Override
	public void onTimeAdvance(final float paceFactor) {
		super.onTimeAdvance(paceFactor);

		if (onPath && hasReadyTarget()) {
			guide.applyCamera(paceFactor);
		}
	}

	/**
	 * Plays a sound when a hoop is collected.
	 * 
	 * @param event
	 *            hoop information
	 */
	@Override
	public void onHoopEvent(Node event) {
		super.onHoopEvent(event);

		// Play a sound to provide feedback to the user
		final WaveSound sound = getGame().getResources().getShader(
				"map/tutorial/hoop_collected.wav");
		getGame().getRenderer().createSoundSourceAt(sound, event.getPosition()).play();
	}

	/**
	 * Renders a message to the player connecting the green arrows to the path.
	 * 
	 * @param paceFactor
	 *            linear interpolation between frames
	 */
	@Override
	public void setPace(final float paceFactor) {
		super.setPace(paceFactor);

		// Shown only while following a path with an active plane, no queued message, and
		// the plane over 210 units off the path.
		if (onPath && player != null && player.isActive()
				&& messages.getCurrent() == null
				&& guide.getProgress() > 210.0f) {
			if (speechBubble == null) {
				speechBubble = new TextTooltip(getGame().getResources());
			}
			final float facing = player.getOrientation();
			final float target = guide.getLookAheadDistance();
			final float deltaAngle = target - facing;

			// Pick the hint for the side the path lies on
			final String message = MathUtils.wrapFloat(deltaAngle, -180.0f,
							180.0f) > 0.0f ? turnLeftHint : turnRightHint;
			speechBubble.setText(message);
			// Called from setPace, so the bubble is drawn every frame while the conditions hold.
			speechBubble.render(512, 75, 3, paceFactor);
		}
	}
}
