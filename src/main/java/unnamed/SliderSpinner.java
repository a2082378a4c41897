/*
 * Spinner whose value becomes the owner's scale setting and refreshes the owner when visible; it
 * shares the owner's key listener.
 */
package unnamed;

import javax.swing.SpinnerNumberModel;

class SliderSpinner extends LabeledSpinner {
	final TransformDialog owner;
	SliderSpinner(TransformDialog owner, String label, SpinnerNumberModel model) {
		super(label, model);
		this.owner = owner;
		getSpinner().addKeyListener( owner.keyListener );
	}

	@Override
	public void onValueChanged(final float newValue) {
		this.owner.settings.scale = newValue;
		this.owner.refreshIfVisible();
	}
}
