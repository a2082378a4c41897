package unnamed;

import java.awt.Dimension;

import org.apache.log4j.Logger;

/**
 * Modal dialog that takes the registration key and reports the server's reply.
 */
public class RegistrationDialog implements NotificationListener, DialogCancelListener {
	static final Logger logger = Logger.getLogger(RegistrationDialog.class);
	private Game owner;
	VaporConnection frame;

	UiWindow messageBox;
	private ElementFactory form;

	private TextPanel purchaseText;
	private TextPanel instructionText;
	UuidInputField registerButtonPanel;
	TextInputField registerButton;
	/**
	 * The Cancel button to dismiss the purchase form.
	 */
	private TextInputField cancelButton;

	/**
	 * Progress indicator that is hidden when a reply arrives.
	 */
	protected ConfirmDialog busy;

	MessageDialog messages = new MessageDialog();

	private UiWindow contentWindow;

	private ElementFactory contentList;

	protected AccountFormScreen accountScreen;

	/**
	 * Constructs a modal dialog for processing purchase transactions.
	 * 
	 * @param game
	 *            the game.
	 * @param parentOwner
	 *            the parent of this modal dialog.
	 */
	public RegistrationDialog(Game game, UiWindow parentOwner) {
		this.owner = game;
		this.frame = owner.getSession();
		// Must run before bindListeners, because the buttons are created here.
		buildLayout(parentOwner);
		bindListeners();
		// The width comes from the key field, which exists only after buildLayout; refreshLayout
		// then sets the height to the preferred height.
		setSize(registerButtonPanel.getComponent().getWidth() + 80, 600);
		refreshLayout();
	}

	/**
	 * Views the purchase gateway for a license key.
	 */
	protected void openPurchasePage() {
		if (!"https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=PAYPAL_BUTTON_ID".equals(""))
			Game.openUrl("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=PAYPAL_BUTTON_ID");
	}

	/**
	 * Attaches event listeners to the GUI elements.
	 */
	private void bindListeners() {
		registerButton.setListener(new ButtonPanelHost(this));
		cancelButton.setListener(new RegistrationCancelListener(this));
	}

	/**
	 * Creates the windows and components of the RegistrationDialog.
	 * 
	 * @param parentOwner
	 *            the parent of this modal dialog.
	 */
	private void buildLayout(UiWindow parentOwner) {
		contentWindow = new UiWindow(parentOwner);
		contentWindow.setFocusable(false);
		contentWindow.setAutoLayout(false);
		// The content window keeps manual layout and takes no focus, so the modal message box
		// holds input.
		contentWindow.reset(true);

		contentList = new ElementFactory();
		contentWindow.addChild(contentList);
		contentList.addChild(ServiceLocator.getTitleFont(),
				new LayoutLevels(0, 0, 0));
		contentList.setSize(contentWindow.getClientSize());

		messageBox = new UiWindow(parentOwner, "Purchase in progress");
		messageBox.setModal(true);

		if (parentOwner != null) {
			// Puts the message box two levels above the parent, with the content window between
			// them.
			messageBox.setZOrder(parentOwner.getZOrder() + 2);
			contentWindow.setZOrder(messageBox.getZOrder() - 1);
		} else {
			// With no parent, the z-order is set through setWidth, which keeps the content window
			// one level below the message box.
			setWidth(21474816);
		}

		// Lays the background and the border under the form.
		form = new ElementFactory();
		form.addChild(ServiceLocator.getPanelBackground(), ServiceLocator.getFillConstraints());
		form.addChild(ServiceLocator.getPanelBorder(), new LayoutLevels(2, 2, 6));

		messageBox.addChild(form);

		// Initializes each screen component.
		purchaseText = new TextPanel(
				"The purchase process has begun on Sample Studio's secure PayPal website.",
				ServiceLocator.getBodyFont(), ServiceLocator.getBodyColor());
		instructionText = new TextPanel(
				"After completing your purchase, copy the Altitude Registration Key from your email receipt and paste it below.",
				ServiceLocator.getBodyFont(), ServiceLocator.getBodyColor());

		// The key field reports its state to PurchaseFormListener, which enables or disables
		// Register.
		registerButtonPanel = new UuidInputField(new PurchaseFormListener(this));
		registerButton = new TextInputField("Register");
		registerButton.setMnemonic(Character.valueOf('R'));
		registerButton.setKeyInputEnabled(true);
		// Starts disabled until the key field reports a true state.
		registerButton.setEnabled(false);
		cancelButton = new TextInputField("Cancel");
		cancelButton.setMnemonic(Character.valueOf('A'));
		// Escape triggers Cancel.
		cancelButton.setEscapeEnabled(true);

		// Adds each component to the form.
		form.addChild(cancelButton);
		form.addChild(registerButton);
		form.addChild(registerButtonPanel.getComponent());
		form.addChild(instructionText);
		form.addChild(purchaseText);
	}

	/**
	 * Resizes the modal dialog and its GUI components. This routine determines
	 * sane values for component locations.
	 * 
	 * @param newWidth
	 *            The desired width of the screen.
	 * @param newHeight
	 *            The desired height of the screen.
	 */
	public void setSize(int newWidth, int newHeight) {
		messageBox.setSize(newWidth, newHeight);
		form.setSize(messageBox.getClientSize());

		int width = form.getContentSize().width;

		// Width is fixed first so the preferred height reflects the wrapped text.
		purchaseText.setSize(width, 1);
		purchaseText.setSize(purchaseText.getPreferredSize());
		instructionText.setSize(width, 1);
		instructionText.setSize(instructionText.getPreferredSize());

		layoutControls();
	}

	/**
	 * Stacks from the top: the centered buttons, then the centered key field, then the
	 * instructions, then the purchase text.
	 */
	private void layoutControls() {
		int x = 0;
		int y = 0;

		// Registration key entry screen layout.
		int width = form.getContentSize().width;

		y = 0;

		// Determines the x-position for the buttons, so they are horizontally
		// centered.
		x = (width - (registerButton.getWidth() + ServiceLocator.getSpacing() + cancelButton
				.getWidth())) / 2;
		registerButton.setPosition(x, y);
		x += registerButton.getWidth() + ServiceLocator.getSpacing();
		cancelButton.setPosition(x, y);

		// Center the license key textbox.
		x = (width - registerButtonPanel.getComponent().getWidth()) / 2;
		y += cancelButton.getHeight() + ServiceLocator.getSpacing();
		registerButtonPanel.getComponent().setPosition(x, y);

		x = 0;
		y += registerButtonPanel.getComponent().getHeight() + ServiceLocator.getSpacing();
		instructionText.setPosition(x, y);
		y += instructionText.getHeight() + ServiceLocator.getSpacing();
		purchaseText.setPosition(0, y);
	}

	/**
	 * Resizes the window according to the contents of the form.
	 */
	public void refreshLayout() {
		// Keeps the width and fits the height to the content; the form then fills the client
		// height.
		messageBox.setSize(messageBox.getSize().width, messageBox
				.getPreferredSize().height);
		form.setSize(form.getSize().width, messageBox.getClientSize().height);
	}

	/**
	 * Hides the progress indicator and reports that the request can no longer
	 * be cancelled.
	 * 
	 * @see DialogCancelListener#tick()
	 */
	public void tick() {
		busy.setVisible(false);
		messages
				.show(
						messageBox,
						"The information has already been sent to the server. It is therefore impossible to cancel.",
						"Cannot cancel", MessageLevel.ERROR);
	}

	/**
	 * Processes a change in a transaction state.
	 * 
	 * @see NotificationListener#onNotify(Notification)
	 */
	public void onNotify(Notification notification) {
		busy.setVisible(false);

		if (notification.isValid()) {
			// Asks for the account's new status before the success message is shown.
			frame.requestStatus();
			PlayerProfile profile = frame.getSession().getState();

			messages
					.show(
							messageBox,
							new StringBuilder()
									.append(profile.getUsername())
									.append(
											" can now access the full version of Altitude.\n\n***WARNING***\n"
													+ "If \"")
									.append(profile.getUsername())
									.append(
											"\" is not a valid email address please update it now under Options->Account. You need a valid email address to recover lost accounts.")
									.toString(), new StringBuilder().append(
									profile.getUsername()).append(
									" Registration Details").toString(),
							MessageLevel.INFORMATION);
			// Passing true keeps the success message open while the dialog hides.
			setVisibleFull(false, true);
		} else {
			messages.show(messageBox, notification.getMessage(),
					"Error registering game key", MessageLevel.ERROR);
		}
	}

	/**
	 * Reports a registration error.
	 * 
	 * @see RequestErrorHandler#handle(NamedText)
	 */
	public void handle(NamedText message) {
		busy.setVisible(false);
		messages.show(messageBox, message.getText(),
				"Error registering game key", MessageLevel.ERROR);
	}

	/**
	 * Returns the size of the dialog window.
	 * 
	 * @return the size of the PurchaseDialog window.
	 */
	public Dimension getSize() {
		return messageBox.getSize();
	}

	/**
	 * Exposes a method to check whether the window is focused.
	 * 
	 * @return true if the window is focused.
	 */
	public boolean isShowing() {
		return messageBox.requestFocus();
	}

	/**
	 * Positions the dialog window.
	 * 
	 * @param x
	 *            the x-position of the window.
	 * @param y
	 *            the y-position of the window.
	 */
	public void setLocation(final int x, final int y) {
		messageBox.setPosition(x, y);
	}

	/**
	 * Shows or hides the dialog window.
	 * 
	 * @param visibility
	 *            boolean value determining whether the window is visible or
	 *            not.
	 */
	public void setVisibleState(boolean visibility) {
		setVisibleFull(visibility, false);
	}

	/**
	 * Shows or hides the dialog window.
	 * 
	 * @param visibility
	 *            boolean value determining whether the window is visible or
	 *            not.
	 * @param skipInstructions
	 *            true to leave the message dialog as it is.
	 */
	public void setVisibleFull(boolean visibility, boolean skipInstructions) {
		// Returns early when nothing changes, so the purchase page opens only when the dialog goes
		// from hidden to visible.
		if (messageBox.isVisible() == visibility)
			return;

		if (busy != null)
			busy.setVisible(false);

		// The content window and the message box are always shown or hidden together.
		contentWindow.setVisible(visibility);
		messageBox.setVisible(visibility);

		// Cleans up past dialogs.
		if (!skipInstructions)
			messages.setWindowVisible(false);

		// Redirects the user to the website.
		if (visibility)
			openPurchasePage();
	}

	/**
	 * Sets the z-order of the PurchaseDialog.
	 * 
	 * @param zOrder
	 *            the desired z-order.
	 */
	public void setWidth(int zOrder) {
		messageBox.setZOrder(zOrder);
		// The content window always sits one level below the message box.
		contentWindow.setZOrder(messageBox.getZOrder() - 1);
	}
}
