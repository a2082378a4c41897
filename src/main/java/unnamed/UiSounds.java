package unnamed;

/**
 * The sounds of the user interface: button clicks, notifications, chat, errors and window
 * transitions.
 */
public interface UiSounds
{
	void playButtonClick();

	void playNotification();

	void playChatSound();

	void playErrorSound();

	void playTransitionIn();

	void playTransitionOut();
}
