/*
 * Keeps the console command registry, player permission sessions, password lockouts and a single
 * server vote. The constructors fill three sorted command lists and a combined name index, which
 * findCommand and matchCommands search, and loadSettings sets permission groups on them. A vote
 * runs as startVote, then castVote from each player, then repeated updateVote calls. The vote ends
 * 15 seconds after it starts, or sooner through checkEarlyEnd. The result is then announced, and 2
 * seconds later the command is executed or the caller's cooldown is extended. The fields below
 * hold the state of the one vote these steps share.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

public class VoteManager
{
    static final Logger log = Logger.getLogger(VoteManager.class);

    private static final Comparator comparator = new NameComparator();
    /**
     * Index 0 is the yes answer and index 1 the no answer; voteCounts uses the same slots, and
     * castVote maps options 1 and 2 onto them.
     */
    private static final String[] voteOptions = {"Yes", "No"};

    private int[] voteCounts = new int[voteOptions.length];

    private Game context;

    private List basicCommands = new ArrayList();
    private List extraCommands = new ArrayList();
    private List privateCommands = new ArrayList();
    private List allCommands = new ArrayList();

    private Map commandsByName = new HashMap();
    private Map votesByPlayer = new HashMap();

    private Settings currentVote;
    /**
     * Maps a player id to a list of times in milliseconds at which that player failed a password
     * check.
     */
    private Map voteTimes = new HashMap();

    private boolean voteInProgress;
    /**
     * Maps a player id to the time in milliseconds before which that player cannot start another
     * vote.
     */
    private Map voteCooldowns = new HashMap();
    private long voteStartTime;
    /**
     * Taken once when a vote starts, so players joining or leaving during the vote do not change
     * the early-end thresholds.
     */
    private int eligibleVoters;

    ServerCommand voteCommand;
    private String[] voteArgs;

    private boolean voteEnded;
    private long voteEndTime;

    private CommandUser voteInitiator;

    /**
     * The players who have voted in the current vote; it is cleared both when a vote starts and
     * when one finishes.
     */
    private Map votedPlayers = new HashMap();
    private Map pendingVotes = new HashMap();

    /**
     * Same as the two-argument constructor with private commands included.
     */
    public VoteManager(Game context)
    {
        this.context = context;
        this.registerCommands(true);
    }

    public VoteManager(Game context, boolean includePrivateCommands)
    {
        this.context = context;
        this.registerCommands(includePrivateCommands);
    }

    /**
     * Tries the exact name first, then a case-insensitive substring search. A lone match wins even
     * if it only contains the text; among several, the first exact match ignoring case in sorted
     * order wins; otherwise null is returned. Example: "W" is not an exact key, but both "whisper"
     * and "w" contain it, so the loop picks "w" by equalsIgnoreCase.
     */
    public Command findCommand(String commandName)
    {
        Command cmd = (Command) this.commandsByName.get(commandName);

        if (cmd == null)
        {
            Command[] matches = this.matchCommands(commandName);
            if (matches.length == 1)
            {
                cmd = matches[0];
            }
            else
            {
                for (Command match : matches)
                {
                    if (match.getName().equalsIgnoreCase(commandName))
                    {
                        cmd = match;
                        break;
                    }
                }
            }
        }

        return cmd;
    }

    /**
     * Each group is filled and sorted on its own, then all are merged into allCommands, sorted
     * again and indexed by name.
     */
    private void registerCommands(boolean includePrivateCommands)
    {
        this.basicCommands.add(new KickCommand(context));
        this.basicCommands.add(new ServerVoteCommand(context));
        this.basicCommands.add(new StopTournamentCommand(context));
        this.basicCommands.add(new StartTournamentCommand(context));
        this.basicCommands.add(new BalanceTeamsCommand(context));
        Collections.sort(this.basicCommands, comparator);

        this.extraCommands.add(new BanCommand(context));
        this.extraCommands.add(new RconPasswordCommand(context));
        this.extraCommands.add(new VoteCommand(context, this));
        this.extraCommands.add(new CastBallotCommand(context));
        this.extraCommands.add(new ListMapsCommand(context));
        this.extraCommands.add(new ListPlayersCommand(context));
        this.extraCommands.add(new PlaneScaleTest(context));
        this.extraCommands.add(new CameraViewScaleTest(context));
        this.extraCommands.add(new EmCommand(context));
        this.extraCommands.add(new TestHealthMeterCommand(context));
        this.extraCommands.add(new DSTestCommand(context));
        Collections.sort(this.extraCommands, comparator);

        if (includePrivateCommands)
        {
            this.privateCommands.add(new ResolutionOption(context));
            this.privateCommands.add(new StretchToFillOption(context));
            this.privateCommands.add(new FullscreenOption(context));
            this.privateCommands.add(new ParallaxOption(context));
            this.privateCommands.add(new VsyncOption(context));
            this.privateCommands.add(new TextureQualityCommand(context));
            this.privateCommands.add(new ColorBlindOption(context));
            this.privateCommands.add(new SoundEnabledOption(context));
            this.privateCommands.add(new DisplayModeCommand(context));
            this.privateCommands.add(new TargetFpsCommand(context));
            this.privateCommands.add(new WhisperCommand(context, "whisper"));
            this.privateCommands.add(new WhisperCommand(context, "w"));
            this.privateCommands.add(new ReplyCommand("reply", context));
            this.privateCommands.add(new ReplyCommand("r", context));
            this.privateCommands.add(new BlockUserCommand(context));
            this.privateCommands.add(new AddFriendCommand(context));
            this.privateCommands.add(new RemoveFriendCommand(context));
            this.privateCommands.add(new MutePlayerCommand(context));
            this.privateCommands.add(new UnmuteCommand(context));
            this.privateCommands.add(new ExitCommand("exit", context));
            this.privateCommands.add(new ExitCommand("quit", context));
            this.privateCommands.add(new DisconnectCommand(context));
            // This command receives allCommands while it is still empty; it is filled further
            // down, so the list it holds ends up complete.
            this.privateCommands.add(new ListCommandsCommand(this.allCommands));
            this.privateCommands.add(new ReportBugAction(context));
            this.privateCommands.add(new UnblockUserCommand(context));
            this.privateCommands.add(new CaptureModeOption(context));
            this.privateCommands.add(new ListFriendsCommand(context));
            Collections.sort(this.privateCommands, comparator);
        }

        this.allCommands.addAll(this.basicCommands);
        this.allCommands.addAll(this.extraCommands);
        this.allCommands.addAll(this.privateCommands);
        Collections.sort(this.allCommands, comparator);

        // If two commands share a name, the one later in sorted order replaces the earlier one in
        // the index.
        for (var i = 0; i < this.allCommands.size(); ++i)
        {
            Command cmd = (Command) this.allCommands.get(i);
            this.commandsByName.put(cmd.getName(), cmd);
        }
    }

    /**
     * Matches on any part of the name, not just its start, and keeps the sorted order of
     * allCommands; a null argument returns every command.
     */
    public Command[] matchCommands(String prefix)
    {
        List matches = new ArrayList();

        if(prefix == null)
        {
            for(var i = 0; i < this.allCommands.size(); ++i)
                matches.add((Command) this.allCommands.get(i));
        }
        else
        {
            prefix = prefix.toLowerCase();

            for(var i = 0; i < this.allCommands.size(); ++i)
            {
                String cmdName = ((Command) this.allCommands.get(i)).getName().toLowerCase();
                if(prefix == null || cmdName.contains(prefix))
                    matches.add((Command) this.allCommands.get(i));
            }
        }

        return (Command[])matches.toArray(new Command[matches.size()]);
    }

    /**
     * The settings are kept for tryAuthorize's password check. Names in the settings go through
     * findCommand, so a partial name can still resolve. Names that resolve to nothing, or to a
     * command that is not a ServerCommand, are skipped.
     */
    public void loadSettings(Settings loadSettings)
    {
        this.currentVote = loadSettings;

        for (CommandConfig ci : (List<CommandConfig>) loadSettings.getConsoleCommandConfigs())
        {
            Command cmd = this.findCommand(ci.getName());
            if ((cmd != null) && (cmd instanceof ServerCommand))
            {
                ((ServerCommand)cmd).setPermissions(ci.getAllowedGroups());
            }
        }
    }

    /**
     * Only basic and extra commands are exported, and each one is cast to ServerCommand. Private
     * commands never appear in the result.
     */
    public List getCommandData()
    {
        // Yields one entry per basic command, then one per extra command, each group in sorted
        // order, in the same name and groups form that loadSettings reads.
        List data = new ArrayList();

        for (ServerCommand cmd : (List<ServerCommand>) this.basicCommands)
        {
            var cmdInfo = new CommandConfig();
            cmdInfo.setName(cmd.getName());
            cmdInfo.setAllowedGroups(cmd.getPermissions());
            data.add(cmdInfo);
        }

        for (ServerCommand cmd : (List<ServerCommand>) this.extraCommands)
        {
            var cmdInfo = new CommandConfig();
            cmdInfo.setName(cmd.getName());
            cmdInfo.setAllowedGroups(cmd.getPermissions());
            data.add(cmdInfo);
        }

        return data;
    }

    /**
     * A stored session is returned as is. Otherwise a player whose id is in the server's
     * configured id list gets an ADMINISTRATOR session, which is stored. Anyone else gets a new
     * session that is not stored: ADMINISTRATOR in a level test and ANONYMOUS otherwise. Such
     * players therefore get a fresh object on each call until tryAuthorize stores one.
     */
    public CommandUser getVoteSession(CommandContext cmdContext)
    {
        UUID playerId = cmdContext.getPlayer().getVaporId();
        String playerName = cmdContext.getPlayer().getNickName();
        CommandUser playerInfo = (CommandUser) this.votesByPlayer.get(playerId);
        GameServer server = this.context.getServer();

        // If we do not yet have a vote session, create one.
        if (playerInfo == null)
        {
            // With no server there is no configured id list, so only the level-test rule can grant
            // rights.
            if (server != null)
            {
                // Give administrative rights if we are the admin or we are the host.
                List adminIds = server.getConfig().getUuids();
                for(var i = 0; i < adminIds.size(); ++i)
                {
                    UUID adminId = (UUID)adminIds.get(i);
                    if(adminId.equals(cmdContext.getPlayer().getVaporId()))
                    {
                        playerInfo = new CommandUser(playerId, playerName);
                        playerInfo.setGroup(PlayerType.ADMINISTRATOR);
                        this.votesByPlayer.put(playerId, playerInfo);
                        return playerInfo;
                    }
                }
            }

            playerInfo = new CommandUser(playerId, playerName);

            if (this.context.isLevelTest() == true)
            {
                playerInfo.setGroup(PlayerType.ADMINISTRATOR);
            }
            else
            {
                playerInfo.setGroup(PlayerType.ANONYMOUS);
            }
        }

        return playerInfo;
    }

    /**
     * Only ANONYMOUS is raised to VOTE; administrators and players already set to VOTE keep their
     * group.
     */
    public CommandUser prepareVote(CommandContext cmdContext)
    {
        // Get (or create) a vote session for this player, and set them up to vote if they
        // have no prior administrative rights.
        CommandUser playerInfo = this.getVoteSession(cmdContext);

        if (playerInfo.getGroup() == PlayerType.ANONYMOUS)
        {
            playerInfo.setGroup(PlayerType.VOTE);
        }

        return playerInfo;
    }

    /**
     * The lockout check comes before the password compare, so a locked-out player is refused even
     * with the right password. Only failures are recorded. After five failures a sixth try is
     * still checked, since the count of 5 is not over 5; once that one fails too, every try is
     * refused until old attempts expire.
     */
    public boolean tryAuthorize(CommandUser playerInfo, String attemptedPassword)
    {
        // If there are no current settings then there cannot be a password.
        if (this.currentVote == null)
        {
            return false;
        }

        // If they have made too many attempts then they are locked out.
        if (this.countRecentAttempts(playerInfo) > 5)
        {
            return false;
        }

        // Compare the password. Enforce a "no blank passwords" rule.
        if ((this.currentVote.isRconEnabled() == true)
            && (this.currentVote.getRconPassword() != null)
            && (this.currentVote.getRconPassword().length() > 0)
            && (this.currentVote.getRconPassword().equals(attemptedPassword)))
        {
            // They know the password! Give them access, and record the fact.
            playerInfo.setGroup(PlayerType.ADMINISTRATOR);
            // Storing the session makes later getVoteSession calls return this administrator
            // session instead of building a new one.
            this.votesByPlayer.put(playerInfo.getUuid(), playerInfo);
            return true;
        }
        else
        {
            this.recordAttempt(playerInfo);
            return false;
        }
    }

    private void recordAttempt(CommandUser playerInfo)
    {
        // Pruning first drops expired times and empty records before the new time is added.
        this.pruneAttempts();

        // Append this player's attempt time.
        ArrayList times = (ArrayList)this.voteTimes.get(playerInfo.getUuid());
        if (times == null)
        {
            times = new ArrayList();
            this.voteTimes.put(playerInfo.getUuid(), times);
        }
        times.add(Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Drops attempt times older than five minutes and then any player left with none. Example: an
     * attempt at t is removed once now passes t + 300000 ms.
     */
    private void pruneAttempts()
    {
        long now = System.currentTimeMillis();
        Iterator keyIter = this.voteTimes.keySet().iterator();
        ArrayList empty = new ArrayList();

        while (keyIter.hasNext())
        {
            var playerId = (UUID)keyIter.next();
            var times = (ArrayList) this.voteTimes.get(playerId);

            // Remove old attempts from their record.
            for (var i = 0; i < times.size(); ++i)
            {
                // Attempts expire after five minutes.
                if ((Long)times.get(i) + (1000L * 60L * 5L) < now)
                {
                    times.remove(i);
                    // Stepping back rechecks the element that shifted into slot i after the
                    // removal.
                    --i;
                }
            }

            // If the record is now empty, remove the entry for the sake of memory usage.
            if (times.size() <= 0)
            {
                empty.add(playerId);
            }
        }

        // Records are removed only after the key iteration ends, because removing map entries
        // during that loop would break the iterator.
        for (var i = 0; i < empty.size(); ++i)
        {
            UUID playerId = (UUID)empty.get(i);
            this.voteTimes.remove(playerId);
        }
    }

    private int countRecentAttempts(CommandUser playerInfo)
    {
        this.pruneAttempts();

        ArrayList times = (ArrayList)this.voteTimes.get(playerInfo.getUuid());
        if (times == null)
        {
            return 0;
        }

        return times.size();
    }

    /**
     * Returns the live basic command list itself, not a copy.
     */
    public List getCommands()
    {
        return this.basicCommands;
    }

    public boolean isVoteActive()
    {
        return this.voteInProgress;
    }

    /**
     * Refuses while the player's stored cooldown time is still in the future, writing the
     * remaining wait into the error output.
     */
    public boolean canStartVote(CommandUser playerInfo, ColorOption error)
    {
        Long cooldownTime = (Long) this.voteCooldowns.get(playerInfo.getUuid());
        long now = System.currentTimeMillis();

        if (cooldownTime != null)
        {
            if (cooldownTime.longValue() > now)
            {
                long delta = cooldownTime.longValue() - now;
                if (delta > 0L)
                {
                    error.setOption(error.getColorName()
                        + "You must wait "
                        + TimeFormatter.formatElapsed(delta, true)
                        + " before calling another vote.", false);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Runs the steps in order: reject if a vote is running, reject if the caller is cooling down,
     * drop expired cooldowns, set the caller's new cooldown, reset vote state, then broadcast the
     * prompt.
     */
    public void startVote(ColorOption error, CommandContext cmdContext, CommandUser playerInfo, ServerCommand voteCmd, String[] args)
    {
        if (this.isVoteActive() == true)
        {
            error.setOption(error.getColorName()
                + error.getFallbackColorName()
                + "You cannot call a vote, there is one already in progress.", false);
            return;
        }

        if (this.canStartVote(playerInfo, error) == false)
        {
            return;
        }

        long now = System.currentTimeMillis();

        // Don't let players spam votes. Enforce a minute and a half of cooldown time.
        Iterator playerIter = this.voteCooldowns.entrySet().iterator();
        while (playerIter.hasNext())
        {
            var entry = (Map.Entry)playerIter.next();
            if ((Long)entry.getValue() < now)
            {
                playerIter.remove();
            }
        }
        // Example: a vote started at now gives the caller a cooldown ending at now + 90000 ms.
        this.voteCooldowns.put(playerInfo.getUuid(), Long.valueOf(now + (1000L * 90L)));

        this.votedPlayers.clear();
        this.voteInProgress = true;
        this.voteEnded = false;
        this.voteStartTime = now;
        // If the UI or player list is missing this is 0, which makes the early-end thresholds at
        // most 1 vote.
        this.eligibleVoters = this.countEligibleVoters();
        this.voteCommand = voteCmd;
        this.voteArgs = args;
        this.voteInitiator = playerInfo;
        Arrays.fill(this.voteCounts, 0);

        // The description parts are joined with no separators: the name parts, then ". ", then the
        // extra parts, then ".".
        StringIntegerLists description = voteCmd.buildMessage(this.voteInitiator, cmdContext, this.voteArgs);
        var votePrompt = new StringBuilder(cmdContext.getPlayer().getNickName() + " has called a vote to ");
        if (description.getNames().size() > 0)
        {
            for (var i = 0; i < description.getNames().size(); ++i)
            {
                votePrompt.append(description.getNames().get(i));
            }
            votePrompt.append(". ");
        }
        if (description.getExtraNames().size() > 0)
        {
            for (var i = 0; i < description.getExtraNames().size(); ++i)
            {
                votePrompt.append(description.getExtraNames().get(i));
            }
            votePrompt.append(".");
        }

        TextCommandTask startVoteAction = new TextCommandTask(
            this.context,
            description,
            votePrompt.toString(),
            VoteManager.voteOptions);
        this.context.getServer().getDataHandler().sendToAll(startVoteAction);
    }

    /**
     * Meant to be called repeatedly. Example: a vote starts at t = 0; the first call after t =
     * 15000 closes it, and the first call more than 2000 ms after the close acts on the result. If
     * checkEarlyEnd closes it at t = 5000, the result is acted on after t = 7000.
     */
    public void updateVote()
    {
        if (this.voteInProgress == true)
        {
            long now = System.currentTimeMillis();

            if (this.voteEnded == false
                && now > this.voteStartTime + (1000L * 15L))
            {
                this.endVote();
            }

            if (this.voteEnded == true
                && now > this.voteEndTime + (1000L * 2L))
            {
                if (this.votePassed() == true)
                {
                    // The command runs as the vote's initiator, with no command context and the
                    // arguments saved when the vote started.
                    this.voteCommand.execute(new VoteErrorSink(this), this.voteInitiator, null, this.voteArgs);
                }
                else
                {
                    // Blackball them from repeated vote spam for a bit longer.
                    this.voteCooldowns.put(this.voteInitiator.getUuid(), Long.valueOf(now + (1000L * 60L * 5L)));
                }

                // The counts and initiator are left as they are here; startVote resets them for
                // the next vote.
                this.votedPlayers.clear();
                this.voteInProgress = false;
                this.voteEnded = false;
                this.voteStartTime = 0L;
                this.voteCommand = null;
                this.voteArgs = null;
            }
        }
    }

    private void endVote()
    {
        // Both the timeout in updateVote and checkEarlyEnd call this, and the guard keeps the
        // result from being announced twice.
        if (this.voteEnded == true)
        {
            return;
        }

        this.voteEnded = true;
        this.voteEndTime = System.currentTimeMillis();

        StringBuilder outcomeText = new StringBuilder();

        // Display who won, their percentage, and the results of the command if applicable.
        outcomeText.append("Vote ");
        boolean passed = this.votePassed();
        if (passed == true)
        {
            outcomeText.append("passed");
        }
        else
        {
            outcomeText.append("failed");
        }
        // Example: 3 yes and 1 no give round(75.0), so 75%.
        int percent = Math.round(100.0F * this.voteCounts[0] / (this.voteCounts[0] + this.voteCounts[1]));
        outcomeText.append(" with " + percent + "% yes votes");
        if (passed == true)
        {
            outcomeText.append(".");
        }
        else
        {
            // The threshold returned by getCooldown is shown as a percent; a value of 0.5 prints
            // ">50%".
            outcomeText.append(" (needed >" + (int)Math.round(100.0D * this.voteCommand.getCooldown()) + "%).");
        }

        if (passed == true)
        {
            // Get command's description for display after the vote ends.
            outcomeText.append("\n> ");
            StringIntegerLists description = this.voteCommand.buildMessage(this.voteInitiator, null, this.voteArgs);
            for (var i = 0; i < description.getNames().size(); ++i)
            {
                outcomeText.append(description.getNames().get(i));
            }
        }

        ChatMessageAction msgAction = new ChatMessageAction(this.context, outcomeText.toString());
        this.context.getServer().getDataHandler().sendToAll(msgAction);
    }

    /**
     * The share of yes votes must be strictly greater than the threshold. Example: with 0.5, two
     * yes and two no give 0.5, which fails.
     */
    private boolean votePassed()
    {
        int voteCount = this.voteCounts[0] + this.voteCounts[1];
        if (((double)this.voteCounts[0] / voteCount) > this.voteCommand.getCooldown())
        {
            return true;
        }
        return false;
    }

    /**
     * Ends the vote once the outcome can be read off the votes so far. Example: 10 voters with
     * threshold 0.5 give ceil(10.01 × 0.5) = 6 yes votes to pass and ceil(10 × 0.5) = 5 no votes
     * to fail. The added 0.01 makes a pass need strictly more than the threshold, as votePassed
     * does.
     */
    private void checkEarlyEnd()
    {
        int voterCount = this.eligibleVoters;
        double neededPercent = this.voteCommand.getCooldown();
        int neededForPass = (int)Math.ceil((voterCount+.01) * neededPercent);
        int neededForFail = (int)Math.ceil(voterCount * (1.0 - neededPercent));
        if (this.voteCounts[0] >= neededForPass)
        {
            this.endVote();
        }
        else if (this.voteCounts[1] >= neededForFail)
        {
            this.endVote();
        }
    }

    public boolean hasVoted(CommandUser playerInfo)
    {
        CommandUser existingRecord = (CommandUser) this.votedPlayers.get(playerInfo.getUuid());
        if(existingRecord != null)
            return true;
        return false;
    }

    /**
     * The checks come in order, already voted, vote closed, option out of range, so the message a
     * player gets depends on the first one that applies. A valid vote is broadcast, recorded,
     * counted, and may end the vote early.
     */
    public String castVote(CommandContext cmdContext, CommandUser playerInfo, int option)
    {
        if(this.hasVoted(playerInfo) == true)
            return "You have already cast a vote. You cannot vote again.";

        if(this.voteEnded == true)
            return "Voting has closed.";

        // Options are numbered from 1.
        if(option > 2 || option < 1)
            return "Invalid vote option.";

        String playerName = cmdContext.getPlayer().getNickName();
        String voteString = playerName + " voted " + voteOptions[option - 1];

        SendMessageAction voteAction = new SendMessageAction(this.context, voteString, option);
        this.context.getServer().getDataHandler().sendToAll(voteAction);
        this.votedPlayers.put(playerInfo.getUuid(), playerInfo);
        // Option 1 maps to index 0 (yes) and option 2 to index 1 (no).
        this.voteCounts[option - 1]++;
        this.checkEarlyEnd();

        return "Vote cast for option " + VoteManager.voteOptions[option - 1];
    }

    /**
     * Counts player slots whose player account differs from EMPTY_ID. Returns 0 when the UI, its
     * play state or the slots are missing.
     */
    private int countEligibleVoters()
    {
        if(this.context.getUiManager() == null
            || this.context.getClientState() == null
            || this.context.getClientState().getPlayers() == null)
        {
            return 0;
        }

        int voters = 0;
        List slots = this.context.getClientState().getPlayers();
        for(var i = 0; i < slots.size(); ++i)
        {
            PlayerSlot slot = (PlayerSlot)slots.get(i);
            if(slot.getPlayer().getProfile().getVaporId().equals(PlayerSlot.EMPTY_ID) == false)
                voters++;
        }

        return voters;
    }

    /**
     * A second registration under the same key replaces the earlier output.
     */
    public void addPending(String playerName, ColorOption output)
    {
        this.pendingVotes.put(playerName, output);
    }

    /**
     * The output registered for a command sent to the server; it stays registered, so every line
     * of the server's answer reaches it.
     */
    public ColorOption getPending(String command)
    {
        return (ColorOption)this.pendingVotes.get(command);
    }

    public ColorOption removePending(String playerName)
    {
        return (ColorOption)this.pendingVotes.remove(playerName);
    }

    /**
     * Returns the live extra command list itself, not a copy.
     */
    public List getVoteCommands()
    {
        return this.extraCommands;
    }
}
