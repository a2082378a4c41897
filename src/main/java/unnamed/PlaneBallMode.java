package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A game mode where teams shoot a ball into the opposing team's goal.
 */
public class PlaneBallMode extends GameMode {

  /** The global config for this game mode. */
  private LevelConfig config;

  /** The teams in this type of game mode. */
  List teams;

  /** The team of the leftmost plane. */
  private Team teamOne;

  /** The other team. */
  private Team teamTwo;

  /** The current score for each team. */
  private Map scores = new HashMap();

  /** The collision listener for the goals. */
  private GoalMarkerRenderer collisionListener;

  private ScoreEvent[] eventTypes = ScoreEvent.values();

  /** The number of ticks since the ball was last held. */
  private int ticks = 0;

  /** The current ball. */
  MineEntity ball;

  /** The delay before the next reset. */
  private int resetDelay = 0;

  Map<Team, MapGoal> teamPlanes;

  private Map balls;

  private Team leadingTeam;

  private Team goalTeam;

  private int goalScorerId = -1;

  /** The team whose ball spawn is used for the next ball. */
  private Team lastTouchTeam = Team.SPECTATOR;

  /**
   * Picks the plane with the smallest x as team one and takes some other team from the set as team
   * two; the map must have planes of at least two teams.
   */
  public PlaneBallMode(RoundState round, LevelConfig config) {
    super(round, config);
    this.config = config;

    // Discover the teams for this round
    List planes = round.getMapData().getLevelData().getSecondaryList();
    TriangleShape randomTeamPlane = null;
    Set teamSet = new HashSet();
    for (TriangleShape p : (List<TriangleShape>) planes) {
      if (randomTeamPlane == null
          || p.getPosition().x < randomTeamPlane.getPosition().x) {
        randomTeamPlane = p;
      }
      teamSet.add(p.getBody2());
    }

    teamOne = randomTeamPlane.getBody2();
    teamSet.remove(teamOne);
    teamTwo = (Team) teamSet.iterator().next();
    teams = CollectionUtils.listOf(teamOne, teamTwo);

    // Set empty scores
    for (Team team : (List<Team>) teams) {
      // Spectator also gets a score entry so lookups for a lost ball's side do not hit null.
      scores.put(team, new Integer(0));
    }
    scores.put(Team.SPECTATOR, new Integer(0));

    teamPlanes = new HashMap();
    for (MapGoal teamPlane : (List<MapGoal>) round.getMapData().getLevelData()
        .getSeptenaryList()) {
      if (teams.contains(teamPlane.getBody2())) {
        teamPlanes.put(teamPlane.getBody2(), teamPlane);
      }
    }

    balls = new HashMap();
    for (PowerupCrate crate : (List<PowerupCrate>) round.getMapData().getLevelData()
        .getTertiaryList()) {
      if (crate.getSpawnTypes().contains(PowerUpType.BALL)) {
        balls.put(crate.getBody2(), crate);
        // Ball crates are kept only as spawn points and never spawn on their own.
        crate.setExpired(true);
      }
    }
  }

  @Override
  public String getModeName() {
    return "Plane Ball";
  }

  @Override
  public String getTeamName(Team team) {
    return "Shoot the ball into the opposing team's goal";
  }

  @Override
  public List getTeams() {
    return teams;
  }

  @Override
  public List getTeamList() {
    return RoundAward.ORDER_FOUR;
  }

  public void setBall(MineEntity n) {
    ticks = 0;
    ball = n;
    if (collisionListener != null) {
      collisionListener.resetSpin();
    }
  }

  @Override
  public void updateRound() {
    if (isTimerRunning() || isCountingDown()) {
      return;
    }

    // Only the host ends rounds, and a level of 0 disables the score limit.
    if (getGame().isServer() && config.getGoalsPerRound() > 0) {
      if (resetDelay > 0) {
        resetDelay--;
        if (resetDelay == 0) {
          showRoundResults();
        }
      } else {
        int score1 = ((Integer) scores.get(teamOne)).intValue();
        int score2 = ((Integer) scores.get(teamTwo)).intValue();
        // Ends the round once one team has a majority or all goals are played; for example a level
        // of 5 ends at 3 goals, or at 5 in total.
        if (Math.max(score1, score2) > (config.getGoalsPerRound() / 2)
            || score1 + score2 >= config.getGoalsPerRound()) {
          // Delay the end of the round
          resetDelay = Math.max(1, (int) (getRemainingTime() - 10.0f));
        }
      }
    }

    // Release the ball when its holder reaches the opposing goal
    if (ball != null && ball.getLastPlayer() != null) {
      Plane holder = ball.getLastPlayer();
      if (holder.isPlayerControlled()
          && (holder.getHeldObject() instanceof MineEntity)) {
        MapGoal goal = teamPlanes
            .get(getOpposingTeam(holder.getBody2()));
        if (goal != null) {
          CurvedLine curve = goal.getNetRenderer();
          float localX = holder.getPosition().x - curve.getPosition().x;
          float localY = holder.getPosition().y - curve.getPosition().y;
          // The curve points are relative to the curve position, so the holder is tested in the
          // curve's local frame.
          if (Polygons.containsPoint(curve.getVertices(), localX, localY)) {
            getGame().getServerState().enqueue(new AbilityAction(getGame(), holder, 3));
            holder.releaseTarget();
          }
        }
      }
    }

    // Created on the first tick after warmup, because the scene is not available at construction.
    if (collisionListener == null) {
      collisionListener = new GoalMarkerRenderer(this, getGame());
      getGame().getWorld().add(collisionListener);
    }

    // Check whether the ball is currently held
    boolean held = false;
    if (ball != null) {
      if (ball.isHeld()) {
        held = true;
      } else {
        Plane holder = ball.getLastPlayer();
        if (holder != null && holder.isAlive()) {
          // A dead last player counts as not holding the ball.
          held = holder.getHeldObject() == ball;
        }
      }
    }

    if (held) {
      ticks = 0;
    } else {
      ticks++;
      // An expired ball that nobody touched is reported as lost; the null goal team marks the
      // event as a loss.
      if (ball != null && ball.getTimer().isExpired()
          && ball.getLastPlayer() == null) {
        if (getGame().isServer()) {
          // Report the lost ball
          goalTeam = null;
          goalScorerId = -1;
          sendEvent(ScoreEvent.POINT_SCORED);

        }
      }
      // A loose ball in a goal's net, tested as the holder above, scores for its shooter's team;
      // recordGoal ignores a ball in his own team's goal. It is tested where its last step began, so
      // a ball shot by a holder in the net counts from where he shot it.
      if (getGame().isServer() && ball != null && ball.isAlive() && ball.getShooter() != null) {
        Vec2 from = ball.getPosition().minus(ball.getVelocity());
        for (MapGoal goal : teamPlanes.values()) {
          CurvedLine curve = goal.getNetRenderer();
          if (Polygons.containsPoint(curve.getVertices(), from.x - curve.getPosition().x,
              from.y - curve.getPosition().y)) {
            recordGoal(ball.getShooter().getBody2(), ball.getShooter().getIndex(), goal);
          }
        }
      }
      // Dropped locally every tick it is not held; the host respawns it after 30 such ticks.
      ball = null;
      if (getGame().isServer() && ticks >= 30) {
        ticks = 0;
        ball = new MineEntity(getGame());
        // Spawns at the crate of lastTouchTeam, so a crate must exist for that team or for
        // spectator.
        ball.getPosition().set(((PowerupCrate) balls.get(lastTouchTeam))
            .getPosition());
        ball.setAlive(true);
        AttachItemCommand sync = new AttachItemCommand(getGame(), ball);
        getGame().getServer().getDataHandler().sendToAll(sync);
      }
    }
  }

  /**
   * Records a goal scored by the given team.
   * 
   * @param team The team.
   * @param marker The marker that was hit.
   * @param shotById The ID of the player.
   */
  public void recordGoal(Team team, int shotById, MapGoal marker) {
    // Ignores unknown teams and goals scored into a team's own marker.
    if (team == null || !teams.contains(team)
        || Comparisons.equalNullSafe(team, marker.getBody2())) {
      return;
    }
    goalTeam = team;
    goalScorerId = shotById;
    sendEvent(ScoreEvent.POINT_SCORED);
  }

  /**
   * Only the event ordinal is sent; the state is written later by writeExtraState.
   */
  private void sendEvent(ScoreEvent event) {
    Config config = getGame().getServer().getDataHandler();
    config.sendToAll(
        new ByteResource(getGame(), config, (byte) event.ordinal()));
  }

  @Override
  public void writeExtraState(byte index, BitOutputStream output) {
    ScoreEvent event = eventTypes[index];
    switch (event) {
    case POINT_SCORED:
      // Write whether a team scored
      boolean won = goalTeam != null;
      // This flag tells readExtraState whether a goal or a lost ball follows.
      output.writeBoolean(won);
      // Write the goal scoring side
      if (won) {
        Team.defaultScoring.write(goalTeam, output);

        // And save the scoring player's number
        WireCodecs.writeOffset(output, goalScorerId);
      }
      break;
  }
  }

  @Override
  public void readExtraState(byte index, BitInputStream input) {
    ScoreEvent event = eventTypes[index];
    switch (event) {
    case POINT_SCORED:
      // Read whether a team scored
      boolean won = input.readBoolean();
      if (won) {
        // Read the scoring side
        goalTeam = (Team) Team.defaultScoring.read(input);
        // And get the scoring player's number
        goalScorerId = WireCodecs.readOffset(input);

        // Every peer applies the score here, host included, so the tally comes only from the
        // broadcast event.
        int points = ((Integer) scores.get(goalTeam)).intValue() + 1;
        scores.put(goalTeam, points);

        // Update the round stats, update the score
        PlayerSlot slot = getGame().getClientState()
            .getPlayerSlot(goalScorerId);
        slot.getStats().goalsScored.increment(1);

        if (getGame().isWindowed()) {
          if (getGame().getClientState().getPlayerId() == goalScorerId) {
            // Record an XP award for making a goal
            String msg = KillRewardHandler.yellowTag + "Scored a goal for "
                + KillRewardHandler.goldTag + 50 + " XP";
            getGame().getClientState().addChatLine(msg, false);
            getGame().getLevelState().getStat(StatKey.EXPERIENCE).adjustBy(50);
          }

          // Show a message
          String name = slot.getDisplayName();
          String alert = name + " scored a goal for the " + goalTeam.getLabel();
          showMessage(RgbaColor.ORANGE, alert, 5.0f);

          WaveSound capture = getGame().getResources()
              .getShader("planes/bomber/lock_acquired.wav");
          getGame().getRenderer().createSoundSource(capture).play();
        }

        // After a goal, the next ball spawns on the conceding side.
        lastTouchTeam = getOpposingTeam(goalTeam);
      } else {
        if (getGame().isWindowed()) {
          // Show a message
          showMessage(RgbaColor.ORANGE, "Ball Lost", 5.0f);

          WaveSound sound = getGame().getResources()
              .getShader("planes/bomber/lock_acquired.wav");
          getGame().getRenderer().createSoundSource(sound).play();
        }
        // After a lost ball, the spectator spawn is used.
        lastTouchTeam = Team.SPECTATOR;
      }
      if (ball != null) {
        ball.refresh();
      }

      // Reset all planes
      for (Plane plane : getGame().getClientState()
          .getUnits()) {
        plane.resetEnergy();
        if (plane.isAlive()) {
          plane.reset();
          plane.getStats().setPendingTarget(plane);
        }
      }

      getGame().getMode()
          .setPace(getGame().getClock().getSampleCount());
      getGame().getClock().setSampleCount(getGame().getClock().getSampleCount());
      break;
    }
  }

  private Team getOpposingTeam(Team team) {
    if (team == Team.SPECTATOR) {
      return Team.SPECTATOR;
    }
    return Comparisons.equalNullSafe(team, teamOne) ? teamTwo : teamOne;
  }

  /**
   * The team whose goal a carrier of the given team attacks: the other team.
   */
  static Team teamForBody(PlaneBallMode mode, Team team) {
    return mode.getOpposingTeam(team);
  }

  @Override
  public void readState(BitInputStream input) {
    super.readState(input);
    for (Team team : (List<Team>) teams) {
      // Scores travel as 0 to 255, so values above 255 are out of range on the wire.
      scores.put(team, input.readRange(0, 255));
    }
  }

  @Override
  public void writeState(BitOutputStream output) {
    super.writeState(output);
    for (Team team : (List<Team>) teams) {
      output.writeRangedInt(0, 255, ((Integer) scores.get(team)).intValue());
    }
  }

  /**
   * The leading team is written before the base handler so onRoundBegin can read it first; a tie
   * writes spectator.
   */
  @Override
  public void handleEvent(PacketBuffer buffer) {
    // Determine the winning team
    leadingTeam = Team.SPECTATOR;
    int score1 = ((Integer) scores.get(teamOne)).intValue();
    int score2 = ((Integer) scores.get(teamTwo)).intValue();
    if (score1 != score2) {
      leadingTeam = score1 > score2 ? teamOne : teamTwo;
    }
    Team.defaultScoring.write(leadingTeam, buffer);

    // End the round with the leading team
    endTeamRound(leadingTeam);
    super.handleEvent(buffer);
  }

  @Override
  public void onRoundBegin(Packet input) {
    // Must be read before the base class consumes the rest of the input.
    leadingTeam = (Team) Team.defaultScoring.read(input);
    scores.put(teamOne, 0);
    scores.put(teamTwo, 0);
    if (getGame().isWindowed()) {
      // Reset the scoreboard
      getGame().getClientState().resetPlayers();
    }
    super.onRoundBegin(input);
  }

  @Override
  public void onTimeAdvance(float interpolationAmount) {
    super.onTimeAdvance(interpolationAmount);

    // Draw the scores
    FontRenderer font = getGame().getResources().loadData(FontType.HUD);
    GlDraw.setColor(teamOne.getHighlightColor());

    int stringY = 763;
    if (isTimerRunning()) {
      GlDraw.setColorRgba(0.8f, 0.8f, 0.8f, 1.0f);
      String timer = "Warmup ends in "
          + (int) Math.ceil(TimeUnits.framesToSeconds(getRemainingTicks()));
      font.draw(timer, 512, stringY, 17);
    } else {
      int stringX = 512;
      if (hasBonusTimer()) {
        stringX -= 50;
        int timerX = 547;
        String timer = TimeFormatter.formatClock(
            (long) (1000.0f * getBonusTime(interpolationAmount)),
            (long) (1000.0f * getBonusMax()));
        GlDraw.setColorRgba(0.8f, 0.8f, 0.8f, 1.0f);
        font.draw(timer, timerX, stringY, 20);
      }

      int score1 = ((Integer) scores.get(teamOne)).intValue();
      int score2 = ((Integer) scores.get(teamTwo)).intValue();
      GlDraw.setColorRgba(0.8f, 0.8f, 0.8f, 1.0f);
      // Team 1
      GlDraw.setColor(teamOne.getHighlightColor());
      font.draw(String.valueOf(score1), stringX - 10, stringY, 24);

      // Team 2
      GlDraw.setColor(teamTwo.getHighlightColor());
      font.draw(String.valueOf(score2), stringX + 10, stringY, 20);
    }
  }

  @Override
  public AnimatedEffect createController() {
    MapBase model = null;
    // A spectator leader means a tie, and the results panel then gets no model.
    if (leadingTeam != Team.SPECTATOR) {
      model = new MapBase(getGame());
      model.setBody(leadingTeam);
      Transform placement = new Transform();
      // Mirrored for team two, which started on the right.
      placement.flipX = leadingTeam == teamTwo;
      model.setPlacement(placement);
      model.attachTo(getGame());
    }
    return new BattleResultPanel(getGame(), model);
  }

}
