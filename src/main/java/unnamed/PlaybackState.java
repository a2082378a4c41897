package unnamed;

/** Possible states for an audio source to be in. */
public enum PlaybackState {

	/** Source has not been played or rewound. */
	INITIAL,
	/** Source is playing. */
	PLAYING,
	/** Source is "paused", frozen in its current progress sequence. */
	PAUSED,
	/** Source is not playing. */
	STOPPED;

	// Maps OpenAL source state codes.
	static final PlaybackState fromAlCode (int code) {
		switch (code) {
			case 4113:
				return INITIAL;
			case 4114:
				return PLAYING;
			case 4115:
				return PAUSED;
			case 4116:
				return STOPPED;
			default:
				throw new RuntimeException("Unknown al state " + code);
		}
	}
}
