package unnamed;

/**
 * Grid statistic for assists. The value is cut to an int for display, so 3.0 reads "3 assists".
 */
class AssistsStatistic extends RoundAward
{
	//this is the text of the statistic grid cell
	@Override
	public String getDescription(PlayerStats stats)
	{
		float value = getModifier(stats);
		String intString = Integer.toString((int)value);
		
		return intString + " assists";
	}
	
	//this is the title in the grid header
	@Override
	public String getName()
	{
		return "Most Helpful";
	}
	
	@Override
	public float getModifier(PlayerStats stats)
	{		
		return stats.assists.getValue().floatValue();
	}
}
