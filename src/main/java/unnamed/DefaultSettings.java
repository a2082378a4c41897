/*
 * Builds the built-in single-player challenge list and the rule objects it uses, all once in the
 * static initializer. The first entry is the flying tutorial with zero bots. The other five
 * entries share one bot settings object, and they either reuse the shared rule objects or use a
 * copy of one. loadThumbnail turns a challenge's subtitle into a menu image path and falls back to
 * a placeholder image when loading fails.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DefaultSettings {
   /**
    * Shared by reference by five challenges, so changing it changes the bot setup of all of them.
    */
   public static final BotSettings openSkyRules;
   /**
    * Insertion order matters: index 0 must stay the tutorial, because pilotCertification is read
    * from there.
    */
   public static final List challenges = new ArrayList();
   public static final IntOption killLimitRule = new IntOption();
   public static final DefaultEffect bombRule = new DefaultEffect();
   public static final LevelConfig ballRule = new LevelConfig();
   public static final TutorialStep pilotCertification;

   /**
    * The path is built from the subtitle, such as "ffa_hills", giving ".../ffa_hills_apeg.png".
    * Only an IOException switches to the placeholder image; other failures propagate.
    */
   public static ImageRegion loadThumbnail(ProjectResources resources, TutorialStep tutorial) {
      ImageRegion image;
      try {
         String subtitle = tutorial.getSubtitle();
         String fileName = "images/altitude_ui_images/single_player_menu/" + subtitle + "_apeg.png";
         image = resources.getTextureManager().getImage(fileName);
      } catch (IOException e) {
         image = resources.getTexture("images/altitude_ui_images/single_player_menu/no_map_thumbnail.png");
      }

      return image;
   }

   static {
      // The 20-kill rule is used unchanged by "Beneath The Ground" and is the source of the
      // 15-kill copy below.
      DefaultSettings.killLimitRule.setLevel(1);
      DefaultSettings.killLimitRule.setCapacity(0);
      DefaultSettings.killLimitRule.setValue(20);
      DefaultSettings.killLimitRule.setSpacing(6);
      DefaultSettings.bombRule.setLevel(1);
      DefaultSettings.bombRule.setCapacity(0);
      DefaultSettings.bombRule.setSpacing(6);
      DefaultSettings.ballRule.setLevel(1);
      DefaultSettings.ballRule.setCapacity(0);
      DefaultSettings.ballRule.setSpacing(6);
      // A separate settings object with no bots, so the tutorial does not pick up the open-sky bot
      // settings.
      BotSettings settings = new BotSettings();
      settings.setBotCount(0);
      DefaultSettings.challenges.add(new TutorialStep("Pilot Certification", "tutorial", "Learn to fly.", settings, null, false));
      openSkyRules = new BotSettings();
      DefaultSettings.openSkyRules.setDifficulty(Difficulty.EASY);
      DefaultSettings.openSkyRules.setSpectateThreshold(20);
      DefaultSettings.openSkyRules.setBalanceTeams(true);
      DefaultSettings.openSkyRules.setBotCount(5);
      // Copied through the codec so that setting 15 does not also change the shared 20-kill rule.
      IntOption fifteenKillRule = (IntOption)XmlUtils.copyObject(DefaultSettings.killLimitRule, IntOption.codec);
      fifteenKillRule.setValue(15);
      DefaultSettings.challenges.add(new TutorialStep("Open Sky Combat", "ffa_hills", "Be the first player to achieve 15 kills.", DefaultSettings.openSkyRules, fifteenKillRule, false));
      DefaultSettings.challenges.add(new TutorialStep("Team Base Destruction", "tbd_core", "Use the big bomb powerup in the middle of the map to destroy the enemy base.", DefaultSettings.openSkyRules, DefaultSettings.bombRule, false));
      DefaultSettings.challenges.add(new TutorialStep("Plane Ball", "ball_lostcity", "Shoot the ball into the opposing team's goal", DefaultSettings.openSkyRules, DefaultSettings.ballRule, false));
      DefaultSettings.challenges.add(new TutorialStep("Beneath The Ground", "ffa_cave", "Be the first player to achieve 20 kills.", DefaultSettings.openSkyRules, DefaultSettings.killLimitRule, false));
      DefaultSettings.challenges.add(new TutorialStep("Above The Sky", "tbd_asteroids", "Use the big bomb powerup above your base to destroy the enemy base.", DefaultSettings.openSkyRules, DefaultSettings.bombRule, false));
      // The tutorial added first, at index 0.
      pilotCertification = (TutorialStep)DefaultSettings.challenges.get(0);
   }
}
