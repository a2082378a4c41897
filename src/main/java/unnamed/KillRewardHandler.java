/*
 * Carries one plane kill as a network command. The constructor records the downed plane, whether a
 * non-plane attacker did it, and the recently damaging planes, where entry 0 is the killer and the
 * rest are assisters. write and read move the same fields in the same order. execute then applies
 * the death, grants kill and assist XP to planes and player stats, and posts chat lines to the
 * local player.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class KillRewardHandler extends ComponentBase {

    public KillRewardHandler(Game game) {
        super(game);
    }

    /**
     * killerRef holds the handle of the plane passed in, which execute resolves and calls onDeath
     * on. killerIds and assistRefs are filled in parallel from the damage tracker's recent planes,
     * so index i in both lists refers to the same plane.
     */
    public KillRewardHandler(Game game, Plane plane, DamageTracker damage) {
        this(game);
        this.killerRef = this.getOwner().getHandle(plane);
        // A turret kill needs a recent attacker that is not a Plane. Only then is its team kept,
        // for colouring the announcement.
        killedByTurret = (damage.getRecentAttacker() != null && !(damage.getRecentAttacker() instanceof Plane));
        if (killedByTurret)
            turretBody = damage.getRecentAttacker().getBody2();
        List<Plane> planes = damage.getRecentPlanes();
        killerIds = new ArrayList<Integer>();
        assistRefs = new ArrayList<Handle>();
        for (int i = 0; i < planes.size(); i++) {
            Plane p1 = planes.get(i);
            killerIds.add(p1.getIndex());
            assistRefs.add(this.getOwner().getHandle(p1));
        }
    }

    /**
     * An index of -1 means no killing player. The message becomes a turret kill if a non-plane
     * attacker was recorded, and otherwise a crash. Any other index names that player slot in its
     * team colour.
     */
    public void announceKill(int index, Plane plane) {
        String planeName = MarkupParser.colorTag(plane.getBody2().getHighlightColor()) + plane.getStats().getDisplayName();
        String msg = null;
        if (index == -1)
            if (killedByTurret)
                msg = MarkupParser.colorTag(turretBody.getHighlightColor()) + "Turret " + yellowTag + "killed " + planeName;
            else
                msg = yellowTag + "Crash: " + planeName;
        else {
            PlayerSlot slot1 = this.getOwner().getClientState().getPlayerSlot(index);
            String killerName = MarkupParser.colorTag(slot1.getPlayer().getTeam().getHighlightColor()) + slot1.getDisplayName();
            msg = killerName + yellowTag + " killed " + planeName;
        }
        // The chat line is only added on the player's own client.
        if (this.getOwner().isWindowed())
            this.getOwner().getClientState().addChatLine(msg, false);
    }


    @Override
    public void execute() {
        // assistPlane is actually the first recent plane, the same one whose id becomes
        // killerIndex. With no recent planes it stays null and killerIndex is -1.
        Plane plane = (Plane) this.killerRef.resolve(this.getOwner());
        Plane assistPlane = null;
        if (assistRefs.size() > 0 && assistRefs.get(0) != null)
            assistPlane = (Plane) this.assistRefs.get(0).resolve(this.getOwner());
        int killerIndex = killerIds.size() > 0 ? killerIds.get(0) : -1;
        plane.onDeath(killerIndex);
        // If the local player was controlling the downed plane, the camera follows the killer. It
        // gets null when there is none.
        if (this.getOwner().isWindowed() && this.getOwner().getClientState().getCurrentUnit() == plane)
            this.getOwner().getClientState().setChaseTarget(assistPlane);
        // Kill XP is the mode multiplier times (10 + 20 × victim level), rounded. Assists get 40%
        // of that, rounded. For example, a multiplier of 1 at level 3 gives 70 kill XP and 28
        // assist XP.
        int killXp = Math.round(this.getOwner().getMode().getScoreMultiplier() * (10.0f + 20.0f * plane.getLevel()));
        int assistXp = Math.round(killXp * 4.0f / 10.0f);
        if (assistPlane != null)
            assistPlane.onKill(killXp);
        // The loop starts at 1 because entry 0 is the killer, which was already paid with onKill.
        for (int i1 = 1; i1 < assistRefs.size(); i1++) {
            Handle handle = assistRefs.get(i1);
            if (handle != null)
                ((Plane) handle.resolve(this.getOwner())).onAssist(assistXp);
        }
        if (this.getOwner().isWindowed()) {
            int index = this.getOwner().getClientState().getPlayerId();
            String msg = null;
            PlayerSlot slot = null;
            // Only the first matching case sends a message. Killer beats assister, which beats
            // victim, and other clients get no personal line.
            if (index == killerIndex) {
                showXpPopup(this.getOwner(), killXp, plane);
                String pName = MarkupParser.colorTag(plane.getBody2().getHighlightColor()) + plane.getStats().getDisplayName();
                msg = yellowTag + "Killed " + pName + yellowTag + " for " + goldTag + killXp + " XP";
            } else if (killerIds.contains(new Integer(index))) {
                showXpPopup(this.getOwner(), assistXp, plane);
                String pName = MarkupParser.colorTag(plane.getBody2().getHighlightColor()) + plane.getStats().getDisplayName();
                msg = yellowTag + "Assist on " + pName + yellowTag + " for " + goldTag + assistXp + " XP";
            } else if (index == plane.getIndex()) {
                if (killerIndex >= 0) {
                    slot = this.getOwner().getClientState().getPlayerSlot(killerIndex);
                    String pName = MarkupParser.colorTag(slot.getPlayer().getTeam().getHighlightColor()) + slot.getDisplayName();
                    msg = redTag + "You were killed by " + pName;
                } else if (killedByTurret)
                    msg = redTag + "You were killed by a turret";
                else
                    msg = redTag + "Crash";
            }
            if (msg != null)
                this.getOwner().getClientState().addChatLine(msg, false);
        }
        announceKill(killerIndex, plane);
        awardXp(killerIndex, assistPlane, killXp, assistXp);
    }

    /**
     * Stats are taken from the player slot rather than the plane, so they are counted even if
     * killerPlane could not be resolved. killsTracked is only touched on the server, while kills
     * and experience change on every instance.
     */
    private void awardXp(int killerIndex, Plane killerPlane, int xp, int assistXp) {
        // On the server, the kill is also added to the killer's tracked kills, as Plane.onDeath
        // adds the death to the victim's tracked deaths.
        if (killerIndex != -1) {
            PlayerSlot killerSlot = this.getOwner().getClientState().getPlayerSlot(killerIndex);
            if (this.getOwner().isServer())
                killerSlot.getStats().killsTracked.increment(1);
            killerSlot.getStats().kills.increment(1);
            if (this.getOwner().isServer()) {
                CommandContext ctx = this.getOwner().getServer().getDataHandler().getClientByPlayerId(killerIndex);
                if (ctx != null)
                    ctx.countSuccess();
            }
            killerSlot.getStats().experience.increment(xp);
            // The per-plane kill stat also needs a resolved plane and no active tutorial. The
            // experience stat needs only the tracked-player check.
            if (this.getOwner().isTrackedPlayer(killerSlot) && killerPlane != null && !this.getOwner().isTutorialActive())
                this.getOwner().getLevelState().getStat(killerPlane.getOwnerStats(), ScoreStat.KILLS).adjustBy(1);
            if (this.getOwner().isTrackedPlayer(killerSlot))
                this.getOwner().getLevelState().getStat(StatKey.EXPERIENCE).adjustBy(xp);
        }
        // Assists start at index 1, matching the split in execute.
        for (int i = 1; i < killerIds.size(); i++) {
            PlayerSlot assistSlot = this.getOwner().getClientState().getPlayerSlot(killerIds.get(i));
            assistSlot.getStats().assists.increment(1);
            assistSlot.getStats().experience.increment(assistXp);
            if (this.getOwner().isTrackedPlayer(assistSlot))
                this.getOwner().getLevelState().getStat(StatKey.EXPERIENCE).adjustBy(assistXp);
        }
    }

    public static final String yellowTag = MarkupParser.colorTag(RgbaColor.LIGHT_GRAY);
    public static final String goldTag = MarkupParser.colorTag(new RgbaColor(0.9f, 0.83f, 0.186f));
    public static final String redTag = MarkupParser.colorTag(new RgbaColor(1.0f, 0.25f, 0.25f));

    /**
     * Adds a rising "+xp" label tied to the plane. The 1.5-second frame count and the fade start
     * of 0.6 are shared with showXpPopupAt.
     */
    public static void showXpPopup(Game game, int xp, Plane plane) {
        FontRenderer fontRenderer = game.getResources().loadData(FontType.SMALL);
        String str = "+" + xp;
        FadingImage fadingImage = new FadingImage(xpIcon, fontRenderer, 33, xpColor, str, plane, 0.0f, 0.0f, 0.0f, 55f);
        fadingImage.setFadeStart(0.6f);
        game.getWorld().add(fadingImage);
    }

    public static void showXpPopupAt(Game game, int xp, Vec2 point) {
        FontRenderer fontRenderer = game.getResources().loadData(FontType.SMALL);
        String str = "+" + xp;
        // Unlike showXpPopup, there is no plane to follow. The start is the given point and the
        // end is 55 units higher in y.
        FadingImage fadingImage = new FadingImage(xpIcon, fontRenderer, 33, xpColor, str, null, point.x, point.y, point.x, point.y + 55f);
        fadingImage.setFadeStart(0.6f);
        game.getWorld().add(fadingImage);
    }

    public static final RgbaColor xpColor = new RgbaColor(0.957f, 0.886f, 0.216f);
    private static final Duration xpIcon = TimeUnits.framesFromSeconds(1.5f);

    /**
     * Field order must match write exactly, because the bit stream has no field markers.
     */
    public void read(BitInputStream cs) {
        killerRef = this.getOwner().getHandle(cs, Plane.class);
        killedByTurret = cs.readBoolean();
        if (killedByTurret)
            turretBody = (Team) Team.defaultScoring.read(cs);
        // At most four recent planes fit, matching the 0–4 range used by write.
        int n = cs.readRange(0, 4);
        killerIds = new ArrayList<Integer>(n);
        assistRefs = new ArrayList<Handle>(n);
        for (int i = 0; i < n; i++) {
            killerIds.add(WireCodecs.readOffset(cs));
            assistRefs.add(this.getOwner().getHandle(cs, Plane.class));
        }
    }

    /**
     * Mirror of read. The turret team is written only when the flag is set, and each id is
     * followed by its handle.
     */
    public void write(BitOutputStream ap) {
        this.getOwner().writeHandle(ap, killerRef);
        ap.writeBoolean(killedByTurret);
        if (killedByTurret)
            Team.defaultScoring.write(turretBody, ap);
        int n = killerIds.size();
        ap.writeRangedInt(0, 4, n);
        for (int i = 0; i < n; i++) {
            WireCodecs.writeOffset(ap, killerIds.get(i));
            this.getOwner().writeHandle(ap, this.assistRefs.get(i));
        }
    }

    private Handle killerRef;
    private boolean killedByTurret;
    private Team turretBody;
    private List<Integer> killerIds;
    private List<Handle> assistRefs;
}
