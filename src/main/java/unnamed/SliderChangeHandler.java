package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeHandler implements ChangeListener {

	final Frame2 frame;
	private final JSlider slider;

	SliderChangeHandler(Frame2 frame, JSlider slider) {
		this.frame = frame;
		this.slider = slider;
	}

	public void stateChanged(ChangeEvent event) {
		// Converts the slider's raw integer through Frame2's helper before applying it.
		frame.setTolerance(frame.toleranceForSlider(slider.getValue()));
	}
}
