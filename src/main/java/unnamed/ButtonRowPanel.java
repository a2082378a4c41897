package unnamed;

import java.util.List;

/**
 * One key-binding row: a label with up to two binding buttons beside it.
 */
public class ButtonRowPanel extends ElementFactory {

	private TextPanel label; 
	private TextInputField[] bindingButtons = new TextInputField[2];
	InputAction inputAction;

	ScrollPanel scrollPanel;


	public ButtonRowPanel(InputAction action, ScrollPanel panel) {
		this.scrollPanel = panel;

		createControls();
		setAction(action);
	}


	@Override
	public String toString() {
		return label.g();
	}


	private void createControls() {
		label =
				a("", Fonts.w(), RgbaColor.WHITE, 0, 0);
		label.e(false);

		for (int i = 0; i < bindingButtons.length; i++) {
			bindingButtons[i] =
					a("", 0, 0);
		}
	}


	public void setAction( InputAction action ) {
		this.inputAction = action;

		label.a(action.b());
		label.a(action.c(), label, UiEventType.MOUSE_OVER);

		List<InputDevice> bindings = action.d();
		for (int i = 0; i < bindingButtons.length; i++) {
			final int index = i;

			// Slots with no binding or a NULL input show a blank space so the button keeps its
			// height.
			if (bindings.size() > i && bindings.get(i).a() != InputType.NULL) {
				bindingButtons[i].a(bindings.get(i).toString());

			} else {
				bindingButtons[i].a(" ");
			}

			// Each button gets its own listener with a fixed copy of the loop index.
			bindingButtons[i].a(new BindingClickListener(this, index, bindings));
		}

		b();
	}


	@Override
	public void a( int width, int height ) {
		// Skips repeat sizes and calls made before createControls has run.
		if (v.width == width && v.height == height)
			return;
		if (label == null)
			return;

		super.a(width, height);

		// The label takes 30 percent of the width left after two margins, and the buttons split
		// the rest; for a 400-wide row with margin 10, that gives 380, then 114 for the label and
		// 128 for each button.
		int actualWidth = width - Fonts.x() * 2;
		int boxWidth = (int)(actualWidth * 0.30d);

		int restWidth = actualWidth - boxWidth - Fonts.x();
		int fillWidth = restWidth / 2;

		label.a(boxWidth, label.H().height);

		for (int i = 0; i < bindingButtons.length; i++) {
			bindingButtons[i].a(fillWidth, bindingButtons[i].H().height);
			bindingButtons[i].e(boxWidth + Fonts.x() * (i + 1) + bindingButtons[i].E() * i, 0);
			label.e(0, (bindingButtons[i].F() - label.F()) / 2);
		}

	}

}
