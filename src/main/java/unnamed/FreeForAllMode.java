/*
 * A free-for-all game mode that either ends when a player reaches a kill goal or runs on a timer,
 * chosen by whether the IntOption value is positive. In goal mode, updateRound ticks a one-second
 * Delay, picks the leader again on each expiry and, on the server, shows round results once the
 * leader's kills reach the goal. handleEvent writes the leader's slot id before the base class
 * data, and onRoundBegin reads it back in the same order. onTimeAdvance draws either the goal or
 * leader line, or the remaining clock.
 */
package unnamed;

import java.util.Iterator;

public class FreeForAllMode extends GameMode {
  private Delay timer;
  private IntOption settings2;
  private PlayerSlot leader;

  public FreeForAllMode(RoundState roundState, IntOption settings2) {
    super(roundState, settings2);
    this.settings2 = settings2;
    // The Delay is created only when the goal is positive at construction, and updateRound uses it
    // only under the same test.
    if (this.settings2.getValue() > 0) {
      timer = new Delay(TimeUnits.framesFromSeconds(1f));
    }
  }

  @Override
  public int getTeamIndex(TeamMember slot) {
    return slot.getIndex();
  }

  @Override
  public String getModeName() {
    return "Free For All";
  }

  @Override
  public String getTeamName(Team team) {
    if (settings2.getValue() > 0) {
      return "Be the first to achieve " + settings2.getValue() + " kills.";
    }
    else {
      return "Rack up the most kills before the timer expires.";
    }
  }

  @Override
  public void resetRound() {
    super.resetRound();
    leader = null;
  }

  @Override
  public void updateRound() {
    if (!isCountingDown() && settings2.getValue() > 0) {
      timer.tick();
      if (timer.isExpired()) {
        updateTeamWarning();
        if (leader != null && leader.getStats().kills.getValue().intValue()>=settings2.getValue() && getGame().isServer()) {
          showRoundResults();          
        }
        timer.reset();
      }
    }
  }

  /** Picks the player with the most kills (fewest deaths on a tie) as leader. */
  private void updateTeamWarning() {
    // The sentinels let any real player beat an empty leader. An existing leader's current counts
    // are the baseline, so a challenger must beat them strictly. Example: a leader with 5 kills
    // and 2 deaths loses to a slot with 5 kills and 1 death.
    int maxKills = -9999;
    int deaths = 9999;
    if (leader != null) {
      maxKills = leader.getStats().kills.getValue();
      deaths = leader.getStats().deaths.getValue();
    }
    for (Iterator iter = getGame().getClientState().getPlayers()
        .iterator(); iter.hasNext();) {
      PlayerSlot slot = (PlayerSlot) iter.next();
      int kills = slot.getStats().kills.getValue();
      int thisDeaths = slot.getStats().deaths.getValue();
      if (kills>maxKills || (kills==maxKills && thisDeaths<deaths)) {
        maxKills = kills;
        deaths = thisDeaths;
        leader = slot;
      }
    }
  }

  @Override
  public void onTimeAdvance(float timeDelta) {
    super.onTimeAdvance(timeDelta);
    FontRenderer font = getGame().getResources().loadData(FontType.HUD);
    GlDraw.setColorRgba(0.8f, 0.8f, 0.8f, 1f);

    if (settings2.getValue() > 0) {
      StringBuilder msg = new StringBuilder();
      if (leader == null || isCountingDown()) {
        msg.append("Goal: ").append(settings2.getValue()).append(" kills");
      }
      else {
        msg.append(leader.getDisplayName()).append(" leads with ");
        msg.append(leader.getStats().kills.getValue()).append("/").append(settings2.getValue()).append(" kills");
      }
      font.draw(msg.toString(), 512, 760, 17);
    }
    else {
      String timeRemaining = TimeFormatter.formatClock(
          (long)(1000f * getBonusTime(timeDelta)),
          (long)(1000f * getBonusMax()));
      font.draw(timeRemaining, 512, 760, 17);
    }
  }

  @Override
  public void onRoundBegin(Packet bis) {
    int leaderId = WireCodecs.readOffset(bis);
    leader = getGame().getClientState().getPlayerSlot(leaderId);
    super.onRoundBegin(bis);
  }

  @Override
  public void handleEvent(PacketBuffer bos) {
    updateTeamWarning();
    int leaderId = -1;
    // -1 is written when there is no leader or the leader is the UNKNOWN slot.
    if (leader != null && leader != PlayerSlot.UNKNOWN) {
      leaderId = leader.getSlotId();
    }
    WireCodecs.writeOffset(bos, leaderId);
    super.handleEvent(bos);
  }

  @Override
  public AnimatedEffect createController() {
    return new MatchWinnerBanner(getGame(), leader);
  }

}
