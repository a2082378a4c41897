/*
 * Applies the number typed into a slider's text field and restores the field to the current value
 * when that fails.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FloatFieldListener implements ActionListener {
	final SliderField owner;

	FloatFieldListener(SliderField sliderField) {
		owner = sliderField;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		float val;
		try {
			val = Float.parseFloat(owner.textField.getText());
			owner.setValue(val);
		} catch (Exception e) {
			// Any exception, whether from parsing or from setValue, puts owner.value back into the
			// field as text.
			owner.textField.setText(String.valueOf(owner.value));
		}

	}
}
