/*
 * Reads and writes the goalsPerRound attribute of a LevelConfig under the name
 * PlaneBallGameModeConfig. writeTo and readFrom cast the object to LevelConfig and delegate to
 * these field methods.
 */
package unnamed;

class PlaneBallConfigSerializer extends OptionCodec {

	PlaneBallConfigSerializer(OptionCodec base) {
		super(base);
	}

	public String getName() {
		return "PlaneBallGameModeConfig";
	}

	@Override
	public LevelConfig create() {
		return new LevelConfig();
	}

	public void readFields(LevelConfig cfg, XmlAttributeReader reader) {
		// A missing attribute falls back to the config's getGoalsPerRound() value. The result is
		// stored in cfg.level, the same field writeFields saves.
		cfg.level = reader.getInteger("goalsPerRound", Integer.valueOf(cfg.getGoalsPerRound()));
	}

	public void writeFields(LevelConfig cfg, ElementWriter writer) {
		writer.setInt("goalsPerRound", cfg.level);
	}

	@Override
	public void writeTo(Object obj, ElementWriter writer) {
		writeFields((LevelConfig) obj, writer);		
	}

	@Override
	public void readFrom(Object obj, XmlAttributeReader reader) {
		readFields((LevelConfig) obj, reader);		
	}
}
