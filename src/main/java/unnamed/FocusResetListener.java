/*
 * When focus is lost, overwrites the slider's text field with its current value, replacing
 * whatever text was typed.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusResetListener implements FocusListener
{
	final SliderField owner;

	FocusResetListener(SliderField owner)
	{
		this.owner = owner;
	}

	public void focusGained(FocusEvent event) {}

	public void focusLost(FocusEvent event)
	{
		owner.textField.setText(String.valueOf(owner.value));
	}
}
