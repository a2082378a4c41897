/*
 * Groups a player's numeric statistics and serializes them to bit streams in two groups: a tracked
 * pair (killsTracked, deathsTracked) that supports per-field change flags, and the untracked rest,
 * which is always written and read in full. Each write method has a matching apply method that
 * must use the same flag setting, since fields are read back in list order.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayerStats
{
	List allItems = new ArrayList();

	public IntProperty kills = new IntProperty(this, "Kills", 0, -128, 895);
	public IntProperty deaths = new IntProperty(this, "Deaths", 0, 0, 1023);
	public IntProperty crashes = new IntProperty(this, "Crashes", 0, 0, 1023);
	public IntProperty assists = new IntProperty(this, "Assists", 0, 0, 1023);
	public SteppedFloatSetting damageDealt = new SteppedFloatSetting(this, "Damage Dealt", 0, -2000, 120000, .1f);
	public SteppedFloatSetting damageReceived = new SteppedFloatSetting(this, "Damage Received", 0, -2000, 120000, .1f);
	public SteppedFloatSetting damageDealtToBuildings = new SteppedFloatSetting(this, "Damage Dealt to Enemy Buildings",
		0, 0, 65535, 1);
	public IntProperty longestLife = new IntProperty(this, "Longest Life", 0, 0, 511);
	public IntProperty killStreak = new IntProperty(this, "Kill Streak", 0, 0, 127);
	public IntProperty multikill = new IntProperty(this, "Multikill", 0, 0, 15);
	public IntProperty experience = new IntProperty(this, "Experience", 0, 0, 16383);

	public IntProperty goalsScored = new IntProperty(this, "Goals Scored", 0, 0, 63);
	public IntProperty ballPossessionTime = new IntProperty(this, "Ball Possession Time", 0, 0, 511);

	public IntProperty killsTracked = new IntProperty(this, "Kills", 0, -128, 895);
	public IntProperty deathsTracked = new IntProperty(this, "Deaths", 0, 0, 1023);
	
	private List trackedStats = new ArrayList();
	private List untrackedStats;
	
	public PlayerStats()
	{
		trackedStats.add(killsTracked);	
		trackedStats.add(deathsTracked);	
		// Runs after all field initializers, so it copies allItems as filled by then and removes
		// the two tracked properties; the tracked list's order fixes their stream order.
		untrackedStats = new ArrayList(allItems);
		untrackedStats.removeAll(trackedStats);
		
	}
	
	public boolean anyTrackedChanged()
	{
		return hasChanged(trackedStats);
	}
	
	/**
	 * Change flags on untracked fields are left as they are.
	 */
	public void clearChanged()
	{
		Iterator i = trackedStats.iterator();
		while (i.hasNext())
		{
			((NumericSetting)i.next()).changed = false;  
		}
	}
	
	public void writeUntracked(BitOutputStream dst) throws IOException
	{
		writeToList(untrackedStats, false, dst);
	}

	public void applyUntracked(BitInputStream dst)
	{
		applyToList(untrackedStats, false, dst);
	}

	public void writeTracked(BitOutputStream dst, boolean includeChangeFlag) throws IOException
	{
		writeToList(trackedStats, includeChangeFlag, dst);
	}

	public void applyTracked(BitInputStream dst, boolean checkIfChanged)
	{
		applyToList(trackedStats, checkIfChanged, dst);
	}

	private boolean hasChanged(List attrib)
	{
		for (int i = 0; i < attrib.size(); i ++)
		{
			if (((NumericSetting)attrib.get(i)).changed)
			{
				return true;
			}
		}
		return false;
		
	}

	/**
	 * With checkIfChanged, each field is preceded by a boolean, and false skips the field and
	 * keeps its current value; flags true then false read killsTracked and keep deathsTracked.
	 */
	private void applyToList(List attrib, boolean checkIfChanged, BitInputStream src)
	{
		for (int i = 0; i < attrib.size(); i ++)
		{
			boolean changed = true;
			if (checkIfChanged)
			{
				changed = src.readBoolean();
			}
			if (changed)
			{
				((NumericSetting)attrib.get(i)).read(src);
			}
		}
	}
	
	/**
	 * Mirrors applyToList: with writeOnlyChanged, a boolean flag is written before each field and
	 * the value follows only when the flag is true; otherwise every field is written without
	 * flags.
	 */
	private void writeToList(List attrib, boolean writeOnlyChanged, BitOutputStream dst) throws IOException
	{
		for (int i = 0; i < attrib.size(); i ++)
		{
			NumericSetting attr = (NumericSetting)attrib.get(i);
			boolean write = true;
			if (writeOnlyChanged)
			{
				write = attr.changed;
				dst.writeBoolean(write);
			}
			if (write)
			{
				attr.write(dst);
			}
		}
	}
}
