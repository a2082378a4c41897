/*
 * Drives a tutorial hint that guides the player from the first green or blue perk to the second
 * one once the second is unlocked. detectPerk arms the hint and picks a selector for that perk
 * colour. validate turns the hint off when the team menu opens, the plane index leaves the loadout
 * range, or the loadout's perk changes. render draws a prompt for the current menu step.
 * getPromptMessage uses perkName, which only detectPerk sets.
 */
package unnamed;

import java.util.List;

public class PerkHintManager
{
   /**
    * These four are read from the catalog's perk lists when the class loads, so each of those
    * lists needs at least two entries or class initialisation throws.
    */
   public static final Unlockable GREEN_PERK_FIRST = (Unlockable) ((List) Catalog.byType.get (TrophyType.PERK_GREEN)).get (0);

   public static final Unlockable GREEN_PERK_SECOND = (Unlockable) ((List) Catalog.byType.get (TrophyType.PERK_GREEN)).get (1);

   public static final Unlockable BLUE_PERK_FIRST = (Unlockable) ((List) Catalog.byType.get (TrophyType.PERK_BLUE)).get (0);

   public static final Unlockable BLUE_PERK_SECOND = (Unlockable) ((List) Catalog.byType.get (TrophyType.PERK_BLUE)).get (1);

   private boolean active;

   private TrophyType perkType;

   private Unlockable activePerk;

   private Unlockable targetPerk;

   private String perkName;

   private PerkSlotSelector selector;

   private Game game;

   private TextTooltip hud;

   public PerkHintManager (Game game)
   {
      this.game = game;
   } 

   public void detectPerk ()
   {
      // Clears the hint first, so it stays off unless the current loadout holds a first perk whose
      // second perk is unlocked; green is checked before blue.
      active = false;
      Colors controller = game.getClientState ();
      int buttonIndex = controller.getPlaneIndex ();
      if (buttonIndex >= 0 && buttonIndex < controller.getLoadouts ().length)
      {
         if (controller.getCurrentLoadout ().getGreenPerkItem () == GREEN_PERK_FIRST
                 && game.getUnlocks ().isUnlocked (GREEN_PERK_SECOND))
         {
            active = true;
            perkType = TrophyType.PERK_GREEN;
            activePerk = GREEN_PERK_FIRST;
            targetPerk = GREEN_PERK_SECOND;
            perkName = TutorialHintOverlay.colorize ("Green Perk", RgbaColor.DARK_GREEN);
            // The selector pulls this colour's perk out of a loadout; validate and render compare
            // its result with activePerk.
            selector = new RequirementMapper (this);
         }
         else if (controller.getCurrentLoadout ().getBluePerkItem () == BLUE_PERK_FIRST
                 && game.getUnlocks ().isUnlocked (BLUE_PERK_SECOND))
         {
            active = true;
            perkType = TrophyType.PERK_BLUE;
            activePerk = BLUE_PERK_FIRST;
            targetPerk = BLUE_PERK_SECOND;
            perkName = TutorialHintOverlay.colorize ("Blue Perk", RgbaColor.BLUE);
            selector = new ResultAdapter (this);
         }
      }
   }

   public void validate ()
   {
      Colors controller = game.getClientState ();
      if (active)
      {
         if (controller.isTeamMenuOpen ())
            active = false;
         else if (!controller.isLoadoutOpen () && !controller.isPlaneMenuOpen ())
         {
            int buttonIndex = controller.getPlaneIndex ();
            if (buttonIndex < 0 || buttonIndex >= controller.getLoadouts ().length)
               active = false;
            else
            {
               // This check runs only while neither the loadout nor the plane menu is open, so
               // changing perks inside those menus does not end the hint.
               if (selector.createView (controller.getCurrentLoadout ()) != activePerk)
                  active = false;
            }
         }
      }
   }

   public boolean isActive ()
   {
      return active;
   }

   public void render (float partial)
   {
      Colors controller = game.getClientState ();
      // Draws nothing while the hint is off or the team menu is open; the tooltip is created on
      // first use.
      if (!(active && !controller.isTeamMenuOpen ()))
         return;
      if (hud == null)
         hud = new TextTooltip (game.getResources ());

      boolean buttonPhase = controller.isLoadoutOpen ();
      boolean buttonChosen = controller.isBriefingOpen ();
      boolean clickPhase = controller.isPlaneMenuOpen ();
      boolean choosePhase = controller.isPerkMenuOpen ();
      Unlockable perk = selector.createView (controller.getCurrentLoadout ());

      // The plane menu step is checked before the loadout step. Without the perk menu open, the
      // prompt names the loadout's perk while the plane copy still holds the first perk, and
      // otherwise asks for Done.
      if (clickPhase)
      {
         if (!choosePhase)
         {
            if (Comparisons.equalNullSafe
               (selector.createView 
                  (controller.getPlaneSelector ().getPlaneDetail ().getPlaneCopy ()), 
                     activePerk))
            {
               hud.setText ("Click " + perk.getName ());
               int yPos = perkType == TrophyType.PERK_GREEN ? 240 : 110;
               hud.render (440, yPos, 36, partial);
            }
            else
            {
               hud.setText ("Click Done");
               hud.render (440, 0, 36, partial);
            }
         }
         else
         {
            // The choose prompt appears only when the first item listed in the open menu has this
            // hint's perk type.
            if 
               (((Unlockable) controller
                  .getPlaneSelector ()
                     .getPlaneDetail ()
                        .getListener ()
                           .getItems ()
                              .get (0))
                                 .getType () == perkType)
            {
               hud.setText ("Choose " + targetPerk.getName ());
               hud.render (100, 340, 36, partial);
            }
         }
      }
      else if (buttonPhase)
      {
         if (!buttonChosen)
         {
            int idx = controller.getPlaneIndex ();
            // An out-of-range index falls back to 0, and the label is one-based, so it reads
            // Button 1.
            if (idx < 0 || idx >= controller.getLoadouts ().length)
               idx = 0;
            hud.setText ("Click Button " + String.valueOf (idx + 1));
            hud.render (10, 668, 20, partial);
         }
         else
         {
            int idx = controller.getPlaneIndex ();
            if (idx >= 0
                 && idx < controller.getLoadouts ().length
                 && idx == controller.getPlaneSelector ().getSelectedIndex ())
            {
               // Once the selected button matches the plane index, the prompt asks to edit while
               // the loadout still has the first perk and to play after it has changed.
               if (Comparisons.equalNullSafe (perk, activePerk))
                  hud.setText ("Choose Edit");
               else
                  hud.setText ("Choose Play");
               hud.render (90, 668, 20, partial);
            }
         }
      }
   }

   public String getPromptMessage ()
   {
      String bindName = TutorialHintOverlay
              .describeBindings (game.getOptions ().getNetworkSettings ().getSecondary ().changePlane);

      return "You don't have a " + perkName + ".\n" + "Press " + bindName
              + " to open the class selection menu.\n";
   }
}
