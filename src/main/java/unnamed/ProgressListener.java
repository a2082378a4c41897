package unnamed;

/**
 * Told of the player's progress: a new level, a completed challenge, a new unlock.
 */
public interface ProgressListener {
	void onLevelUp(Level2 level);

	void onChallengeComplete(Challenge challenge);

	void onAchievement(Unlockable unlockable);
}
