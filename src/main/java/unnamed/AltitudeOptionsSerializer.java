/*
 * Maps a ConfigurationBundle to and from six named child elements of an XML config, one per
 * settings group, each handled by its own codec. createBot reads the groups into a new bundle, and
 * write stores them under the same names. The two must stay in step so that a written bundle reads
 * back into the same setters.
 */
package unnamed;

class AltitudeOptionsSerializer implements BotProvider {
	public String getName() {
		return "AltitudeOptions";
	}

	/**
	 * Creates a new Options instance based on the settings read from the given
	 * config reader and then returns it.
	 */
	public ConfigurationBundle createBot(XmlAttributeReader reader) {
		// A fresh bundle supplies the third argument of each getObject call: the current value
		// from its own getter, passed along with the element name and codec.
		ConfigurationBundle result = new ConfigurationBundle();
		result.setPortSetting((PortSetting) reader.getObject(
				"networkOptions", PortSetting.defaultHandler, result
						.getPortSetting()));
		result.setDisplaySettings((DisplaySettings) reader.getObject(
				"graphicsOptions", DisplaySettings.DEFAULT, result
						.getDisplaySettings()));
		// Element names and accessors do not line up by name: soundOptions uses the input-settings
		// accessors, generalOptions the game settings, controlOptions the network settings and
		// facebookOptions the graphics settings. Keep each read and write pair matched when
		// renaming.
		result.setInputSettings((SoundSettings) reader.getObject(
				"soundOptions", SoundSettings.defaultHandler, result
						.getInputSettings()));
		result
				.setGameSettings((SwearFilter) reader
						.getObject("generalOptions", SwearFilter.serializer,
								result.getGameSettings()));
		result.setNetworkSettings((CompositeList) reader.getObject(
				"controlOptions", CompositeList.codec, result
						.getNetworkSettings()));
		result.setGraphicsSettings((VisibilityState) reader.getObject(
				"facebookOptions", VisibilityState.DEFAULT_OBSERVER, result
						.getGraphicsSettings()));
		return result;
	}

	/**
	 * Uses the same six element names, each with the same codec as createBot.
	 */
	public void write(ConfigurationBundle options, ElementWriter writer) {
		writer.setObject("networkOptions", options.getPortSetting(),
				PortSetting.defaultHandler);
		writer.setObject("graphicsOptions", options.getDisplaySettings(),
				DisplaySettings.DEFAULT);
		writer.setObject("soundOptions", options.getInputSettings(),
				SoundSettings.defaultHandler);
		writer.setObject("generalOptions", options.getGameSettings(),
				SwearFilter.serializer);
		writer.setObject("controlOptions", options.getNetworkSettings(),
				CompositeList.codec);
		writer.setObject("facebookOptions", options.getGraphicsSettings(),
				VisibilityState.DEFAULT_OBSERVER);
	}

	/**
	 * Untyped entry point; the cast throws ClassCastException for anything but a
	 * ConfigurationBundle.
	 */
	public void configure(Object options, ElementWriter writer) {
		write((ConfigurationBundle) options, writer);
	}
}
