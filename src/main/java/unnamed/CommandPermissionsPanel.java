/*
 * Builds a two-column grid that pairs each console command's name with a RoleCheckPanel of allowed
 * roles, and moves those choices between the panel and Settings. Commands come from a fresh
 * VoteManager as two lists, primary then secondary. Each list's check panels sit in a parallel
 * list with the same indices. addListener copies stored configs into the check panels, and
 * removeListener rebuilds the whole config list from the current check panels and stores it.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CommandPermissionsPanel implements PanelProvider
{
	private JPanel panel;
	private VoteManager model;
	private List secondaryCommands;
	private List primaryCommands;
	/**
	 * Index i here belongs to primaryCommands index i; the lookups in addListener and
	 * removeListener rely on this.
	 */
	private List primaryCheckBoxes = new ArrayList();
	private List secondaryCheckBoxes = new ArrayList();

	public CommandPermissionsPanel()
	{
		buildPanel();
	}

	private void buildPanel()
	{
		model = new VoteManager(null, false);
		primaryCommands = model.getCommands();
		secondaryCommands = model.getVoteCommands();
		panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder("Console command permissions"));
		final GridBagConstraints con = new GridBagConstraints();
		con.gridx = 1;
		con.gridy = 1;
		con.anchor = GridBagConstraints.EAST;
		for (int i = 0; i < primaryCommands.size(); i++)
		{
			ServerCommand command = (ServerCommand) primaryCommands.get(i);
			addComponent(new JLabel(command.getName()), con);
		}
		for (int i = 0; i < secondaryCommands.size(); i++)
		{
			ServerCommand command = (ServerCommand) secondaryCommands.get(i);
			addComponent(new JLabel(command.getName()), con);
		}
		// The row goes back to 1 so each check panel lands on the same row as its label; with 3
		// primary and 2 secondary commands, rows 1 to 5 hold both columns.
		con.gridy = 1;
		con.gridx++;
		con.anchor = GridBagConstraints.WEST;
		con.insets.set(0, 10, 2, 2);
		con.fill = GridBagConstraints.BOTH;
		con.weightx = 1;
		for (int i = 0; i < primaryCommands.size(); i++)
		{
			ServerCommand command = (ServerCommand) primaryCommands.get(i);
			primaryCheckBoxes.add((RoleCheckPanel) addComponent(new RoleCheckPanel(true, command.getPermissions()), con));
		}
		for (int i = 0; i < secondaryCommands.size(); i++)
		{
			ServerCommand command = (ServerCommand) secondaryCommands.get(i);
			secondaryCheckBoxes.add((RoleCheckPanel) addComponent(new RoleCheckPanel(false, command.getPermissions()), con));
		}
	}

	/**
	 * Places the component at the current cell and moves the shared constraints one row down, so
	 * successive calls stack vertically.
	 */
	private Component addComponent(Component co, GridBagConstraints con)
	{
		panel.add(co, con);
		con.gridy++;
		return co;
	}

	public JPanel getPanel()
	{
		return panel;
	}

	/**
	 * Names match ignoring case, and primary commands are searched first; a config whose name
	 * matches no command is ignored, and commands without a config keep their initial roles.
	 */
	public void addListener(Settings settings)
	{
		for (Iterator o = settings.getConsoleCommandConfigs().iterator(); o.hasNext();)
		{
			CommandConfig perm = (CommandConfig) o.next();
			int pcIndex = indexOfCommand(perm.getName(), primaryCommands);
			if (pcIndex >= 0)
			{
				((RoleCheckPanel) primaryCheckBoxes.get(pcIndex)).setSelectedRoles(perm.getAllowedGroups());
				continue;
			}
			int scIndex = indexOfCommand(perm.getName(), secondaryCommands);
			if (scIndex >= 0)
			{
				((RoleCheckPanel) secondaryCheckBoxes.get(scIndex)).setSelectedRoles(perm.getAllowedGroups());
			}
		}
	}

	public void removeListener(Settings settings)
	{
		// Every command gets an entry, so the stored list is replaced as a whole rather than
		// merged with earlier configs.
		ArrayList permList = new ArrayList();
		for (int i = 0; i < primaryCommands.size(); i++)
		{
			String commandName = ((ServerCommand) primaryCommands.get(i)).getName();
			List roles = ((RoleCheckPanel) primaryCheckBoxes.get(i)).getSelectedRoles();
			CommandConfig perm = new CommandConfig();
			perm.setName(commandName);
			perm.setAllowedGroups(roles);
			permList.add(perm);
		}
		for (int i = 0; i < secondaryCommands.size(); i++)
		{
			String commandName = ((ServerCommand) secondaryCommands.get(i)).getName();
			List roles = ((RoleCheckPanel) secondaryCheckBoxes.get(i)).getSelectedRoles();
			CommandConfig perm = new CommandConfig();
			perm.setName(commandName);
			perm.setAllowedGroups(roles);
			permList.add(perm);
		}
		settings.setConsoleCommandConfigs(permList);
	}

	/**
	 * Linear scan that returns the first index whose name equals the given one ignoring case, or
	 * -1 when none does.
	 */
	private static int indexOfCommand(String name, List commands)
	{
		for (int i = 0; i < commands.size(); i++)
		{
			if (((ServerCommand) commands.get(i)).getName().equalsIgnoreCase(name))
			{
				return i;
			}
		}
		return -1;
	}
}
