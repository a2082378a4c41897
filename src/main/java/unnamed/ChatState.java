package unnamed;

/** Message window display state */
enum ChatState {

	/** Available to show a message */
	AVAILABLE,

	/** Currently fading in */
	FADING_IN,

	/** Currently showing the message to the player */
	DISPLAYING,

	/** The message is fading out */
	FADING_OUT
}
