/*
 * Besides copying the value, it asks the owner to refresh after each change and attaches the
 * owner's key listener to the inner spinner.
 */
package unnamed;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner whose value is copied into the owner's settings.rotate.
 */
class SpinnerSlider extends LabeledSpinner {
	final TransformDialog owner;

	SpinnerSlider(TransformDialog owner, String label, SpinnerNumberModel spinnerNumberModel) {
		super(label, spinnerNumberModel);
		this.owner = owner;
		getSpinner().addKeyListener(owner.keyListener);
	}

	@Override
	public void onValueChanged(float value) {
		owner.settings.rotate = value;
		owner.refreshIfVisible();
	}
}
