/*
 * Maps SoundSettings to and from six XML attributes. Each field is read with its current value as
 * the fallback, and all six are written back under the same names.
 */
package unnamed;

/** Reads and writes the sound options. */

class SoundOptionsSerializer implements BotProvider {
	@Override
	public String getName() {
		return "SoundOptions";
	}

	@Override
	public SoundSettings createBot(XmlAttributeReader reader) {
		SoundSettings sound = new SoundSettings();
		// Some attribute names differ from the setters they feed: soundEnabled sets the voice
		// flag, reuseSources sets the chat flag and maxSourceCount sets the buffer size.
		sound.setVoiceEnabled(reader.getBoolean("soundEnabled", sound.isVoiceEnabled()));
		sound.setSoundEffectsVolume(reader.getFloat("soundEffectsVolume", sound.getSoundEffectsVolume()));
		sound.setMusicVolume(reader.getFloat("musicVolume", sound.getMusicVolume()));
		sound.setReceiveVolume(reader.getFloat("voiceReceiveVolume", sound.getReceiveVolume()));
		sound.setChatEnabled(reader.getBoolean("reuseSources", sound.isChatEnabled()));
		sound.setBufferSize(reader.getInteger("maxSourceCount", sound.getBufferSize()));
		return sound;
	}

	/**
	 * The keys must match createBot exactly, or a saved value is silently replaced by its default
	 * on reload.
	 */
	public void save(SoundSettings sound, ElementWriter writer) {
		writer.setBoolean("soundEnabled", sound.isVoiceEnabled());
		writer.setFloat("soundEffectsVolume", sound.getSoundEffectsVolume());
		writer.setFloat("musicVolume", sound.getMusicVolume());
		writer.setFloat("voiceReceiveVolume", sound.getReceiveVolume());
		writer.setBoolean("reuseSources", sound.isChatEnabled());
		writer.setInt("maxSourceCount", sound.getBufferSize());
	}

	@Override
	public void configure(Object source, ElementWriter writer) {
		save((SoundSettings) source, writer);
	}
}
