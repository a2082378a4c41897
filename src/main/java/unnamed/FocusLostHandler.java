/*
 * When the component loses focus, asks the owning ranged integer field to defer its validation.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostHandler extends FocusAdapter
{
	final RangedIntField owner;

	FocusLostHandler(RangedIntField owner)
	{
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		owner.deferValidation();
	}
}
