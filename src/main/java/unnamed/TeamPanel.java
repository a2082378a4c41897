/*
 * Shows a row of PlayerListPanel columns, one per team, in a floating UiWindow, and maps each team
 * to its column so counts can be updated. In reversed mode only a spectator column is built,
 * titled with the current player's team. setTeams rebuilds the columns from the stored player
 * list, setPlayers pushes a new list into the existing columns, and setReversed rebuilds from the
 * teams last passed to setTeams.
 */
package unnamed;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamPanel
{
	private UiWindow panel;
	private ElementFactory container;
	private Map teamComponents = new HashMap();
	private PlayerListPanel[] teamPanels;
	private ProjectResources teamLookup;
	private List players;
	private boolean teamsReversed;
	private Team[] teams;
	private ServerList owner;
	
	public TeamPanel(ServerList owner, ProjectResources factory)
	{
		this.owner = owner;
		this.teamLookup = factory;
		this.panel = new UiWindow(null);
		panel.setAutoLayout(false);
		panel.setZOrder(30);
		container = new ElementFactory();
		panel.addChild(container);
	}
	
	public void setTeamValue(Team player, int value)
	{
		PlayerListPanel teamPanel = (PlayerListPanel)teamComponents.get(player);
		if(teamPanel != null)
		{
			teamPanel.setCountText(value);
		}
	}
	
	public void setTeams(Team... teams)
	{
		this.teams = teams;
		container.removeAll();
		
		if(teamsReversed)
		{
			// The stored teams stay as passed, so turning reversal off brings them back.
			teams = new Team[]{ Team.SPECTATOR };
		}
		
		teamPanels = new PlayerListPanel[teams.length];
		for(int i = 0; i < teams.length; i++)
		{
			// "Team Red" becomes "Red", because the word Team and all whitespace are removed.
			String title = teams[i].getLabel().replaceAll("Team", "").replaceAll("\\s+", "");
			if(teamsReversed)
			{
				if(owner.getPlayState().getCurrentPlayer() != null)
				{
					title = owner.getPlayState().getCurrentPlayer().getPlayer().getTeam().getLabel();
				}
			}
			teamPanels[i] = new PlayerListPanel(teams[i], title, players, teamLookup);
			//panels are 448 wide
			teamPanels[i].setSize(448, teamPanels[i].getPreferredSize().height);
			teamPanels[i].setPreferredSize(teamPanels[i].getSize());
			// Column i starts at i widths of 448 plus i gaps, so column 1 sits at 448 +
			// GameScreen.columnGap.
			teamPanels[i].setPosition(i * 448 + i * GameScreen.columnGap, 0);
			container.addChild(teamPanels[i]);
			teamComponents.put(teams[i], teamPanels[i]);
		}
		
		container.setSize(container.getPreferredSize());
		panel.setSize(panel.getPreferredSize());
	}
	
	public void setPlayers(List players)
	{
		this.players = players;
		if(teamPanels != null)
		{
			for(int i = 0; i < teamPanels.length; i++)
			{
				teamPanels[i].setPlayers(players);
			}
		}
	}
	
	public boolean isPanel(UiWindow other)
	{
		if(panel == other)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void setVisible(boolean visible)
	{
		this.panel.setVisible(visible);
	}

	public void setLocation(int x, int y)
	{
		this.panel.setPosition(x, y);
	}
	
	public Dimension getSize()
	{
		return panel.getSize();
	}

	public boolean isShowing()
	{
		return panel.isVisible();
	}

	public void setReversed(boolean reversed)
	{
		this.teamsReversed = reversed;
		setTeams(teams);
	}
}
