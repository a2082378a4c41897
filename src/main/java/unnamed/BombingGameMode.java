/*
 * Runs a two-team, round-based plane match. The constructor derives the two teams, the defending
 * base team and a variant from the level's spawn shapes, bases and crates. Each updateRound tick
 * counts living planes, advances the warmup, start and end delays and, on the server, checks
 * whether the round has ended. Server decisions go out as one-byte timer events whose type selects
 * a branch of writeExtraState and readExtraState: 0 resets the round, 1 reports a round winner and
 * 2 records a planted charge. Per-team round and game tallies are synced in matching order by
 * writeState and readState and drawn by onTimeAdvance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class BombingGameMode extends GameMode {

    private static final Logger logger = Logger.getLogger(BombingGameMode.class);

    /**
     * Frame counts for 2, 3 and 12 seconds, each rounded to a whole number of frames.
     */
    public static final int smallMargin = Math.round(TimeUnits.framesFromSeconds(2.0F).getValue());
    public static final int mediumMargin = Math.round(TimeUnits.framesFromSeconds(3.0F).getValue());
    public static final int largeMargin = Math.round(TimeUnits.framesFromSeconds(12.0F).getValue());

    /**
     * Supplies getCount, the number of rounds in a game, and getLimit, the start countdown length
     * in seconds.
     */
    private ObjectiveGameModeConfig config;

    /**
     * Full round length in ticks. A value of zero or less makes hasRoundTimer false, which drops
     * the clock from state sync and from the HUD.
     */
    private int roundDuration2;
    // Ticks left in the current round
    private int ticksLeft;
    // Delay before the end of the round is checked
    private Delay endTimer = new Delay(TimeUnits.framesFromSeconds(2.0F));
    /**
     * Set by the first announceRoundEnd call. While it is set, checkRoundEnd ticks reportTimer,
     * and it is cleared again when no end condition holds.
     */
    private boolean timerStarted = false;
    /**
     * How long an end condition must keep holding before the server reports the round result.
     */
    private Delay reportTimer = new Delay(TimeUnits.framesFromSeconds(2.0F));
    // Duration of the intro clock
    private Delay startCountdown;
    /**
     * Ticked in updateRound until expired. On expiry the server checks whether the game is
     * decided, and the HUD then shows the start countdown.
     */
    private Delay warmupCountdown;
    /**
     * Last reported round result. The server sets it in announceRoundEnd and clients set it in
     * readExtraState type 1.
     */
    private Team winner = Team.SPECTATOR;
    private String winMessage;
    /**
     * Game winner: whichever team holds more round wins when handleEvent runs, or SPECTATOR on a
     * tie.
     */
    private Team roundWinner = Team.SPECTATOR;
    // Teams in the game
    private List teams;
    // firstTeam owns the leftmost spawn point
    private Team firstTeam;
    /**
     * The team label that remains after the leftmost spawn shape's team is removed.
     */
    private Team secondTeam;
    /**
     * Always one of firstTeam and secondTeam, chosen as whichever is not baseTeam.
     */
    private Team opposingTeam;
    // baseTeam is the owner of the original base, while the opposing team is the team that is trying to take over that base
    private Team baseTeam;
    // Games won per team
    private Map killCounts = new HashMap();
    // Rounds won per team in the current game
    private Map roundWins = new HashMap();
    /**
     * Updated every tick and given the pace on each setPace call.
     */
    private EntityContainer view = new EntityContainer(1024, 768);
    private BombingModeVariant gameMode;
    /**
     * True when some demolition-charge crate lies inside the level bounds. It switches the mode
     * name and the objective text.
     */
    private boolean demolitionActive;
    /**
     * True only when exactly one demolition-charge crate exists and it belongs to a real team.
     */
    private boolean hasDemolitionSite;
    /**
     * Set by startChargePlanting and cleared by resetRound2. While it is set, checkRoundEnd ends
     * the round for the base team.
     */
    private boolean chargePlanted = false;
    /**
     * Once-per-round guards so each elimination message is shown a single time. They are cleared
     * in resetRound2.
     */
    private boolean opposingEliminated = false;
    private boolean defenderEliminated = false;
    /**
     * Recounted from the player slots at the start of every updateRound call.
     */
    private int opposingAlive;
    private int defenderAlive;
    /**
     * Set on the server by startChargePlanting and on clients from the handles in a type 2 event.
     */
    private Plane chargePlanter;
    private MapBase chargeEntity;

    public BombingGameMode(RoundState roundState, ObjectiveGameModeConfig config, TimeoutSettings timeout) {
        super(roundState, config);
        this.config = config;
        // Scans the spawn shapes for the one with the smallest x, whose team becomes firstTeam,
        // and collects every team label. An empty list leaves topPair null and fails on the cast
        // below.
        List teamPairs = roundState.getMapData().getLevelData().getSecondaryList();
        Object topPair = null;
        Set teamLabels = new HashSet();
        Iterator iter = teamPairs.iterator();
        do {
            if (!iter.hasNext()) {
                break;
            }
            TriangleShape tp = (TriangleShape) iter.next();
            if (topPair == null) {
                topPair = tp;
            } else if (tp.getPosition().x < ((TriangleShape) topPair).getPosition().x) {
                topPair = tp;
            }
            teamLabels.add(tp.getBody2());
        }
        while (true);
        firstTeam = ((TriangleShape) topPair).getBody2();
        teamLabels.remove(firstTeam);
        // At least two distinct labels are required, or next() on the emptied set throws
        // NoSuchElementException. With more than two labels, whichever comes first in set order is
        // taken.
        secondTeam = (Team) teamLabels.iterator().next();
        Set baseOwners = new HashSet();
        // Collects the distinct owners of all bases. Their count decides baseTeam and the variant.
        iter = roundState.getMapData().getLevelData().getQuaternaryList().iterator();
        do {
            if (!iter.hasNext()) {
                break;
            }
            MapBase base = (MapBase) iter.next();
            baseOwners.add(base.getBody2());
        }
        while (true);
        IntRect boundingBox = roundState.getMapData().getLevelData().getBounds();
        List demolitionSites = new ArrayList();
        // Demolition sites are the crates able to spawn a demolition charge. Only those inside the
        // level bounds turn demolitionActive on.
        Iterator crateIter = roundState.getMapData().getLevelData().getTertiaryList().iterator();
        do {
            if (!crateIter.hasNext()) {
                break;
            }
            PowerupCrate crate = (PowerupCrate) crateIter.next();
            if (crate.getSpawnTypes().contains(PowerUpType.DEMOLITION_CHARGE)) {
                demolitionSites.add(crate);
                if (boundingBox.containsPoint(crate.getPosition().x, crate.getPosition().y)) {
                    demolitionActive = true;
                }
            }
        }
        while (true);
        hasDemolitionSite = demolitionSites.size() == 1 && !((PowerupCrate) demolitionSites.get(0)).getBody2().equals(Team.SPECTATOR);
        if (baseOwners.size() == 1)
            baseTeam = (Team) baseOwners.iterator().next();
        else
            // Without a single base owner, the first team is used as base team
            baseTeam = firstTeam;
        // The opposing team is always the team that isn't the base team
        opposingTeam = baseTeam != firstTeam ? firstTeam : secondTeam;
        // Zero base owners gives DEATHMATCH, one gives ASYMMETRIC_DESTROY and two gives
        // SYMMETRIC_DESTROY.
        if (baseOwners.size() == 0)
            gameMode = BombingModeVariant.DEATHMATCH;
        else if (baseOwners.size() == 1)
            gameMode = BombingModeVariant.ASYMMETRIC_DESTROY;
        else if (baseOwners.size() == 2)
            gameMode = BombingModeVariant.SYMMETRIC_DESTROY;
        teams = CollectionUtils.listOf(new Team[] { firstTeam, secondTeam });
        Team team = null;
        // The loop's update clause runs after the body, so every team gets a zero in killCounts
        // and then a zero in roundWins.
        for (Iterator teamIter = teams.iterator(); teamIter.hasNext(); roundWins.put(team, new Integer(0)))
        {
            team = (Team) teamIter.next();
            killCounts.put(team, new Integer(0));
        }

        // SPECTATOR entries let a tied round or game be looked up and incremented like a real
        // team, as in readExtraState and onRoundBegin.
        killCounts.put(Team.SPECTATOR, new Integer(0));
        roundWins.put(Team.SPECTATOR, new Integer(0));
        // Round timer in ticks.
        roundDuration2 = timeout.getTimeout() * 30;
        ticksLeft = roundDuration2;
        // The start countdown lasts config.getLimit() seconds converted to frames.
        startCountdown = new Delay(TimeUnits.framesFromSeconds(config.getLimit()));
        // The warmup delay is derived from the length of the start countdown
        warmupCountdown = new Delay(new Duration(-2F * startCountdown.getInitial() * 30F), true);
    }

    @Override
    public void resetRound() {
        // Restores the end delay and the full round clock after the superclass reset.
        super.resetRound();
        endTimer.reset();
        ticksLeft = roundDuration2;
    }

    @Override
    public void updateRound() {
        // Runs before the early returns, so the alive counts drawn on the HUD stay current during
        // countdowns.
        view.update();
        countAlivePlanes();
        // Both checks are defined by the superclass. While either is true, no delay or clock in
        // this class advances.
        if (isCountingDown())
            return;
        if (isTimerRunning())
            return;
        if (!warmupCountdown.isExpired()) {
            // Count down the delay when the warmup delay isn't expired yet
            warmupCountdown.tick();
            if (warmupCountdown.isExpired() && getGame().isServer()) {
                int team1Wins = ((Integer) roundWins.get(firstTeam)).intValue();
                int team2Wins = ((Integer) roundWins.get(secondTeam)).intValue();
                // With getCount() of 5, three wins for one team (3 > 2) or five rounds played in
                // total ends the game.
                if (Math.max(team1Wins, team2Wins) > config.getCount() / 2 || team1Wins + team2Wins >= config.getCount())
                    // one team has won the majority of the rounds, or all rounds have been played
                    showRoundResults();
            }
        }
        if (getGame().isClient())
            announceEliminations();
        // Round play starts only after the start countdown expires. The server then sends type 0,
        // which clients handle with resetRound2.
        if (!startCountdown.isExpired()) {
            startCountdown.tick();
            if (startCountdown.isExpired() && getGame().isServer())
                sendTimerEvent((byte) 0);
        } else {
            // The clock stops at zero instead of going negative. The timer-expired branch of
            // checkRoundEnd relies on ticksLeft <= 0.
            if (ticksLeft > 0)
                ticksLeft--;
            // The end check waits for endTimer after each round reset, and then runs every tick on
            // the server.
            endTimer.tick();
            if (endTimer.isExpired() && getGame().isServer())
                // check if the round has ended
                checkRoundEnd();
        }
    }

    @Override
    public String getModeName() {
        // A null or unlisted variant never returns from the switch.
        switch (gameMode) {
            case DEATHMATCH:
                return "Deathmatch";

            case ASYMMETRIC_DESTROY:
            case SYMMETRIC_DESTROY:
                return demolitionActive ? "Demolition" : "Deathmatch Base Destruction";
        }
        throw new RuntimeException("unknown mode");
    }

    @Override
    public String getTeamName(Team team) {
        // Attacker-side text is shown to the local opposing team and, in SYMMETRIC_DESTROY, to
        // both teams, since each attacks the other's base.
        boolean opposing = opposingTeam.equals(getGame().getClientState().getTeam()) || gameMode == BombingModeVariant.SYMMETRIC_DESTROY;
        switch (gameMode) {
            case DEATHMATCH:
                return "Eliminate all enemy planes.";

            case ASYMMETRIC_DESTROY:
            case SYMMETRIC_DESTROY:
                if (opposing)
                    return demolitionActive ? "Plant the demolition charge on the enemy base." : "Use the big bomb to destroy the enemy base.";
                else
                    return demolitionActive ? "Defend your base from enemy demolition charges." : "Defend your base from enemy bombs.";
        }
        throw new RuntimeException("unknown mode");
    }

    private void announceEliminations() {
        // Silent during the start countdown and the early part of the round guarded by endTimer.
        if (startCountdown.isExpired() && endTimer.isExpired()) {
            if (!opposingEliminated && opposingAlive == 0) {
                opposingEliminated = true;
                showMessage(opposingTeam.getHighlightColor(), (new StringBuilder()).append(opposingTeam.getLabel()).append(" Eliminated").toString(), 3F);
            }
            if (!defenderEliminated && defenderAlive == 0) {
                defenderEliminated = true;
                showMessage(baseTeam.getHighlightColor(), (new StringBuilder()).append(baseTeam.getLabel()).append(" Eliminated").toString(), 3F);
            }
        }
    }

    /**
     * Decides one end condition per tick, in a fixed priority order. announceRoundEnd only starts
     * the report delay on the first call, so the same branch must keep winning until reportTimer
     * expires.
     */
    private void checkRoundEnd() {
        if (timerStarted)
            // Count down the reporttimer when the round has ended
            reportTimer.tick();
        // Counts the attackers attached to each team's bases and whether any base of each team is
        // dead. Bases owned by other teams are ignored.
        int opposingMines = 0;
        int baseMines = 0;
        boolean opposingBaseDown = false;
        boolean baseDown = false;
        List mapObjects = getGame().getWorld().getLevelData().getQuaternaryList();
        for (int i = 0; i < mapObjects.size(); i++) {
            MapBase base = (MapBase) mapObjects.get(i);
            if (base.getBody2().equals(opposingTeam)) {
                opposingMines += base.getAttackers().size();
                opposingBaseDown |= !base.isAlive();
            } else if (base.getBody2().equals(baseTeam)) {
                baseMines += base.getAttackers().size();
                baseDown |= !base.isAlive();
            }
        }

        // A team's base is down while it has no attackers on the enemy base.
        boolean baseDestroyedCamping = baseDown && opposingMines == 0;
        boolean opposingBaseDestroyedCamping = opposingBaseDown && baseMines == 0;
        // A team counts as eliminated when it has no planes left, no attackers on the enemy base and an intact base
        boolean emptyBase = defenderAlive == 0 && opposingMines == 0 && !opposingBaseDown;
        boolean emptyOpposingBase = opposingAlive == 0 && baseMines == 0 && !baseDown;
        boolean attackerCamp = false;
        // A destroyed base whose destroyers still have attackers but no planes left
        attackerCamp |= baseDown && opposingMines > 0 && opposingAlive == 0;
        attackerCamp |= opposingBaseDown && baseMines > 0 && defenderAlive == 0;
        // A destroyed base whose destroyers have no planes left, or both sides' bases down with no
        // attackers, ends the round with no winner.
        if (attackerCamp || baseDestroyedCamping && opposingBaseDestroyedCamping)
            announceRoundEnd(Team.SPECTATOR, "Mutual Base Destruction");
        else if (baseDestroyedCamping || opposingBaseDestroyedCamping)
            announceRoundEnd(baseDestroyedCamping ? opposingTeam : baseTeam, "Base Destroyed");
        else if (chargePlanted && hasDemolitionSite)
            announceRoundEnd(baseTeam, "Bomb Defused");
        else if (emptyOpposingBase && emptyBase)
            announceRoundEnd(Team.SPECTATOR, "Mutual Elimination");
        else if (emptyOpposingBase || emptyBase) {
            // Example: emptyBase true means the base team is out, so opposingTeam wins with the
            // message "<base team label> Eliminated".
            Team winner = emptyBase ? opposingTeam : baseTeam;
            Team loser = emptyBase ? baseTeam : opposingTeam;
            announceRoundEnd(winner, (new StringBuilder()).append(loser.getLabel()).append(" Eliminated").toString());
        } else if (ticksLeft <= 0 && opposingMines == 0 && baseMines == 0) {
            // Example: 3 opposing planes alive against 1 defender gives +2, so opposingTeam wins.
            // An equal count gives a SPECTATOR tie.
            int numAttackerAhead = opposingAlive - defenderAlive;
            switch (gameMode) {
                case DEATHMATCH:
                case SYMMETRIC_DESTROY: {
                    Team winner = Team.SPECTATOR;
                    if (numAttackerAhead != 0)
                        winner = numAttackerAhead > 0 ? opposingTeam : baseTeam;
                    announceRoundEnd(winner, "Timer Expired");
                    break;
                }

                // In the one-base variant, the defenders win whenever time runs out.
                case ASYMMETRIC_DESTROY:
                    announceRoundEnd(baseTeam, "Timer Expired");
                    break;
            }
        } else if (timerStarted) {
            timerStarted = false;
            reportTimer.reset();
        }
    }

    /**
     * The byte is the type that later selects a branch in writeExtraState and readExtraState.
     */
    private void sendTimerEvent(byte type) {
        Config outgoing = getGame().getServer().getDataHandler();
        outgoing.sendToAll(new ByteResource(getGame(), outgoing, type));
    }

    /**
     * Only living planes with a target are counted. Planes of any team other than the two playing
     * sides add to neither count.
     */
    private void countAlivePlanes() {
        opposingAlive = 0;
        defenderAlive = 0;
        List slots = getGame().getClientState().getPlayers();
        for (int i = 0; i < slots.size(); i++) {
            Plane plane = ((PlayerSlot) slots.get(i)).getTarget();
            if (plane != null && plane.isAlive()) {
                Team team = plane.getBody2();
                if (team.equals(opposingTeam))
                    opposingAlive++;
                else if (team.equals(baseTeam))
                    defenderAlive++;
            }
        }

    }

    @Override
    public float getMaxSpeed() {
        return super.getMaxSpeed() * 0.6F;
    }

    @Override
    public float getScoreMultiplier() {
        return 0.6F;
    }

    @Override
    public float getSpeedScale() {
        return 2.5F;
    }

    @Override
    public boolean isRoundEnabled() {
        return false;
    }

    /**
     * Play stays paused for as long as the start countdown is running.
     */
    @Override
    public boolean isPaused() {
        return !startCountdown.isExpired();
    }

    /**
     * Decides the game winner from round wins, with SPECTATOR on equal counts. It writes the
     * winner before the superclass writes its data.
     */
    @Override
    public void handleEvent(PacketBuffer packet) {
        // First determine the winning team of this round
        roundWinner = Team.SPECTATOR;
        int opposing = ((Integer) roundWins.get(opposingTeam)).intValue();
        int defender = ((Integer) roundWins.get(baseTeam)).intValue();
        if (opposing != defender)
            roundWinner = opposing <= defender ? baseTeam : opposingTeam;
        // Write it to a PacketBuffer
        Team.defaultScoring.write(roundWinner, packet);
        endTeamRound(roundWinner);
        super.handleEvent(packet);
    }

    /**
     * RoundBegin Packet gives information about which team won the last round
     */
    @Override
    public void onRoundBegin(Packet packet) {
        // Reads the winner through the same Team.defaultScoring that handleEvent writes with, adds
        // one game to that team (SPECTATOR on a tie), and clears both round tallies for the next
        // game.
        roundWinner = (Team) Team.defaultScoring.read(packet);
        int nkills = ((Integer) killCounts.get(roundWinner)).intValue();
        killCounts.put(roundWinner, new Integer(nkills + 1));
        roundWins.put(opposingTeam, 0);
        roundWins.put(baseTeam, 0);
        if (getGame().isClient())
            getGame().getClientState().resetPlayers();
        super.onRoundBegin(packet);
    }

    /**
     * The extra state consists of the winner of the round, the message and the number of ticks left for the round,
     * or the plane that planted the demolition charge and the targeted base
     */
    @Override
    public void writeExtraState(byte type, BitOutputStream output) {
        // Type 1 carries winner, message and clock. readExtraState must read them back in this
        // same order.
        if (type == 1) {
            Team.defaultScoring.write(winner, output);
            output.writeString(winMessage);
            output.writeInt(ticksLeft);
        } else if (type != 0 && type == 2) {
            getGame().writeHandle(output, getGame().getHandle(chargePlanter));
            getGame().writeHandle(output, getGame().getHandle(chargeEntity));
        }
    }

    @Override
    public void readExtraState(byte type, BitInputStream input) {
        if (type == 1) {
            winner = (Team) Team.defaultScoring.read(input);
            winMessage = input.readString();
            ticksLeft = input.readInt();
            // Adds the round to the winner's tally. A tie adds to the SPECTATOR entry.
            int previousWins = ((Integer) roundWins.get(winner)).intValue();
            roundWins.put(winner, new Integer(previousWins + 1));
            if (getGame().isClient()) {
                String winnerName = winner.equals(Team.SPECTATOR) ? "Tie" : (new StringBuilder()).append(winner.getLabel()).append(" Wins").toString();
                showMessage(RgbaColor.ORANGE, winnerName, 5F);
                WaveSound sound = getGame().getResources().getShader("planes/bomber/lock_acquired.wav");
                getGame().getRenderer().createSoundSource(sound).play();
            }

            // Restarting both countdowns holds the next round. When startCountdown expires again,
            // the server's type 0 event triggers resetRound2.
            startCountdown.reset();
            warmupCountdown.reset();
            Plane plane;
            // Every unit's energy is reset. Only living planes are also reset and made their own
            // pending target.
            for (Iterator planeIter = getGame().getClientState().getUnits().iterator(); planeIter.hasNext();)
            {
                plane = (Plane) planeIter.next();
                plane.resetEnergy();
                if (plane.isAlive()) {
                    plane.reset();
                    plane.getStats().setPendingTarget(plane);
                }
            }

        } else if (type == 0)
            resetRound2();
        else if (type == 2) {
            // The server already holds these fields from startChargePlanting. Clients resolve them
            // from the handles in write order.
            if (!getGame().isServer()) {
                chargePlanter = (Plane) getGame().getHandle(input, Plane.class).resolve(getGame());
                chargeEntity = (MapBase) getGame().getHandle(input, MapBase.class).resolve(getGame());
            }
            // Refreshes each attacker on the charged base and then empties the list. The base then
            // counts zero attackers in checkRoundEnd.
            DroneExplosion attacker;
            for (Iterator attackerIter = chargeEntity.getAttackers().iterator(); attackerIter.hasNext(); attacker.refresh())
                attacker = (DroneExplosion) attackerIter.next();

            chargeEntity.getAttackers().clear();
            if (getGame().isClient()) {
                // The message names the team that does not own the charged base.
                Team team = chargeEntity.getBody2().equals(opposingTeam) ? baseTeam : opposingTeam;
                showMessage(team.getHighlightColor(), (new StringBuilder()).append(team.getShortName()).append(" Demolition Charge Defused").toString(), 3F);
            }
        }
    }

    public void plantDemolitionCharge(Plane plane, MapBase building) {
        // Only clients build the visible charge, and only once the start countdown is over.
        if (getGame().isClient() && startCountdown.isExpired()) {
            PowerupContainer charge = PowerUpType.createItem(getGame(), PowerUpType.DEMOLITION_CHARGE);
            charge.setTeam(plane.getBody2());
            // The charge is placed at the base's first attacker, so the base needs at least one
            // attacker or get(0) throws.
            charge.getPosition().set(((DroneExplosion) building.getAttackers().get(0)).getPosition());
            DemolitionChargeArrow mine = new DemolitionChargeArrow(this, getGame(), null, charge, building);
            getGame().getWorld().add(mine);
            Team opposing = plane.getBody2();
            Team defender = building.getBody2();
            showMessage(opposing.getHighlightColor(), (new StringBuilder()).append(opposing.getShortName()).append(" Demolition Charge Planted").toString(), 3F);
            RgbaColor color = RgbaColor.ORANGE;
            // Instructions depend on the local player's team. A spectator sees only the planted
            // message.
            if (defender.equals(getGame().getClientState().getTeam()))
                showMessage(color, "Defuse the demolition charge by landing next to it.", 4F);
            else if (opposing.equals(getGame().getClientState().getTeam()))
                showMessage(color, "Protect the demolition charge at all costs.", 4F);
            WaveSound sound = getGame().getResources().getShader("map/tutorial/instruction.wav");
            getGame().getRenderer().createSoundSource(sound).play();
        }
    }

    /**
     * Only the server accepts a plant, and only from a living plane on a base with attackers. It
     * then rewards the plane, broadcasts a type 2 event and marks the charge planted.
     */
    public void startChargePlanting(Plane plane, MapBase mapObject) {
        if (!getGame().isServer())
            logger.warn("OID_NS");
        else if (plane.isAlive() && mapObject.getAttackers().size() > 0) {
            chargePlanter = plane;
            chargeEntity = mapObject;
            ExperienceRewardAction action = new ExperienceRewardAction(getGame(), plane, mapObject, 20);
            getGame().getServer().getDataHandler().sendToAll(action);
            sendTimerEvent((byte) 2);
            chargePlanted = true;
        }
    }

    /**
     * The first call only starts the report delay. A later call made after the delay has run out
     * records this call's team and message and broadcasts type 1.
     */
    private void announceRoundEnd(Team team, String message) {
        if (!timerStarted) {
            timerStarted = true;
            // Caps the report delay at the time left in the round. Example: with 20 ticks left,
            // the report becomes due in 20 ticks instead of the full delay.
            if (reportTimer.getCurrent() > ticksLeft)
                reportTimer.setCurrent(ticksLeft);
        } else if (reportTimer.isExpired()) {
            winner = team;
            winMessage = message;
            // the report delay has passed, so the round is definitely over
            sendTimerEvent((byte) 1);
        }
    }

    /**
     * Full round reset: team states, client plane setup, round clock, base health, report state
     * and per-round flags.
     */
    private void resetRound2() {
        ValueSelector entry;
        for (Iterator stateIter = getTeamStates().values().iterator(); stateIter.hasNext(); entry.reset())
            entry = (ValueSelector) stateIter.next();

        Colors state = getGame().getClientState();
        // Clients on a team, and any client in a level test, set up their planes for the new
        // round. Spectating clients skip this.
        if (!getGame().isServer() && (!Comparisons.equalNullSafe(state.getCurrentPlayer().getPlayer().getTeam(), Team.SPECTATOR) || getGame().isLevelTest()))
            // clients that are on a team, or in a local game, initialize their planes
            state.onRoundStart();
        resetRound();
        MapBase baseBuilding;
        // Every base is restored to ceil(20 * 50.0F), which is 1000 health.
        for (Iterator baseIter = getGame().getWorld().getLevelData().getQuaternaryList().iterator(); baseIter.hasNext(); baseBuilding.setHealth((int) Math.ceil(20 * 50.0F)))
            baseBuilding = (MapBase) baseIter.next();

        endTimer.reset();
        timerStarted = false;
        reportTimer.reset();
        ticksLeft = roundDuration2;
        chargePlanted = false;
        opposingEliminated = false;
        defenderEliminated = false;
    }

    /**
     * Must read in the same order that writeState writes, starting with the superclass data and
     * then each team's game count and round count.
     */
    @Override
    public void readState(BitInputStream input) {
        super.readState(input);
        Team team;
        // Each team's game count and round count are read as values in the range 0 to 31.
        for (Iterator teamIter = teams.iterator(); teamIter.hasNext(); roundWins.put(team, new Integer(input.readRange(0, 31))))
        {
            team = (Team) teamIter.next();
            killCounts.put(team, new Integer(input.readRange(0, 31)));
        }

        // The clock is present only when a round timer exists. Both sides base this on the same
        // roundDuration2.
        if (hasRoundTimer())
            ticksLeft = input.readRange(0, roundDuration2);
        // The countdown is encoded within 0 to its initial length plus one.
        startCountdown.setCurrent(input.readRange(0, (int) startCountdown.getInitial() + 1));
    }

    @Override
    public void writeState(BitOutputStream output) {
        super.writeState(output);
        Team team;
        for (Iterator teamIter = teams.iterator(); teamIter.hasNext(); output.writeRangedInt(0, 31, ((Integer) roundWins.get(team)).intValue()))
        {
            team = (Team) teamIter.next();
            output.writeRangedInt(0, 31, ((Integer) killCounts.get(team)).intValue());
        }

        // Written only when hasRoundTimer is true, which mirrors readState.
        if (hasRoundTimer())
            output.writeRangedInt(0, roundDuration2, ticksLeft);
        output.writeRangedInt(0, (int) startCountdown.getInitial() + 1, (int) startCountdown.getCurrent());
    }

    @Override
    public void setPace(float pace) {
        super.setPace(pace);
        view.dispatchCallbacks(pace);
    }

    /**
     * Draws the HUD: remaining rounds flanked by each team's wins, alive planes flanked around "
     * vs ", and then a countdown or the round clock.
     */
    @Override
    public void onTimeAdvance(float elapsedTime) {
        super.onTimeAdvance(elapsedTime);
        FontRenderer font = getGame().getResources().loadData(FontType.HUD);
        // Display the rounds won by both teams and the rounds still to be played
        GlDraw.setColor(firstTeam.getHighlightColor());
        int pad = 763;
        int firstTeamWins = ((Integer) roundWins.get(firstTeam)).intValue();
        int secondTeamWins = ((Integer) roundWins.get(secondTeam)).intValue();
        // Example: a 5-round game with 2 and 1 wins draws 2 rounds remaining in grey.
        int tieWins = config.getCount() - firstTeamWins - secondTeamWins;
        String ts = String.valueOf(tieWins);
        // Each team's number sits half the center string's width plus 11 to either side of x 372.
        int tspace = font.getStringWidth(ts) / 2 + 11;
        int tx = 361 + 11;
        GlDraw.setColorRgba(0.8F, 0.8F, 0.8F, 1.0F);
        font.draw(String.valueOf(tieWins), tx, pad, 17);
        GlDraw.setColor(firstTeam.getHighlightColor());
        font.draw(String.valueOf(firstTeamWins), tx - tspace, pad, 24);
        GlDraw.setColor(secondTeam.getHighlightColor());
        font.draw(String.valueOf(secondTeamWins), tx + tspace, pad, 20);
        // Now render the number of alive planes of both teams
        int firstTeamAlive;
        int secondTeamAlive;
        // Alive counts are tracked per role, so they are mapped back to first and second team for
        // screen placement.
        if (firstTeam == opposingTeam) {
            firstTeamAlive = opposingAlive;
            secondTeamAlive = defenderAlive;
        } else {
            firstTeamAlive = defenderAlive;
            secondTeamAlive = opposingAlive;
        }
        String vs = " vs ";
        int vx = 591 + 61;
        int vspace = font.getStringWidth(vs) / 2;
        GlDraw.setColorRgba(0.8F, 0.8F, 0.8F, 1.0F);
        font.draw(vs, vx, pad, 17);
        GlDraw.setColor(firstTeam.getHighlightColor());
        font.draw(String.valueOf(firstTeamAlive), vx - vspace, pad, 24);
        GlDraw.setColor(secondTeam.getHighlightColor());
        font.draw(String.valueOf(secondTeamAlive), vx + vspace, pad, 20);
        // Certain text messages when starting a game or warmup round
        GlDraw.setColorRgba(0.8F, 0.8F, 0.8F, 1.0F);
        // Shows the warmup time first, then the start countdown once warmup has expired, and
        // otherwise the round clock when one exists.
        if (isTimerRunning())
            font.draw((new StringBuilder()).append("Warmup ends in ").append((int) Math.ceil(TimeUnits.framesToSeconds(getRemainingTicks()))).toString(), 512, pad, 17);
        else if (!startCountdown.isExpired() && warmupCountdown.isExpired())
            font.draw((new StringBuilder()).append("Game starts in ").append((int) Math.ceil(TimeUnits.framesToSeconds(startCountdown.getCurrent()))).toString(), 512, pad, 17);
        else if (hasRoundTimer())
            font.draw(TimeFormatter.formatClock(Math.round(TimeUnits.framesToSeconds(ticksLeft)), Math.round(TimeUnits.framesToSeconds(roundDuration2))), 512, pad, 17);
    }

    private boolean hasRoundTimer() {
        if (roundDuration2 > 0)
            return true;
        return false;
    }

    /**
     * Any team other than opposingTeam, SPECTATOR included, maps to opposingTeam.
     */
    public Team getOpposingTeam(Team team) {
        return team == opposingTeam ? baseTeam : opposingTeam;
    }

    @Override
    public List getTeams() {
        return teams;
    }

    /**
     * A tied game gets no base. Otherwise the result panel shows a base of the winner's team.
     */
    @Override
    public AnimatedEffect createController() {
        MapBase winningBase = null;
        if (roundWinner != Team.SPECTATOR) {
            winningBase = new MapBase(getGame());
            winningBase.setBody(roundWinner);
            Transform transform = new Transform();
            // The base is mirrored horizontally when secondTeam is the winner.
            transform.flipX = roundWinner == secondTeam;
            winningBase.setPlacement(transform);
            winningBase.attachTo(getGame());
        }
        return new BattleResultPanel(getGame(), winningBase);
    }

    /**
     * Returns the live map, so callers see later updates made by onRoundBegin and readState.
     */
    public Map getKillCounts() {
        return killCounts;
    }

    @Override
    public List getTeamList() {
        return RoundAward.ORDER_ONE;
    }
}
