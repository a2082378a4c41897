/*
 * A row that pairs an input action's name label with two binding buttons, one per input-source
 * slot. The constructor builds the controls before setAction fills them, and setAction can be
 * called again to rebind the row. setSize gives the label 30% of the inner width and splits the
 * rest between the two buttons.
 */
package unnamed;

import java.util.List;

public class ButtonRowPanel extends ElementFactory {

	private TextPanel label; 
	/**
	 * There are two slots, so an action with more bindings shows only its first two.
	 */
	private TextInputField[] bindingButtons = new TextInputField[2];
	InputAction inputAction;

	UiWindow scrollPanel;


	public ButtonRowPanel(InputAction action, UiWindow panel) {
		this.scrollPanel = panel;

		createControls();
		setAction(action);
	}


	@Override
	public String toString() {
		return label.getText();
	}


	private void createControls() {
		label =
				createTextPanel("", ServiceLocator.getDefaultFont(), RgbaColor.WHITE, 0, 0);
		label.setFocusable(false);

		for (int i = 0; i < bindingButtons.length; i++) {
			bindingButtons[i] =
					createElement("", 0, 0);
		}
	}


	public void setAction( InputAction action ) {
		this.inputAction = action;

		label.setText(action.getName());
		label.showTooltip(action.getDescription(), label, UiEventType.MOUSE_OVER);

		List<InputSource> bindings = action.getInputSources();
		for (int i = 0; i < bindingButtons.length; i++) {
			final int index = i;

			// A slot with no binding, or one bound to InputDevice.NULL, shows a single space.
			if (bindings.size() > i && bindings.get(i).getSource() != InputDevice.NULL) {
				bindingButtons[i].setText(bindings.get(i).toString());

			} else {
				bindingButtons[i].setText(" ");
			}

			bindingButtons[i].setListener(new OptionDialogListener(this, index, bindings));
		}

		layoutVisible();
	}


	@Override
	public void setSize( int width, int height ) {
		// Skips relayout when the size is unchanged, or when it is called before createControls
		// has built the label.
		if (size.width == width && size.height == height)
			return;
		if (label == null)
			return;

		super.setSize(width, height);

		int actualWidth = width - ServiceLocator.getSpacing() * 2;
		// Example: width 500 and spacing 10 give inner width 480, label 144, rest 326 and 163 per
		// button. Button 0 is placed at x 154 and button 1 at x 327.
		int boxWidth = (int)(actualWidth * 0.30d);

		int restWidth = actualWidth - boxWidth - ServiceLocator.getSpacing();
		int fillWidth = restWidth / 2;

		label.setSize(boxWidth, label.getPreferredSize().height);

		for (int i = 0; i < bindingButtons.length; i++) {
			bindingButtons[i].setSize(fillWidth, bindingButtons[i].getPreferredSize().height);
			bindingButtons[i].setPosition(boxWidth + ServiceLocator.getSpacing() * (i + 1) + bindingButtons[i].getWidth() * i, 0);
			// Centres the label vertically against the button height.
			label.setPosition(0, (bindingButtons[i].getHeight() - label.getHeight()) / 2);
		}

	}

}
