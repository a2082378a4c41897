/*
 * Builds a fixed, non-draggable options window inside a parent window, with two label-and-button
 * rows and two label-and-toggle rows. The toggles mirror the owner's isVisible and isEnabled
 * state. The unlink button is enabled only while the session reports a linked external account
 * that has a UID. Click handling lives in separate listener classes, each given this panel. The
 * constructor creates every element before addListeners, refreshStatus and layoutButtons run,
 * because layout reads the sizes of those elements.
 */
package unnamed;

import org.apache.log4j.Logger;

public class FacebookOptionsPanel {
	static final Logger log = Logger.getLogger(FacebookOptionsPanel.class);
	final VisibilityState owner;
	UiWindow panel;

	private ElementFactory container;

	private TextPanel goAltitudeButton;

	TextInputField goAppButton;

	private TextPanel unlinkAccountsButton;

	TextInputField unlinkButton;

	private TextPanel welcomeToggle;
	ToggleButton altitudeStatus;
	private TextPanel newsFeedToggle;
	ToggleButton facebookStatus;
	/**
	 * May be null, which keeps the unlink button disabled.
	 */
	VaporConnection session;

	public FacebookOptionsPanel(VisibilityState owner, VaporConnection session, UiWindow parent, int x, int y, int w, int h) {
		this.owner = owner;
		this.session = session;

		panel = new UiWindow(parent, "Facebook options");
		panel.setSizePolicy(Alignment.RIGHT);
		panel.setDragEnabled(false);
		panel.setPosition(x, y);
		panel.setSize(w, h);
		container = new ElementFactory();
		panel.addChild(container);
		container.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelBorder());
		// The container fills the window's client area, and setSize keeps it that way.
		container.setSize(panel.getClientSize());

		goAltitudeButton = container.createTextPanel("Go to Altitude App", ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor(), 0, 0);
		// Labels take their preferred size before layout reads their heights.
		goAltitudeButton.setSize(goAltitudeButton.getPreferredSize());
		goAppButton = container.createElement("Go To App", 0, 0);
		unlinkAccountsButton = container.createTextPanel("Unlink Altitude and Facebook accounts", ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor(), 0, 0);
		unlinkAccountsButton.setSize(unlinkAccountsButton.getPreferredSize());
		unlinkButton = container.createElement("Unlink", 0, 0);
		// Runs here because unlinkButton exists only from this point on.
		updateUnlinkButton();

		welcomeToggle = container.createTextPanel("Show welcome screen", ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor(), 0, 0);
		welcomeToggle.showTooltip("Toggle App welcome screen on and off", welcomeToggle, UiEventType.MOUSE_OVER);
		welcomeToggle.setSize(welcomeToggle.getPreferredSize());
		altitudeStatus = container.createToggleButton("", 0, 0);
		newsFeedToggle = container.createTextPanel("Show news feed events", ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor(), 0, 0);
		newsFeedToggle.showTooltip("Whether or not to notify you when to publish news feeds", newsFeedToggle, UiEventType.MOUSE_OVER);
		newsFeedToggle.setSize(newsFeedToggle.getPreferredSize());
		facebookStatus = container.createToggleButton("", 0, 0);

		addListeners();
		refreshStatus();
		layoutButtons();
	}

	/**
	 * Enabled only when the session exists, has an account, that account is linked or already
	 * linked, and its info carries a UID; in every other case the button is disabled.
	 */
	void updateUnlinkButton() {
		if(session != null && session.getFriendHandler().getFacebookAccount() != null &&
				(session.getFriendHandler().getFacebookAccount().isLinked() || session.getFriendHandler().getFacebookAccount().isAlreadyLinked())
				&& session.getFriendHandler().getFacebookAccount().getFacebookInfo().getFacebookUID() != null) {
			unlinkButton.setEnabled(true);
		} else {
			unlinkButton.setEnabled(false);
		}
	}

	/**
	 * Copies toggle state from the owner; call this after the owner changes so the toggles stay in
	 * step.
	 */
	public void refreshStatus() {
		altitudeStatus.setToggled(owner.isVisible());
		facebookStatus.setToggled(owner.isEnabled());
	}

	private void addListeners() {
		altitudeStatus.setListener(new AltitudeStatusToggleListener(this));
		facebookStatus.setListener(new FacebookStatusToggleListener(this));
		goAppButton.setListener(new FacebookAppButtonListener(this));
		unlinkButton.setListener(new UnlinkFacebookHandler(this));
	}

	/**
	 * Each row's y comes from the row before it. A label sits one spacing away from the previous
	 * control, and each control is indented by one spacing and placed at its label's y minus its
	 * own height. With container height H and spacing s, the first label gets y = H - s - (first
	 * toggle's height), and every later row gets a smaller y.
	 */
	public void layoutButtons() {
		int containerHeight = container.getSize().height;
		goAltitudeButton.setPosition(ServiceLocator.getSpacing(), containerHeight - ServiceLocator.getSpacing() - altitudeStatus.getHeight());
		goAppButton.setPosition(goAltitudeButton.getPosition().x + ServiceLocator.getSpacing(), goAltitudeButton.getPosition().y - goAppButton.getHeight());
		welcomeToggle.setPosition(goAltitudeButton.getPosition().x, goAppButton.getPosition().y - ServiceLocator.getSpacing() - welcomeToggle.getHeight());
		altitudeStatus.setPosition(welcomeToggle.getPosition().x + ServiceLocator.getSpacing(), welcomeToggle.getPosition().y - altitudeStatus.getHeight());
		newsFeedToggle.setPosition(welcomeToggle.getPosition().x, altitudeStatus.getPosition().y - ServiceLocator.getSpacing() - newsFeedToggle.getHeight());
		facebookStatus.setPosition(newsFeedToggle.getPosition().x + ServiceLocator.getSpacing(), newsFeedToggle.getPosition().y - facebookStatus.getHeight());
		unlinkAccountsButton.setPosition(newsFeedToggle.getPosition().x, facebookStatus.getPosition().y - ServiceLocator.getSpacing() - unlinkAccountsButton.getHeight());
		unlinkButton.setPosition(unlinkAccountsButton.getPosition().x + ServiceLocator.getSpacing(), unlinkAccountsButton.getPosition().y - unlinkButton.getHeight());
	}

	public void setPanelVisible(boolean visible) {
		panel.setVisible(visible);
		// The link state is re-checked on every show or hide, while layout and focus happen only
		// when the panel is shown.
		updateUnlinkButton();
		if(visible) {
			layoutButtons();
			panel.requestFocus();
		}
	}

	public boolean isOpen() {
		return panel.isVisible();
	}

	public void reset() {
		// The owner is reset first so refreshStatus reads the new values.
		owner.reset();
		refreshStatus();
	}

	public String getTitle() {
		return panel.getTitle();
	}

	public void setSize(int w, int h) {
		panel.setSize(w, h);
		// Re-lays out because every row's y derives from the container height.
		container.setSize(panel.getClientSize());
		layoutButtons();
	}

	public void setLocation(int x, int y) {
		panel.setPosition(x, y);
	}
}
