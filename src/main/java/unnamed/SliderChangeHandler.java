package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeHandler implements ChangeListener {

	final OptimizePolygonDialog frame;
	private final JSlider slider;

	SliderChangeHandler(OptimizePolygonDialog frame, JSlider slider) {
		this.frame = frame;
		this.slider = slider;
	}

	public void stateChanged(ChangeEvent event) {
		// Converts the slider's raw integer through OptimizePolygonDialog's helper before applying it.
		frame.setTolerance(frame.toleranceForSlider(slider.getValue()));
	}
}
