/*
 * A networked action that awards experience. The sender builds it from a unit, an optional killer
 * and an amount, which the server may cap through the game mode. write and read carry the player
 * index, optional handles and the amount in the same order. On execute the receiver adds the
 * amount to the player's experience stat and to the unit's health. The local windowed player also
 * gets a popup and a chat line chosen by the killer's type, and a level stat is adjusted when
 * tracking applies.
 */
package unnamed;

public class ExperienceRewardAction extends ComponentBase {
   /**
    * Index of the unit's player slot; used in execute to find the slot and to test for the local
    * player.
    */
   private int entityId;
   private Handle unitRef;
   private Handle killerRef;
   private int xp;

   public ExperienceRewardAction(Game Game) {
      super(Game);
   }

   public ExperienceRewardAction(Game game, Plane unit, NetworkObject killer, int amount) {
      this(game);
      this.entityId=unit.getIndex();
      if (unit.isAlive()) {
         // A handle is kept only for a living unit; without one, execute skips healing and the
         // plain "Gained" message.
         this.unitRef=getOwner().getHandle(unit);
      }
      if (killer != null) 
         this.killerRef=getOwner().getHandle(killer);
      // Only the server caps the amount, through the current game mode if there is one, so clients
      // send the value they are given.
      if (game.isServer()) {
         GameMode mode=game.getMode();
         if (mode != null)
            amount=mode.capAmount(unit, killer, amount);
      }
      this.xp=amount;
   }

   @Override public void execute() {
      Plane unit=unitRef == null ? null : (Plane)unitRef.resolve(getOwner());
      NetworkObject killer=killerRef == null ? null : killerRef.resolve(getOwner());
      // The slot is looked up by index, so stats are credited even when the unit handle is absent.
      final PlayerSlot slot=getOwner().getClientState().getPlayerSlot(entityId);

      PlayerStats stats=slot.getStats();
      stats.experience.increment(xp);

      // The same XP amount is also added to the unit as health.
      if (unit != null)
         unit.addHealth(xp);

      // Popups and chat lines appear only in a windowed game and only for the player who earned
      // the XP.
      if (getOwner().isWindowed() && getOwner().isLocalPlayer(entityId)) {
         /* Build a chat message describing what earned the XP. */
         String message=null;
         // The killer's type picks the message, checked in order: base, turret, powerup container,
         // then a plain unit gain.
         if (killer instanceof MapBase) {
            MapBase base=(MapBase)killer;
            KillRewardHandler.showXpPopupAt(getOwner(), xp, base.getPosition());
            // It counts as defusing a bomb when the mode is BombingGameMode and the unit's
            // getBody2 equals the base's. The bomb's colour then comes from the opposing team.
            boolean defuseBomb=unit != null && getOwner().getMode() instanceof BombingGameMode && unit.getBody2().equals(base.getBody2());
            if (defuseBomb) {
               BombingGameMode mode=(BombingGameMode)getOwner().getMode();
               Team bombTeam=mode.getOpposingTeam(unit.getBody2());
               message=KillRewardHandler.yellowTag + "Defused" + " " + MarkupParser.colorTag(bombTeam.getHighlightColor()) + "Bomb" + KillRewardHandler.yellowTag + " for " + KillRewardHandler.goldTag + xp + " XP";
            } else {
               message=KillRewardHandler.yellowTag + (base.isAlive() ? "Damaged" : "Destroyed") + " " + MarkupParser.colorTag(base.getBody2().getHighlightColor()) + "Base" + KillRewardHandler.yellowTag + " for " + KillRewardHandler.goldTag + xp + " XP";
            }
         } else if (killer instanceof Turret) {
            Turret turret=(Turret)killer;
            KillRewardHandler.showXpPopupAt(getOwner(), xp, turret.getPosition());
            message=KillRewardHandler.yellowTag + (turret.isActive() ? "Damaged" : "Destroyed") + " " + MarkupParser.colorTag(turret.getBody2().getHighlightColor()) + "Turret" + KillRewardHandler.yellowTag + " for " + KillRewardHandler.goldTag + xp + " XP";
         } else if (killer instanceof PowerupContainer) {
            PowerupContainer container=(PowerupContainer)killer;
            Vec2 p=new Vec2(container.getPosition());
            // The popup is raised 25 units above the container, on a copy so the container's
            // position is unchanged.
            p.y+=25.0f;
            KillRewardHandler.showXpPopupAt(getOwner(), xp, p);
            message=KillRewardHandler.yellowTag + "Defused" + " " + MarkupParser.colorTag(container.getTeam().getHighlightColor()) + "Bomb" + KillRewardHandler.yellowTag + " for " + KillRewardHandler.goldTag + xp + " XP";
         } else if (unit != null) {
            KillRewardHandler.showXpPopup(getOwner(), xp, unit);
            message=KillRewardHandler.yellowTag + "Gained " + KillRewardHandler.goldTag + xp + " XP";
         }
         // No chat line when the killer matches none of the types and the unit handle is absent.
         if (message != null)
            getOwner().getClientState().addChatLine(message, false);
      }
      if (getOwner().shouldTrackStats(slot)) {
         LevelState tracker=getOwner().getLevelState();
         RangedValue valProv=tracker.getStat(StatKey.EXPERIENCE);
         valProv.adjustBy(xp);
      }
   }

   @Override public void read(BitInputStream reader) {
      // Must mirror write field for field: player index, a presence bit with the unit handle, a
      // presence bit with the killer handle, then XP.
      this.entityId=WireCodecs.readOffset(reader);
      if (reader.readBoolean()) unitRef=getOwner().getHandle(reader, Plane.class);
      if (reader.readBoolean()) killerRef=getOwner().getHandle(reader, NetworkObject.class);
      // XP travels as an integer in the range 0 to 1000.
      this.xp=reader.readRange(0, 1000);
   }

   @Override public void write(final BitOutputStream writer) {
      WireCodecs.writeOffset(writer, entityId);
      // A presence bit goes before each handle so the reader knows whether one follows.
      final boolean hasUnit=(unitRef != null);
      writer.writeBoolean(hasUnit);
      if (hasUnit) getOwner().writeHandle(writer, unitRef);
      final boolean hasKiller=(killerRef != null);
      writer.writeBoolean(hasKiller);
      if (hasKiller) getOwner().writeHandle(writer, killerRef);
      writer.writeRangedInt(0, 1000, xp);
   }
}
