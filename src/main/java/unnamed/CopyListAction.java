/*
 * Timed step: when the delay expires, it first runs the base expiry handling and then appends
 * every entry of the popup's lines to its children.
 */
package unnamed;

import java.util.List;

class CopyListAction extends Delay
{
	final ChallengeCompletePopup owner;

	CopyListAction(ChallengeCompletePopup popup, Duration duration)
	{
		super(duration);
		owner = popup;
	}

	@Override
	public void onExpire()
	{
		super.onExpire();
		
		for (AnimatedEffect line: (List<AnimatedEffect>) owner.lines)
		{
			owner.children.add(line);
		}
	}
}
