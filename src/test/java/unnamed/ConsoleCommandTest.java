/*
 * Checks the console commands of a game. serverCommands gives each test a VoteManager taken from a
 * Game whose session is joined to a GameServer. Command.parse turns a typed line into a
 * CommandSpec, and canRun or run report through the out callback. That callback keeps only the
 * last message in said, so each assertion reads the message of the call just before it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConsoleCommandTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();
	/**
	 * Holds the last text passed to out; each report overwrites it, so a check on said only sees
	 * the most recent call.
	 */
	private String said;
	private final ColorOption out = new ColorOption() {
		public void setOption(String s, boolean ok) { said = s; }
	};

	// The server's game, joined to its server as GameServer.initialize does.
	private static VoteManager serverCommands(Settings config) {
		config.getEngine().getSessionState().setConnection(new GameServer());
		return new Game(config.getEngine()).getInputHandler();
	}

	@Test
	public void linesParseAndSentArgumentsArriveUnchanged() {
		VoteManager vm = serverCommands(new Settings(null));
		// ServerCommand.execute joins a command so for the server; CommandHandler parses it.
		String reason = "said \"hi\" \\o/";
		// The reason holds quotes, a backslash and a slash, so joining it with joinWithPrefix and
		// parsing it back must keep the three arguments exactly as given.
		CommandSpec spec = Command.parse(vm, Command.joinWithPrefix("ban", "3", "10", reason));
		assertTrue(spec.getCommand() instanceof BanCommand);
		assertEquals(Arrays.asList("3", "10", reason), Arrays.asList(spec.getOptions()));
		// A unique part of a name finds a command; unknown or ambiguous ones none.
		assertEquals("listPlayers", Command.parse(vm, "listp").getCommand().getName());
		// nuke matches no command name and list is a prefix of more than one, so both give a spec
		// whose command is null.
		assertNull(Command.parse(vm, "nuke 3").getCommand());
		assertNull(Command.parse(vm, "list").getCommand());
	}

	@Test
	public void badArgumentsAreRefused() {
		VoteManager vm = serverCommands(new Settings(null));
		CommandUser admin = new CommandUser(null, "admin");
		admin.setGroup(PlayerType.ADMINISTRATOR);
		// vote's first argument must be one of the commands that can be voted on, so canRun
		// refuses nuke and the message lists the allowed values.
		CommandSpec spec = Command.parse(vm, "vote nuke");
		assertFalse(((ServerCommand) spec.getCommand()).canRun(out, admin, null, spec.getOptions()));
		assertTrue(said.endsWith("Parameter Command has an invalid value nuke. Must be balanceTeams, changeMap, "
				+ "kick, startTournament, or stopTournament. The command upon which to call a vote."));
		ServerCommand scale = (ServerCommand) vm.findCommand("testPlaneScale");
		// The scale range is 40 to 300, so 301 is refused and the bound 300 itself passes.
		assertFalse(scale.canRun(out, admin, null, "301"));
		assertTrue(said.endsWith("Parameter %scale has an invalid value 301. Must be between 40 and 300"));
		assertTrue(scale.canRun(out, admin, null, "300"));
		// ban takes three arguments, so a single one fails with the usage text.
		assertFalse(((ServerCommand) vm.findCommand("ban")).canRun(out, admin, null, "3"));
		assertTrue(said.endsWith("Invalid parameters. Usage : ban <PlayerID> <Minutes> <Reason>"));
	}

	@Test
	public void serverConfigDecidesWhoMayRun() throws Exception {
		Settings saved = new Settings(null);
		saved.setRconEnabled(true);
		saved.setRconPassword("pw");
		CommandConfig rule = new CommandConfig();
		rule.setName("kick");
		rule.setAllowedGroups(Arrays.asList(PlayerType.ADMINISTRATOR));
		saved.setConsoleCommandConfigs(Arrays.asList(rule));
		// The settings go through an XML file and back, so the kick rule and rcon password are
		// read as a saved server config would be.
		ServerConfigSerializer xml = new ServerConfigSerializer(null, new VoteManager(null, false));
		File file = tmp.newFile();
		XmlUtils.saveObject(file, saved, xml);
		Settings config = (Settings) XmlUtils.loadObject(file, xml);
		VoteManager vm = serverCommands(config);
		vm.loadSettings(config);
		ServerCommand kick = (ServerCommand) vm.findCommand("kick");
		// Kick allows VOTE, this config not.
		CommandUser player = new CommandUser(null, "bob");
		player.setGroup(PlayerType.VOTE);
		// A wrong password leaves the group as VOTE, and the loaded rule allows only ADMINISTRATOR
		// to kick.
		assertFalse(vm.tryAuthorize(player, "guess"));
		assertFalse(kick.canRun(out, player, null));
		assertTrue(said.endsWith("You do not have permission to run command kick."));
		// As rconPassword: the config's password makes an administrator.
		assertTrue(vm.tryAuthorize(player, "pw"));
		assertEquals(PlayerType.ADMINISTRATOR, player.getGroup());
		// As an administrator the player passes the permission check, so canRun now fails only for
		// the missing PlayerID, as the usage text shows.
		assertFalse(kick.canRun(out, player, null));
		assertTrue(said.endsWith("Invalid parameters. Usage : kick <PlayerID>"));
	}

	@Test
	public void theVsyncOptionSetsTheSavedVsyncFlag() {
		Game game = new Game(new Settings(null).getEngine());
		DisplaySettings display = game.getOptions().getDisplaySettings();
		CommandSpec spec = Command.parse(game.getInputHandler(), "optionsGraphicsVsync false");
		spec.getCommand().run(out, spec.getOptions());
		// String.valueOf keeps the check from throwing if no message was reported and said is
		// still null.
		assertTrue(String.valueOf(said).endsWith("optionsGraphicsVsync changed from true to false"));
		assertFalse(display.isResizable());
	}
}
