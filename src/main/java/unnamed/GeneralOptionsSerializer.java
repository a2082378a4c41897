/*
 * Maps a SwearFilter to and from eight named attributes. createBot builds a filter and fills each
 * property from the reader, and configure writes the same properties back under the same keys, so
 * a save followed by a load restores the same values.
 */
package unnamed;

/**
 * Reads and writes the GeneralOptions section of the configuration
 */
class GeneralOptionsSerializer
   implements BotProvider
{
   /**
    * The key "showSplash" carries the filter-names flag; each key below is paired with the
    * property used next to it in createBot and configure.
    */
   private String showSplashKey = "showSplash";

   private String showHelpStallKey = "showHelpStall";

   private String swearWordFilterKey = "swearWordFilterFilename";

   private String tipsEnabledKey = "tipsEnabled";

   private String spectateChaseCamKey = "spectateChaseCam";

   private String botDifficultyKey = "botDifficulty";

   private String skirmishHardcoreKey = "skirmishHardcore";

   private String altitudeRegisteredKey = "altitudeRegistered";



   /* (non-Javadoc)
    * @see unnamed.BotProvider#getName()
    */
   @Override
   public String getName()
   {
      return "GeneralOptions";
   }

   @Override
   public SwearFilter createBot(XmlAttributeReader reader)
   {
      // A fresh filter supplies the defaults. Each read passes the property's current value as the
      // fallback, so a missing attribute keeps the constructor's value.
      SwearFilter general = new SwearFilter();

      general.setFilterNames(reader.getBoolean(this.showSplashKey, Boolean.valueOf(general.isFilterNames())));
      general.setFilterChat(reader.getBoolean(this.showHelpStallKey, Boolean.valueOf(general.isFilterChat())));
      general.setPath(reader.getString(this.swearWordFilterKey, general.getPath()));
      general.setFilterSpam(reader.getBoolean(this.tipsEnabledKey, Boolean.valueOf(general.isFilterSpam())));
      general.setFilterUrls(reader.getBoolean(this.spectateChaseCamKey, Boolean.valueOf(general.isFilterUrls())));
      // The reader returns a general enum, so the result is cast to Difficulty.
      general.setLevel((Difficulty) reader.getEnum(this.botDifficultyKey, general.getLevel()));
      general.setCaseSensitive(reader.getBoolean(this.skirmishHardcoreKey, Boolean.valueOf(general.isCaseSensitive())));
      general.setAltitudeRegistered(reader.getBoolean(this.altitudeRegisteredKey, Boolean.valueOf(general.isAltitudeRegistered())));

      return general;
   }


   /**
    * Saves the general options into the given writer.
    *
    * @param modeSettings
    *    The options to store
    */
   public void configure(SwearFilter modeSettings, ElementWriter modeElement)
   {
      // Writes the same eight keys that createBot reads.
      modeElement.setBoolean(this.showSplashKey, modeSettings.isFilterNames());
      modeElement.setBoolean(this.showHelpStallKey, modeSettings.isFilterChat());
      modeElement.setString(this.swearWordFilterKey, modeSettings.getPath());
      modeElement.setBoolean(this.tipsEnabledKey, modeSettings.isFilterSpam());
      modeElement.setBoolean(this.spectateChaseCamKey, modeSettings.isFilterUrls());
      modeElement.setEnum(this.botDifficultyKey, modeSettings.getLevel());
      modeElement.setBoolean(this.skirmishHardcoreKey, modeSettings.isCaseSensitive());
      modeElement.setBoolean(this.altitudeRegisteredKey, modeSettings.isAltitudeRegistered());
   }


   @Override
   public void configure(Object settings, ElementWriter modeElement)
   {
      // Bridges the untyped BotProvider call; anything other than a SwearFilter throws
      // ClassCastException.
      this.configure((SwearFilter) settings, modeElement);
   }
}
