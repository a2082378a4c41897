/*
 * Orders player slots by team group first, then by profile nickname.
 */
package unnamed;

import java.util.Comparator;

class PlayerComparator implements Comparator 
{
	final Config owner;
	
	PlayerComparator(Config owner)
	{
		this.owner = owner;
	}
	
	public int comparePlayers(PlayerSlot s1, PlayerSlot s2)
	{
		// The team's index in the mode's team list goes through clampInt with bounds 0 and 1, so
		// teams after the second share one group; indexOf yields -1 for a team that is not listed.
		int t1Index = MathUtils.clampInt(owner.game.getMode().getTeams().indexOf(s1.getPlayer().getTeam()), 0, 1); 
		int t2Index = MathUtils.clampInt(owner.game.getMode().getTeams().indexOf(s2.getPlayer().getTeam()), 0, 1); 
		
		int comp = t1Index - t2Index;
		
		if(comp != 0)
		{
			return comp;
		}
		else
		{
			return s1.getPlayer().getProfile().getNickName().compareTo(s2.getPlayer().getProfile().getNickName());
		}
	}
		
	public int compare(Object o1, Object o2)
	{
		return comparePlayers((PlayerSlot)o1, (PlayerSlot)o2);
	}
}
