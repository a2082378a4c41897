/*
 * Holds a level number with kill and death totals; the LevelState constructor sums KILLS and
 * DEATHS over every PlaneType for that level.
 */
package unnamed;

public class KillDeathStats {
	/**
	 * Backs getLevel and setLevel; starts at 1 when the object is built without a LevelState.
	 */
	private int postKey = 1;
	private int kills = 0;
	private int deaths = 0;

	public KillDeathStats() {
		super();
	}

	public KillDeathStats(LevelState state) {
		super();
		this.postKey = state.getLevel().getNumber();
		PlaneType[] types;
		int length = (types = PlaneType.values).length;
		// Example: kills of 2, 0 and 3 across three plane types give a total of 5.
		for (int i = 0; i < length; ++i) {
			PlaneType type = types[i];
			this.kills += state.getStat(type, ScoreStat.KILLS)
					.getValue();
			this.deaths += state.getStat(type, ScoreStat.DEATHS)
					.getValue();
		}
	}

	public int getLevel() {
		return this.postKey;
	}

	public void setLevel(int level) {
		this.postKey = level;
	}

	public int getKills() {
		return this.kills;
	}

	public void setKills(int kills) {
		this.kills = kills;
	}

	public int getDeaths() {
		return this.deaths;
	}

	public void setDeaths(int deaths) {
		this.deaths = deaths;
	}

	public static final Codec serializer = new TeamInfoCodec();
}
