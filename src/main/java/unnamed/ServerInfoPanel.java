package unnamed;

import java.awt.Dimension;

public class ServerInfoPanel {
	/**
	 * A top-level window with no parent, drawn at z-order 30, above elements with a lower order.
	 */
	private UiWindow window = new UiWindow(null /* parent */);
	private ElementFactory scrollPane;
	private TextPanel serverInfoText;

	public ServerInfoPanel() {
		window.setAutoLayout(false);
		window.setZOrder(30);
		scrollPane = new ElementFactory();
		window.addChild(scrollPane);
		serverInfoText = new TextPanel("", ServiceLocator.getFont(), RgbaColor.WHITE);
		serverInfoText.setAutoScroll(false);
		serverInfoText.setWrapping(false);
		scrollPane.addChild(serverInfoText);
	}

	/**
	 * The text is built as a gold "Server : " label, then the name and the IP address in brackets.
	 * The panel is then resized to fit.
	 */
	public void setServerInfo(GameServerInfo serverInfo) {
		serverInfoText.setText(MarkupParser.colorTag(RgbaColor.GOLD), false);
		serverInfoText.append3("Server : ");
		serverInfoText.append2(MarkupParser.colorTag(serverInfoText.getFontMetrics()), false);
		serverInfoText.append3(serverInfo.getServerName());
		serverInfoText.append3(" (");
		serverInfoText.append3(serverInfo.getIp().toString());
		serverInfoText.append3(")");
		serverInfoText.setSize(serverInfoText.getPreferredSize());
	}

	public void resize(int newWidth, int newHeight) {
		window.setSize(newWidth, newHeight);
		scrollPane.setSize(window.getClientSize());
		serverInfoText.setSize(serverInfoText.getPreferredSize());
		// Centres the text vertically within the scroll pane. The text is resized first so that
		// its height is up to date.
		serverInfoText.setPosition(0, (scrollPane.getContentSize().height - serverInfoText.getHeight()) / 2);
	}

	/**
	 * Gets the preferred size of the window.
	 * 
	 * @return preferred size parameter
	 */
	public Dimension getPreferredSize() {
		return window.getPreferredSize();
	}

	/**
	 * Moves the window to the desired position using top left layout.
	 * 
	 * @param desiredX desired x position
	 * @param desiredY desired y position
	 */
	public void moveTo(int desiredX, int desiredY) {
		window.setPosition(desiredX, desiredY);
	}

	/**
	 * Toggles the visibility on this element.
	 * 
	 * @param visible whether this element is visible or not.
	 */
	public void setVisible(boolean visible) {
		// toggle the visibility
		this.window.setVisible(visible);
	}

	/**
	 * Gets the minimum size of this renderable within this window.
	 * 
	 * @return minimum size of this renderable within this window.
	 */
	public Dimension getMinimumSize() {
		// Returns the current window size, not a computed minimum.
		return window.getSize();
	}

	/**
	 * Determines if the window specified is this window.
	 * 
	 * @param potentiallySameWindow to compare with real window.
	 * @return <code>true</code> if window is the same, else <code>false</code>.
	 */
	public boolean isSameWindow(UiWindow potentiallySameWindow) {
		// Compares by reference; an equal but different window returns false.
		if (window == potentiallySameWindow) {
			return true;
		}
		return false;
	}

	public boolean isShowing() {
		return window.isVisible();
	}

}
