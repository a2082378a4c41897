/*
 * Sets the owner's value to the entry of the values array at the slider's integer position, and
 * does nothing while the owner's updating flag is set.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener {
	final SliderField owner;
	private final float[] values;

	SliderChangeListener(SliderField owner, float[] values) {
		super();
		this.owner = owner;
		this.values = values;
	}

	public void stateChanged(final ChangeEvent evt) {
		if (!owner.updating) {
			owner.setValue(values[owner.slider.getValue()]);
		}
	}
}
