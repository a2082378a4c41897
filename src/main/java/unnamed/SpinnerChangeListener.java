package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes a value the user set in the spinner on to its LabeledSpinner. Changes made through
 * setValue are skipped, since setValue reports those itself.
 */
class SpinnerChangeListener implements ChangeListener {
	final LabeledSpinner owner;

	SpinnerChangeListener(LabeledSpinner owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		if (!owner.updating) {
			owner.onValueChanged(((Number) owner.spinner.getValue()).floatValue());
		}
	}
}
