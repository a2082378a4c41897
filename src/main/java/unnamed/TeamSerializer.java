/*
 * XML codec for Team. It stores the team's ID in the attribute "index" and looks it up again with
 * Team.getByIndex. configure casts and delegates to write.
 */
package unnamed;

class TeamSerializer implements BotProvider {

	@Override
	public String getName() {
		return "Team";
	}

	@Override
	public Team createBot(XmlAttributeReader reader) {
		return Team.getByIndex(reader.getInteger("index").intValue());
	}

	public void write(final Team team, final ElementWriter writer) {
		// Writes team.getId() under "index". createBot reads it back with Team.getByIndex.
		writer.setInt("index", team.getId());
	}

	@Override
	public void configure(final Object v, final ElementWriter writer) {
		this.write((Team) v, writer);
	}

}
