/*
 * Tutorial manager that feeds timed hint messages into a TutorialHintOverlay. The constructor
 * queues a firing hint, and on the first round reset in windowed mode the list of hint entities is
 * filled by the player's level. Each updateRound counts idle ticks while no hint is shown and,
 * every 0.1 seconds, fires and removes each entity that is enabled. In windowed mode it also shows
 * a popup after the same powerup has been held long enough, waiting twice as long each time up to
 * 30 seconds; onTimeAdvance draws that popup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PlayerHud extends TutorialManager {
	TutorialHintOverlay hud;
	List entities;
	/**
	 * Counts ticks with no hint text shown and no active UI connection; reset whenever a hint is
	 * current or an entity fires.
	 */
	int idleTicks;
	private boolean started;
	GameControls keys;
	int ticks;
	/**
	 * Frames in one second, so 5.0F * SCALE is five seconds in frames.
	 */
	static final float SCALE;
	private Delay timer2;
	private boolean introPending;
	private TextTooltip popup;
	private PowerupContainer lastPowerup;
	/**
	 * Consecutive ticks the same powerup has been held with no popup text; compared against
	 * powerupThreshold, which starts at two seconds in frames.
	 */
	private int powerupWait;
	private int powerupThreshold;
	private static final int MAX_POWERUP_WAIT;
	public static final RgbaColor HIGHLIGHT_COLOR;

	public PlayerHud(RoundState state) {
		super(state);
		this.entities = new ArrayList();
		this.timer2 = new Delay(TimeUnits.framesFromSeconds(0.1F));
		this.powerupThreshold = (int) TimeUnits.framesFromSeconds(2.0F).getValue();
		// updateTeamWarning may return null; the constructor and startIntro skip their hints then.
		this.hud = this.updateTeamWarning();
		this.keys = this.getGame().getOptions().getNetworkSettings().getSecondary();
		if (this.hud != null) {
			this.hud.enqueueAndAdd(
					new Message(new StringBuilder("Press ").append(TutorialHintOverlay.describeBindings(this.keys.firePrimary)).append(" to fire tracking missiles.").toString()));
		}

		// The popup exists only in windowed mode; updateRound checks isWindowed before using it
		// and onTimeAdvance checks it for null.
		if (this.getGame().isWindowed()) {
			this.popup = new TextTooltip(this.getGame().getResources());
			this.popup.setText("");
		}

	}

	@Override
	public void resetRound() {
		super.resetRound();
		// The started flag makes the entity list get built only on the first reset, not on later
		// rounds.
		if (!this.started) {
			this.started = true;
			if (this.getGame().isWindowed()) {
				this.resetEntities();
			}
		}

	}

	@Override
	public void startIntro() {
		super.startIntro();
		if (this.hud != null) {
			String bind = "Unbound";
			GameControls controls = this.getGame().getOptions().getNetworkSettings().getSecondary();
			// Falls back to "Unbound" when firePrimary has no input source; only the first source
			// is named.
			if (controls.firePrimary.getInputSources().size() > 0) {
				bind = ((InputSource) controls.firePrimary.getInputSources().get(0)).toString();
			}

			// The class-selection instructions are queued at most once, then the flag is cleared.
			if (this.introPending) {
				this.introPending = false;
				String text = new StringBuilder("Press ").append(TutorialHintOverlay.describeBindings(controls.changePlane)).append(" to open the class selection menu.\n")
						.append("Click the first button and select ").append(TutorialHintOverlay.colorize("Edit", HIGHLIGHT_COLOR)).append(".\n").append("Equip ")
						.append(TutorialHintOverlay.colorize(Catalog.TUTORIAL_PERK.getName(), RgbaColor.RED)).append(" as your Red Perk.").toString();
				this.hud.enqueue(new MatchStateCondition(this, text));
			}

			this.hud.enqueueAndAdd(new Message(new StringBuilder("Press ").append(TutorialHintOverlay.colorize(bind)).append(" to spawn").toString()));
		}

	}

	public int getIdleTicks() {
		return this.idleTicks;
	}

	/**
	 * Needs a non-null player, since its stats supply the level that picks the level-based
	 * entities.
	 */
	private void resetEntities() {
		this.entities.clear();
		this.addBaseEntities();
		ViewState level = this.player.getStats().getPlayer();
		this.addLevelEntities(level.getLevel());
	}

	private void addBaseEntities() {
		// Each base tip gets the same two frame values, 5 and 9 seconds.
		this.entities.add(new EmpStunTip(this, this, 5.0F * SCALE, 9.0F * SCALE));
		this.entities.add(new WeaponsAfterburnerWarning(this, this, 5.0F * SCALE, 9.0F * SCALE));
		this.entities.add(new SlowTurnTip(this, this, 5.0F * SCALE, 9.0F * SCALE));
		this.entities.add(new HintAction(this, this, 5.0F * SCALE, 9.0F * SCALE));
	}

	private void addLevelEntities(ExperienceLevel levelInfo) {
		// Bounds are inclusive: level 2 gets both ChallengeHint and ChargeTimer, level 3 only
		// ChargeTimer, and a level at or above the default table level also gets DelayedCallback.
		if (levelInfo.getNumber() <= 2) {
			this.entities.add(new ChallengeHint(this));
		}

		if (levelInfo.getNumber() <= 3) {
			this.entities.add(new ChargeTimer(this));
		}

		if (levelInfo.getNumber() >= LevelTable.getDefault().getNumber()) {
			this.entities.add(new DelayedCallback(this, this, 2.0F * SCALE, 4.0F * SCALE));
		}

		this.entities.add(new TimedAction(this, this, 10.0F * SCALE, 180.0F * SCALE));
	}

	void showMessage(String text) {
		this.showTextMessage(text, (HudAction) null);
	}

	/**
	 * Display time grows with line count, counting '\n' characters: two newlines make 3 lines and
	 * 3 + 2.25 * 3 = 9.75 seconds.
	 */
	private void showTextMessage(String text, HudAction anchor) {
		int lines = 1;

		for (int i = 0; i < text.length(); ++i) {
			if (text.charAt(i) == 10) {
				++lines;
			}
		}

		// Uses hud without a null check, so this path needs a non-null overlay.
		this.hud.enqueue(this.createButton(TimeUnits.framesFromSeconds(3.0F + 2.25F * (float) lines), text, anchor));
	}

	private void addDialog(String text, HudAction anchor) {
		ScheduledAction dialog = new ScheduledAction(this, text, anchor);
		this.hud.enqueue(dialog);
	}

	final void showJoinPrompt() {
		// The level in the message is the same default-table level that decides whether
		// DelayedCallback is added.
		int levelCap = LevelTable.getDefault().getNumber();
		this.addDialog(new StringBuilder("To advance past level ").append(levelCap).append(" and unlock all 5 planes\n").append("and 25 perks you must play with real people.\n")
				.append("Press ").append(TutorialHintOverlay.describeBindings(this.keys.escape)).append(", click ").append(TutorialHintOverlay.colorize("Join Game", HIGHLIGHT_COLOR))
				.append(", and join a game.").toString(), (HudAction) null);
	}

	@Override
	public int getTeamIndex(TeamMember member) {
		return member.getIndex();
	}

	@Override
	public List getTeams() {
		return Team.selectableTeams;
	}

	private void updateEntities2() {
		int i;
		// A hint counts as absent when none is current or the current one has an empty name; idle
		// time then grows only while the UI has no active connection.
		if (this.hud != null && (this.hud.getCurrent() == null || this.hud.getCurrent().getName().length() == 0)) {
			if (!this.getGame().getUiManager().hasActiveConnection()) {
				++this.idleTicks;
			}
		} else {
			this.idleTicks = 0;
		}

		if (this.entities.size() > 0) {
			this.timer2.tick();
			// The delay is reset each time it expires, so entities are polled every 0.1 seconds
			// rather than every tick.
			if (this.timer2.isExpired()) {
				this.timer2.reset();

				for (i = 0; i < this.entities.size(); ++i) {
					Toggle entry = (Toggle) this.entities.get(i);
					if (entry.isEnabled()) {
						entry.toggle();
						// i is decremented after the removal so the entry that shifts into slot i
						// is not skipped.
						this.entities.remove(i);
						--i;
						this.idleTicks = 0;
					}
				}
			}
		}

	}

	@Override
	public void updateRound() {
		super.updateRound();
		this.updateEntities2();
		// ticks counts only unpaused rounds; idleTicks above counts regardless of pause.
		if (!this.isPaused()) {
			++this.ticks;
		}

		if (this.getGame().isWindowed()) {
			this.popup.update();
			Colors round = this.getGame().getClientState();
			if (round.hasLiveUnit()) {
				PowerupContainer powerup = round.getCurrentUnit().getHeldObject();
				// Holding the same non-null powerup with no popup text grows the wait; a change of
				// powerup, or none, resets the wait and clears the popup and its anchor.
				if (powerup == this.lastPowerup && powerup != null) {
					if (this.popup.getText().length() == 0) {
						++this.powerupWait;
						// Also needs more than 2 seconds of idle time; after each popup the
						// threshold doubles, 2, 4, 8, 16, then 30 seconds, since 32 is capped.
						if (this.powerupWait > this.powerupThreshold && (float) this.idleTicks > 2.0F * SCALE) {
							this.popup.setText(new StringBuilder("Press ").append(TutorialHintOverlay.describeBindings(this.keys.usePowerup)).append(" to use your powerup.").toString());
							this.powerupThreshold = Math.min(this.powerupThreshold * 2, MAX_POWERUP_WAIT);
						}
					}
				} else {
					this.powerupWait = 0;
					this.popup.setText("");
					this.popup.setAnchor((HudAction) null);
				}

				// lastPowerup changes only while a live unit exists, so the comparison spans ticks
				// without a unit.
				this.lastPowerup = powerup;
			}
		}

	}

	@Override
	public void onTimeAdvance(float delta) {
		super.onTimeAdvance(delta);
		// Drawn only while a live unit exists and the popup has text; the null check covers
		// non-windowed mode.
		if (this.getGame().getClientState().hasLiveUnit() && this.popup != null && this.popup.getText().length() > 0) {
			this.popup.render(512, 75, 3, delta);
		}

	}

	/**
	 * Static forwarder to showMessage.
	 */
	static void access$500(PlayerHud source, String text) {
		source.showMessage(text);
	}

	static {
		SCALE = TimeUnits.framesFromSeconds(1.0F).getValue();
		MAX_POWERUP_WAIT = (int) TimeUnits.framesFromSeconds(30.0F).getValue();
		HIGHLIGHT_COLOR = new RgbaColor(0.937F, 0.372F, 0.0F);
	}
}
