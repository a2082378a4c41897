/*
 * Holds all server and client configuration with defaults: network, player limits, maps, admin
 * access, per-mode sub-configs, audio and bots. Every list getter returns a shallow copy, and
 * every list setter replaces the contents in place, so the internal lists are never handed out or
 * swapped. Sub-config getters return the live objects. setDefaultLimits is the only method that
 * changes the two derived default limits.
 */
package unnamed;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Settings
{
    /**
     * Field initializers run before this body, so every default below is already set when the
     * engine is created and given the locator as its session.
     */
    public Settings(UpdateLocator assets)
    {
        this.engine = new ConfigurationBundle();
        this.engine.getSessionState().setSession(assets);
    }

    public int getPort()
    {
        return this.port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public ConfigurationBundle getEngine()
    {
        return this.engine;
    }

    public String getServerName()
    {
        return this.serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public int getMaxPlayers()
    {
        return this.maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers)
    {
        this.maxPlayers = maxPlayers;
    }

    public boolean isAutoBalanceTeams()
    {
        return this.autoBalanceTeams;
    }

    public void setAutoBalanceTeams(boolean autoBalanceTeams)
    {
        this.autoBalanceTeams = autoBalanceTeams;
    }

    public boolean isPreventTeamSwitching()
    {
        return this.preventTeamSwitching;
    }

    public void setPreventTeamSwitching(boolean preventTeamSwitching)
    {
        this.preventTeamSwitching = preventTeamSwitching;
    }

    /**
     * A shallow copy; adding to or removing from it does not change the rotation.
     */
    public List getMapRotationList()
    {
        return new ArrayList(this.mapRotationList);
    }

    /**
     * Copies the argument's elements into the existing list, so later changes to the argument have
     * no effect here.
     */
    public void setMapRotationList(List mapRotationList)
    {
        this.mapRotationList.clear();
        this.mapRotationList.addAll(mapRotationList);
    }

    public List getMapList()
    {
        return new ArrayList(this.mapList);
    }

    public void setMapList(List mapList)
    {
        this.mapList.clear();
        this.mapList.addAll(mapList);
    }

    /**
     * ArrayList removes only the first matching entry and returns whether one was found.
     */
    public boolean removeUuid(UUID uuid)
    {
        return this.uuids.remove(uuid);
    }

    /**
     * Removing first moves an existing UUID to the end rather than adding a second copy. Example:
     * for [a, b], addUuid(a) gives [b, a].
     */
    public boolean addUuid(UUID uuid)
    {
        this.removeUuid(uuid);
        return this.uuids.add(uuid);
    }

    public List getUuids()
    {
        return new ArrayList(this.uuids);
    }

    /**
     * No duplicate check is made here, unlike addUuid, so repeated entries in the argument are
     * kept.
     */
    public void setUuids(List bannedIps)
    {
        this.uuids.clear();
        this.uuids.addAll(bannedIps);
    }

    public int getMaxPing()
    {
        return this.maxPing;
    }

    public void setMaxPing(int maxPing)
    {
        this.maxPing = maxPing;
    }

    public int getMinLevel()
    {
        return this.minLevel;
    }

    public void setMinLevel(int minLevel)
    {
        this.minLevel = minLevel;
    }

    public int getMaxLevel()
    {
        return this.maxLevel;
    }

    public void setMaxLevel(int maxLevel)
    {
        this.maxLevel = maxLevel;
    }

    public String getSecretCode()
    {
        return this.secretCode;
    }

    public void setSecretCode(String secretCode)
    {
        this.secretCode = secretCode;
    }

    /**
     * Builds a single-line dump of most fields, including the password and secret code.
     */
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(", port=`").append(this.port).append("'");
        sb.append(", serverName='").append(this.serverName).append("'");
        sb.append(", maxPlayers=`").append(this.maxPlayers).append("'");
        sb.append(", autoBalanceTeams=`").append(this.autoBalanceTeams).append("'");
        sb.append(", preventTeamSwitching=`").append(this.preventTeamSwitching).append("'");
        sb.append(", lanServer=`").append(this.lanServer).append("'");
        sb.append(", rconEnabled=`").append(this.rconEnabled).append("'");
        sb.append(", rconPassword=`").append(this.rconPassword).append("'");

        sb.append(", consoleCommandConfigs=`[");
        for (int i = 0; i < this.consoleCommandConfigs.size(); i++)
        {
            // Every element must be a CommandConfig, or this cast throws.
            CommandConfig commandConfig = (CommandConfig) this.consoleCommandConfigs.get(i);

            if (i > 0)
            {
                sb.append(", ");
            }
            sb.append("commandConfig=`").append(commandConfig).append("'");
        }

        sb.append("]'");
        sb.append(", mapList=`[");
        for (int i = 0; i < this.mapList.size(); i++)
        {
            // Map names are appended with no separator between them.
            sb.append(this.mapList.get(i));
        }
        sb.append("]'");
        sb.append(", mapRotationList=`[");
        for (int i = 0; i < this.mapRotationList.size(); i++)
        {
            sb.append(this.mapRotationList.get(i));
        }
        sb.append("]'");
        sb.append(", ffaConfig=`").append(this.ffaConfig).append("'");
        sb.append(", baseDestroyConfig=`").append(this.baseDestroyConfig).append("'");
        sb.append(", objectiveConfig=`").append(this.objectiveConfig).append("'");
        sb.append(", planeBallConfig=`").append(this.planeBallConfig).append("'");
        sb.append(", botConfig=`").append(this.botConfig).append("'");
        sb.append(", maxPing=`").append(this.maxPing).append("'");
        sb.append(", minLevel=`").append(this.minLevel).append("'");
        sb.append(", maxLevel=`").append(this.maxLevel).append("'");
        sb.append(", secretCode=`").append(this.secretCode).append("'");
        sb.append(">");

        return sb.toString();
    }

    public boolean isLanServer()
    {
        return this.lanServer;
    }

    public void setLanServer(boolean lanServer)
    {
        this.lanServer = lanServer;
    }

    public boolean isRconEnabled()
    {
        return this.rconEnabled;
    }

    public void setRconEnabled(boolean rconEnabled)
    {
        this.rconEnabled = rconEnabled;
    }

    /**
     * The copy is shallow: the CommandConfig objects are shared, so changing one changes these
     * settings.
     */
    public List getConsoleCommandConfigs()
    {
        return new ArrayList(this.consoleCommandConfigs);
    }

    public void setConsoleCommandConfigs(List consoleCommandConfigs)
    {
        this.consoleCommandConfigs.clear();
        this.consoleCommandConfigs.addAll(consoleCommandConfigs);
    }

    public int getRespawnDelay()
    {
        return this.respawnDelay;
    }

    public void setRespawnDelay(int respawnDelay)
    {
        this.respawnDelay = respawnDelay;
    }

    public String getWelcomeMessage()
    {
        return this.welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage)
    {
        this.welcomeMessage = welcomeMessage;
    }

    public String getRconPassword()
    {
        return this.rconPassword;
    }

    public void setRconPassword(String rconPassword)
    {
        this.rconPassword = rconPassword;
    }

    public int getPingLimit()
    {
        return this.pingLimit;
    }

    public void setPingLimit(int pingLimit)
    {
        this.pingLimit = pingLimit;
    }

    public boolean isDefaultLimits()
    {
        return this.defaultLimits;
    }

    /**
     * Sets the two derived limits as well as the flag. Example: true gives 100 and 100, false
     * gives 10 and 350.
     */
    public void setDefaultLimits(boolean defaultLimits)
    {
        this.defaultLimits = defaultLimits;

        if (defaultLimits)
        {
            this.defaultMinValue = 100;
            this.defaultMaxPing = 100;
        }
        else
        {
            this.defaultMinValue = 10;
            this.defaultMaxPing = 350;
        }
    }

    /**
     * No setter exists for this value or for defaultMaxPing; each changes only through
     * setDefaultLimits.
     */
    public int getDefaultMinValue()
    {
        return this.defaultMinValue;
    }

    public int getDefaultMaxPing()
    {
        return this.defaultMaxPing;
    }

    /**
     * Returns the live sub-config, not a copy.
     */
    public IntOption getFfaConfig()
    {
        return this.ffaConfig;
    }

    public void setFfaConfig(IntOption ffaConfig)
    {
        this.ffaConfig = ffaConfig;
    }

    public DefaultEffect getBaseDestroyConfig()
    {
        return this.baseDestroyConfig;
    }

    public void setBaseDestroyConfig(DefaultEffect baseDestroyConfig)
    {
        this.baseDestroyConfig = baseDestroyConfig;
    }

    public ObjectiveGameModeConfig getObjectiveConfig()
    {
        return this.objectiveConfig;
    }

    public void setObjectiveConfig(ObjectiveGameModeConfig objectiveConfig)
    {
        this.objectiveConfig = objectiveConfig;
    }


    public LevelConfig getPlaneBallConfig()
    {
        return this.planeBallConfig;
    }

    public void setPlaneBallConfig(LevelConfig planeBallConfig)
    {
        this.planeBallConfig = planeBallConfig;
    }

    public float getSoundVolume()
    {
        return this.soundVolume;
    }

    public void setSoundVolume(float soundVolume)
    {
        this.soundVolume = soundVolume;
    }

    public float getMusicVolume()
    {
        return this.musicVolume;
    }

    public void setMusicVolume(float musicVolume)
    {
        this.musicVolume = musicVolume;
    }

    public boolean isShowNames()
    {
        return this.showNames;
    }

    public void setShowNames(boolean showNames)
    {
        this.showNames = showNames;
    }

    public int getMaxBots()
    {
        return this.maxBots;
    }

    public void setMaxBots(int aiBotCount)
    {
        this.maxBots = aiBotCount;
    }

    public BotSettings getBotConfig()
    {
        return this.botConfig;
    }

    public void setBotConfig(BotSettings botConfig)
    {
        this.botConfig = botConfig;
    }

    public void setSettings(ExpiringCache settings)
    {
        this.settings = settings;
    }

    public ExpiringCache getSettings()
    {
        return this.settings;
    }

    /**
     * True exactly when an authenticator has been set.
     */
    public boolean hasAuthenticator()
    {
        if ((this.authenticator != null))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public TutorialStep getAuthenticator()
    {
        return this.authenticator;
    }

    public void setAuthenticator(TutorialStep authenticator)
    {
        this.authenticator = authenticator;
    }

    public boolean isPublic()
    {
        return this.isPublic;
    }

    public void setPublic(boolean isPublic)
    {
        this.isPublic = isPublic;
    }

    public boolean isRequired()
    {
        return this.required;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public int getPlayerLimit()
    {
        return this.playerLimit;
    }

    public void setPlayerLimit(int playerLimit)
    {
        this.playerLimit = playerLimit;
    }

    public boolean isReady()
    {
        return this.ready;
    }

    public void setReady(boolean ready)
    {
        this.ready = ready;
    }

    public boolean isBigBombEnabled()
    {
        return this.bigBombEnabled;
    }

    public void setBigBombEnabled(boolean bigBombEnabled)
    {
        this.bigBombEnabled = bigBombEnabled;
    }

    public InetAddress getBindAddress()
    {
        return this.bindAddress;
    }

    public void setBindAddress(InetAddress bindAddress)
    {
        this.bindAddress = bindAddress;
    }

    /**
     * Default listening port.
     */
    private int port = 38000;
    private String serverName = "Altitude Server";
    private int maxPlayers = 16;
    private boolean autoBalanceTeams = true;
    private boolean preventTeamSwitching = false;
    private boolean lanServer = false;
    /**
     * Each sub-config starts as a fresh default object owned by these settings.
     */
    private IntOption ffaConfig = new IntOption();
    private DefaultEffect baseDestroyConfig = new DefaultEffect();
    private ObjectiveGameModeConfig objectiveConfig = new ObjectiveGameModeConfig();
    private LevelConfig planeBallConfig = new LevelConfig();
    private BotSettings botConfig = new BotSettings();
    /**
     * The default rotation holds six map names.
     */
    private List mapRotationList = CollectionUtils.listOf(new String[]{"ffa_lostcity", "tbd_lostcity", "ffa_cave", "tbd_cave", "ffa_hills", "tbd_hills"});
    /**
     * Must stay declared after mapRotationList, because field initializers run in order and the
     * copy reads that list.
     */
    private List mapList = new ArrayList(this.mapRotationList);
    /**
     * Assigned in the constructor, after all the initializers.
     */
    private ConfigurationBundle engine;
    private boolean rconEnabled = true;
    private String rconPassword = "";
    /**
     * List of UUIDs handled by addUuid and removeUuid.
     */
    private List uuids = new ArrayList();
    private List consoleCommandConfigs = new ArrayList();
    private int respawnDelay = 40;
    private String welcomeMessage = "";
    private int maxPing = 350;
    private int minLevel = 0;
    /**
     * Both level bounds start at zero.
     */
    private int maxLevel = 0;
    private String secretCode = "";
    private int pingLimit = 100;
    private boolean defaultLimits = true;
    /**
     * These two start at the values setDefaultLimits(true) sets, matching defaultLimits = true.
     */
    private int defaultMinValue = 100;
    private int defaultMaxPing = 100;
    private float soundVolume = 1.0F;
    private float musicVolume = 1.0F;
    private boolean showNames = false;
    private int maxBots = 100;
    /**
     * Null until a bind address is set.
     */
    private InetAddress bindAddress = null;
    private ExpiringCache settings = new ExpiringCache();
    /**
     * Null by default, so hasAuthenticator starts false.
     */
    private TutorialStep authenticator = null;
    private boolean isPublic = true;
    private boolean required = false;
    private int playerLimit = 0;
    private boolean ready = false;
    private boolean bigBombEnabled = true;
}
