package unnamed;

import java.awt.Dimension;

/**
 * Brings up a dialog box asking for confirmation from the user.
 */
public class ConfirmDialog {
	private UiWindow window;
	private ElementFactory panel;
	private Checkbox checkBox;
	private TextInputField cancelButton;
	DialogCancelListener parentScreen;
	private TextPanel messageField;

	/**
	 * Constructs a new <code>ConfirmDialog</code>. The {@code title} is used as
	 * the initial question being asked of the user.
	 * 
	 * @param parentWindow
	 *            can be <code>null</code>
	 */
	public ConfirmDialog(UiWindow parentWindow, DialogCancelListener parentScreen, String title) {
		this(parentWindow, parentScreen, title, "");
	}

	/**
	 * Constructs a new <code>ConfirmDialog</code>. The {@code title} is used as
	 * the initial question being asked of the user.
	 * 
	 * @param parentWindow
	 *            can be <code>null</code>
	 */
	public ConfirmDialog(UiWindow parentWindow, DialogCancelListener parentScreen, String title, String message) {
		// By default the dialog is shown immediately.
		this(parentWindow, parentScreen, title, message, true);
	}

	/**
	 * Constructs a new <code>ConfirmDialog</code>. The {@code title} is used as
	 * the initial question being asked of the user.
	 * 
	 * @param parentWindow
	 *            can be <code>null</code>
	 */
	public ConfirmDialog(UiWindow parentWindow, DialogCancelListener parentScreen, String title, String message,
			boolean init) {
		this.parentScreen = parentScreen;

		// The layout reads component sizes, so it must run after the components are built and
		// before centering.
		this.buildLayout(parentWindow, title, message);
		this.layoutComponents();
		this.bindActions();

		this.center();

		// Auto layout is turned off after the manual positioning, so the window keeps the computed
		// positions.
		window.setAutoLayout(false);

		if (init) {
			window.setVisible(true);
			window.requestFocus();
		}
	}

	private void buildLayout(UiWindow parentWindow, String title, String message) {
		window = new UiWindow(parentWindow, title);
		window.setSizePolicy(Alignment.TOP);
		if (parentWindow != null) {
			// Placed one level above the parent so it appears on top.
			window.setZOrder(parentWindow.getZOrder() + 1);
		}
		panel = window.createChild(0, 0);
		panel.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelBorder());
		panel.addChild(ServiceLocator.getPanelLayout(), new LayoutLevels(1, 1, 3));
		messageField = panel.createTextPanel(message, ServiceLocator.getTextFont(), ServiceLocator.getTextColor(), 0, 0);
		checkBox = panel.createCheckbox(0, 0);
		checkBox.setAnimating(true);
		cancelButton = panel.createElement("Cancel", 0, 0);
		// The Cancel button also responds to Escape.
		cancelButton.setMnemonic(Character.valueOf('A'));
		cancelButton.setEscapeEnabled(true);
		window.setModal(true);
	}

	private void bindActions() {
		cancelButton.setListener(new ConfirmDialogCancelListener(this));
	}

	private void layoutComponents() {
		// max width of the text field
		float textMaxWidth = 768;

		// Fit text message inside the textMaxWidth
		messageField.setSize(0, 0);
		// Clearing the fixed size lets the text report its full preferred width.
		messageField.setPreferredSize((Dimension) null);
		// Text width is at least 300 and at most 768. A preferred width of 1000 gives 768.
		int messageFieldWidth = Math.max(300, messageField.getPreferredSize().width);
		if (messageFieldWidth > textMaxWidth) {
			messageFieldWidth = (int) textMaxWidth;
		}
		// Height 1 with a fixed width makes the text wrap, so the preferred height that follows is
		// for the wrapped text.
		messageField.setSize(messageFieldWidth, 1);
		messageField.setSize(messageField.getPreferredSize());

		// Stacked from top to bottom: the centred button, then the checkbox, then the message,
		// each separated by the spacing.
		cancelButton.setPosition((messageFieldWidth - cancelButton.getWidth()) / 2, 0);
		checkBox.setSize(messageFieldWidth, checkBox.getPreferredSize().height);
		checkBox.setPosition(0, cancelButton.getPosition().y + cancelButton.getHeight()
				+ ServiceLocator.getSpacing());
		messageField.setPosition(0, checkBox.getPosition().y + checkBox.getHeight()
				+ ServiceLocator.getSpacing());
		panel.setSize(panel.getPreferredSize());
		window.setSize(window.getPreferredSize());
	}

	public void center() {
		// Centres the dialog on a 1024x768 area.
		window.setPosition(512 - window.getWidth() / 2, 384 - window.getHeight() / 2);
	}

	public void setMessage(String msg) {
		// Changes the window title, not the message text. Use updateMessage for the text.
		window.setTitle(msg);
	}

	public void setVisible(boolean b) {
		window.setVisible(b);
		if (b)
			window.requestFocus();
	}

	public UiWindow getWindow() {
		return window;
	}

	/**
	 * Returns the {@code Checkbox}.
	 */
	public Checkbox getCheckBox() {
		return checkBox;
	}

	public boolean isShowing() {
		return window.isShowing();
	}

	public Dimension getSize() {
		return window.getSize();
	}

	public void setPosition(int x, int y) {
		window.setPosition(x, y);
	}

	public void updateMessage(String message) {
		// Layout runs again so the dialog fits the new text.
		messageField.setText(message);
		this.layoutComponents();
	}

}
