package unnamed;

/**
 * Told once per animation step by the callback that drives it.
 */
interface AnimationTarget
{
	/**
	 * Takes no argument; implementations keep their own step or time state.
	 */
	void onAnimationStep();
}
