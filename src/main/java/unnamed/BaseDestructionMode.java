/*
 * Runs a two-base mode: it picks the left and right bases from the level, keeps a score per team,
 * and ends a round a fixed delay after any base is destroyed. Each update, updateRound arms and
 * ticks that delay, then endRound counts down a timer for each side. updateTimerRates shortens the
 * timer of the side with fewer players. At round end handleEvent writes the team whose base has
 * more health, and onRoundBegin reads a team from the packet and gives it a point. readState and
 * writeState carry scores and countdowns, and onTimeAdvance draws mirrored health bars for the two
 * bases.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseDestructionMode extends GameMode {
    /**
     * Needs the level's quaternary list to hold at least two MapBase entries. Only the first two
     * are compared, and the one with the smaller x becomes firstBase, so firstBase is the base
     * drawn left of centre.
     */
    public BaseDestructionMode(RoundState roundState, DefaultEffect defaultEffect) {
        super(roundState, defaultEffect);
        bases = roundState.getMapData().getLevelData().getQuaternaryList();
        if (((MapBase) bases.get(0)).getPosition().x < ((MapBase) bases.get(1)).getPosition().x) {
            firstBase = (MapBase) bases.get(0);
            secondBase = (MapBase) bases.get(1);
        } else {
            firstBase = (MapBase) bases.get(1);
            secondBase = (MapBase) bases.get(0);
        }

        // teams keeps the same first-then-second order, which readState and writeState rely on to
        // keep scores aligned.
        teams = CollectionUtils.listOf(new Team[]{this.firstBase.getBody2(), this.secondBase.getBody2()});
        for (Team team : (List<Team>) teams)
            scores.put(team, new Integer(0));
        // The spectator gets a score slot too, because handleEvent names Team.SPECTATOR on a tie
        // and onRoundBegin then increments its entry.
        scores.put(Team.SPECTATOR, new Integer(0));
        healthBorder = new ProgressBarWidget(roundState.getGame().getResources(), 0.0f, "map/base/health_border/", false);
        healthBorder.setClipping(false);
        healthBorder.setSize(150, 26);
        healthBorder.setSecondaryColor(RgbaColor.DARK_GRAY);
    }
    
    @Override
    public String getModeName() {
        return "Base Destruction";
    }
    
    @Override
    public String getTeamName(Team team) {
        // Returns the same objective text whatever team is passed.
        return "Use the big bomb to destroy the enemy base.";
    }
    
    @Override
    public void resetRound() {
        super.resetRound();
        // Disarming lets the next round arm the bomb again once a base falls.
        bombArmed = false;
        bombTimer.reset();
    }
    
    @Override
    public void updateRound() {
        if (getGame().hasRoundState()) {
            // The bomb arms once per round, on the first update where any base is down, and only
            // while round state exists.
            if (!bombArmed && allOpponentsDown()) {
                bombArmed = true;
                bombTimer.reset();
            }
            // The delay ticks only while armed and unexpired, so showRoundResults runs once, on
            // the tick where it expires.
            if (bombArmed && !bombTimer.isExpired()) {
                bombTimer.tick();
                if (bombTimer.isExpired()) {
                    showRoundResults();
                }
            }
        }
        // endRound runs on every update, even without round state, so the side countdowns never
        // pause.
        endRound();
    }
    
    private void endRound() {
        // Countdowns start at zero, so the first call drops them to -1 and at once sizes each
        // timer through updateTimerRates. With a timer of 300, the team's selector resets when the
        // countdown reaches 150, and the timer is recomputed at 0.
        firstBaseCountdown--;
        if (firstBaseCountdown == firstBaseTimer / 2) {
            ((ValueSelector) getTeamStates().get(firstBase.getBody2())).reset();
        }
        if (firstBaseCountdown <= 0) {
            updateTimerRates(true);
            // Restarts from the timer just recomputed, so a change in team sizes takes effect from
            // the next cycle.
            firstBaseCountdown = Math.round(firstBaseTimer);
        }
        secondBaseCountdown--;
        if (secondBaseCountdown == secondBaseTimer / 2) {
            ((ValueSelector) getTeamStates().get(secondBase.getBody2())).reset();
        }
        if (secondBaseCountdown <= 0) {
            updateTimerRates(false);
            secondBaseCountdown = Math.round(secondBaseTimer);
        }
    }
    
    // True as soon as any base is no longer alive
    private boolean allOpponentsDown() {
        Iterator iterator = getRoundState().getMapData().getLevelData().getQuaternaryList().iterator();
        while (true) {
            if (!iterator.hasNext())
                return false;
            MapBase mapBase = (MapBase) iterator.next();
            // Breaking out returns true; running off the end of the list returns false, and so
            // does an empty list.
            if (!mapBase.isAlive())
                break;
        }
        return true;
    }
    
    @Override
    public void handleEvent(PacketBuffer packetBuffer) {
        // Dead bases count as -9999, so a living base always outranks a destroyed one. Equal
        // values, such as both bases destroyed, leave the spectator as leader. Example: healths 40
        // and 25 make firstBase's team lead.
        leadingTeam = Team.SPECTATOR;
        int rightRemaining = firstBase.isAlive() ? firstBase.getHealth() : -9999;
        int wrongRemaining = secondBase.isAlive() ? secondBase.getHealth() : -9999;
        if (rightRemaining != wrongRemaining)
            leadingTeam = rightRemaining > wrongRemaining ? firstBase.getBody2() : secondBase.getBody2();
        // The leader is written before super adds its data, the same order in which onRoundBegin
        // reads the team before calling super.
        Team.defaultScoring.write(leadingTeam, packetBuffer);
        endTeamRound(leadingTeam);
        super.handleEvent(packetBuffer);
    }
    
    @Override
    public void onRoundBegin(Packet packet) {
        leadingTeam = (Team) Team.defaultScoring.read(packet);
        // Adds one point to the team read from the packet.
        Integer currentPoints = ((Integer) scores.get(leadingTeam)).intValue() + 1;
        scores.put(leadingTeam, currentPoints);
        super.onRoundBegin(packet);
    }
    
    public Map getScores() {
        return scores;
    }
    
    /**
     * Timer length in frames for five seconds. Both timers start here, and updateTimerRates can
     * only scale them down.
     */
    private static final float baseMaxHealth = TimeUnits.framesFromSeconds(5.0f).getValue();
    /**
     * Upper bound for countdowns on the wire. Any rate is at most 1, so a countdown never exceeds
     * baseMaxHealth and fits within this doubled cap.
     */
    private static final int scoreCap = Math.round(baseMaxHealth * 2.0f);
    private int firstBaseTimer = (int) baseMaxHealth;
    private int secondBaseTimer = (int) baseMaxHealth;
    private int firstBaseCountdown;
    private int secondBaseCountdown;
    private boolean bombArmed;
    /**
     * Wait between a base falling and the round results, two seconds in frames.
     */
    private Delay bombTimer = new Delay(TimeUnits.framesFromSeconds(2.0f));
    private Team leadingTeam = Team.SPECTATOR;
    private List teams;
    private List bases;
    private MapBase firstBase;
    private MapBase secondBase;
    private ProgressBarWidget healthBorder;
    private Map scores = new HashMap();
    
    private void updateTimerRates(boolean left) {
        // Counts players per base team; players on neither team are ignored.
        int firstTeam = 0;
        int secondTeam = 0;
        float firstRate = 1.0f;
        float secondRate = 1.0f;
        List<PlayerSlot> playerSlots = getGame().getClientState().getPlayers();
        for (int i = 0; i < playerSlots.size(); i++) {
            Team team = playerSlots.get(i).getPlayer().getTeam();
            if (firstBase.getBody2().equals(team))
                firstTeam++;
            else if (secondBase.getBody2().equals(playerSlots.get(i).getPlayer().getTeam()))
                secondTeam++;
        }
        // The side with fewer players gets a proportionally shorter timer
        float totalPlayers = firstTeam + secondTeam;
        // Only the smaller side's rate drops below 1. Example: 1 against 3 players gives a total
        // of 4 and a rate of 2*1/4 = 0.5, which halves that side's timer. Equal counts, including
        // zero against zero, keep both rates at 1 and never divide by zero.
        if (firstTeam < secondTeam)
            firstRate = (2 * firstTeam) / totalPlayers;
        else if (secondTeam < firstTeam)
            secondRate = (2 * secondTeam) / totalPlayers;
        // Both rates are computed, but only the timer for the side named by left is changed.
        if (left)
            firstBaseTimer = Math.round(firstRate * baseMaxHealth);
        else
            secondBaseTimer = Math.round(secondRate * baseMaxHealth);
    }
    
    @Override
    public float getRemainingTime() {
        // When rounds are enabled and a tutorial server exists, the base timers are not used.
        if (getGame().getMode().isRoundEnabled() && TutorialManager.getServer() != null)
            return super.getRemainingTime();
        if (isTimerRunning())
            return getRemainingTicks();
        // Otherwise reports timer length plus current countdown for the local player's side. With
        // no player, or a player on neither base team, it reports the larger of the two sides.
        PlayerSlot activeSlot = getGame().getClientState().getCurrentPlayer();
        Team activeTeam = activeSlot == null ? Team.SPECTATOR : activeSlot.getPlayer().getTeam();
        if (firstBase.getBody2().equals(activeTeam))
            return firstBaseTimer + firstBaseCountdown;
        if (secondBase.getBody2().equals(activeTeam))
            return secondBaseTimer + secondBaseCountdown;
        return Math.max(firstBaseTimer + firstBaseCountdown, secondBaseTimer + secondBaseCountdown);
    }
    
    @Override
    public void readState(BitInputStream cs) {
        super.readState(cs);
        // Must follow writeState's order: scores in teams order, then the firstBase countdown,
        // then the secondBase countdown. The spectator score is not sent.
        for (Team team : (List<Team>) teams)
            scores.put(team, cs.readRange(0, 31));
        firstBaseCountdown = cs.readRange(0, scoreCap);
        secondBaseCountdown = cs.readRange(0, scoreCap);
    }
    
    @Override
    public void writeState(BitOutputStream ap) {
        super.writeState(ap);
        for (Team team : (List<Team>) teams)
            ap.writeRangedInt(0, 31, ((Integer) scores.get(team)).intValue());
        ap.writeRangedInt(0, scoreCap, firstBaseCountdown);
        ap.writeRangedInt(0, scoreCap, secondBaseCountdown);
    }
    
    @Override
    public void onTimeAdvance(float f) {
        super.onTimeAdvance(f);
        // The layout centres on x = 512: each score sits outside its health bar, offset by the bar
        // width plus twice the 5-unit gap.
        int position = 5;
        FontRenderer fontRenderer = getGame().getResources().loadData(FontType.HUD);
        GlDraw.setColor(firstBase.getBody2().getHighlightColor());
        GlDraw.setColor(firstBase.getBody2().getHighlightColor());
        fontRenderer.draw(String.valueOf(scores.get(firstBase.getBody2())), 512 - healthBorder.getWidth() - 2 * position, 763, 24);
        // The fill is health over max health, so 30 of 120 fills a quarter.
        float right = (float) firstBase.getHealth() / firstBase.getMaxHealth();
        GlDraw.pushMatrix();
        GlDraw.translateBy(512 - position, 738.0f);
        // Flipping horizontally makes the first base's bar grow leftward from the centre, while
        // the second base's bar is drawn unflipped and grows rightward.
        GlDraw.scale(-1.0f, 1.0f);
        healthBorder.setValue(right);
        healthBorder.setFillColor(firstBase.getBody2().getHighlightColor());
        healthBorder.render(f);
        GlDraw.popMatrix();
        GlDraw.setColor(secondBase.getBody2().getHighlightColor());
        fontRenderer.draw(String.valueOf(scores.get(secondBase.getBody2())), 512 + healthBorder.getWidth() + 2 * position, 763, 20);
        float left = (float) secondBase.getHealth() / secondBase.getMaxHealth();
        GlDraw.pushMatrix();
        GlDraw.translateBy(512 + position, 738.0f);
        healthBorder.setValue(left);
        healthBorder.setFillColor(secondBase.getBody2().getHighlightColor());
        healthBorder.render(f);
        GlDraw.popMatrix();
        if (hasBonusTimer()) {
            String label = TimeFormatter.formatClock((long) (1000.0f * getBonusTime(f)), (long) (1000.0f * getBonusMax()));
            GlDraw.setColorRgba(0.8f, 0.8f, 0.8f, 1.0f);
            fontRenderer.draw(label, 512, 733, 17);
        }
    }
    
    @Override
    public List getTeams() {
        return teams;
    }
    
    @Override
    public AnimatedEffect createController() {
        // Picks the base whose team matches the last leader. On a tie the leader is the spectator,
        // no base matches, and the panel receives null.
        MapBase winning = null;
        for (MapBase mapBase : (List<MapBase>) bases) {
            if (leadingTeam.equals(mapBase.getBody2()))
                winning = mapBase;
        }
        return new BattleResultPanel(getGame(), winning);
    }
}
