/*
 * Ignores the alpha it receives and calls the target's onAnimationStep instead.
 */
package unnamed;

class TargetFloatCallback implements FloatCallback
{
	final AnimationTarget target;
	
	TargetFloatCallback(AnimationTarget pr)
	{
		target = pr;
	}
	
	public void onValue(float alpha)
	{
		target.onAnimationStep();
	}
}
