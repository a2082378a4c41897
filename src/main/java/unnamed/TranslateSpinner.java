package unnamed;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner for one axis of the dialog's translation.
 */
class TranslateSpinner extends LabeledSpinner {
	final TransformDialog owner;
	private final boolean xAxis;

	TranslateSpinner(TransformDialog owner, String label, SpinnerNumberModel model, boolean xAxis) {
		super(label, model);
		this.owner = owner;
		this.xAxis = xAxis;
		// Key presses in the spinner go to the owner's shared key listener.
		getSpinner().addKeyListener(owner.keyListener);
	}

	@Override
	public void onValueChanged(float value) {
		if (xAxis) {
			owner.settings.position.x = value;
		} else {
			owner.settings.position.y = value;
		}
		owner.refreshIfVisible();
	}
}
