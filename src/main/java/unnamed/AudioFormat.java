/*
 * Maps four sample layouts, mono or stereo at 8 or 16 bits, to integer AL format codes and back.
 */
package unnamed;

/**
 * Represents AL audio formats.
 */
public enum AudioFormat {
	AUDIO_FORMAT_MONO8("AUDIO_FORMAT_MONO8"),
	AUDIO_FORMAT_MONO16("AUDIO_FORMAT_MONO16"),
	AUDIO_FORMAT_STEREO8("AUDIO_FORMAT_STEREO8"),
	AUDIO_FORMAT_STEREO16("AUDIO_FORMAT_STEREO16");

	private String label;

	AudioFormat(String s) {
		label = s;
	}

	/**
	 * STEREO16 is the fall-through case, and the four codes are consecutive from 4352 to 4355.
	 */
	public int getAlValue() {
		if(this.equals(AUDIO_FORMAT_MONO8)) return 4352;
		if(this.equals(AUDIO_FORMAT_MONO16)) return 4353;
		if(this.equals(AUDIO_FORMAT_STEREO8)) return 4354;
		return 4355;
	}

	public static AudioFormat fromAlValue(int i) {
		switch(i) {
			case 4352:
				return AUDIO_FORMAT_MONO8;
			case 4353:
				return AUDIO_FORMAT_MONO16;
			case 4354:
				return AUDIO_FORMAT_STEREO8;
			case 4355:
				return AUDIO_FORMAT_STEREO16;
		}

		// Any code outside 4352 to 4355 is rejected rather than mapped to a default.
		throw new IllegalArgumentException("Unknown AL audio format.");
	}
}
