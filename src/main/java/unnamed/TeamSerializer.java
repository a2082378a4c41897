package unnamed;

class TeamSerializer implements BotProvider {

	@Override
	public String getName() {
		return "Team";
	}

	@Override
	public Team createBot(ConfigReader reader) {
		return Team.getByIndex(reader.getInteger("index").intValue());
	}

	public void write(final Team team, final ConfigWriter writer) {
		// Writes team.getColor() under "index". createBot reads it back with Team.getByIndex.
		writer.setInt("index", team.getColor());
	}

	@Override
	public void write(final Object v, final ConfigWriter writer) {
		this.write((Team) v, writer);
	}

}
