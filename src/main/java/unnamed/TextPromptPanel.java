/*
 * Builds a hidden window holding a scroll pane around a row with a title text and an optional
 * yellow second text. The constructor builds the layout once. resize then sizes the parts from the
 * window down. setMessage and setMessages switch the row between one text and two texts.
 */
package unnamed;

import java.awt.Dimension;

public class TextPromptPanel {
	/**
	 * The gap between the title and the second text is twice the UI unit size.
	 */
	private static final int PADDING = 2 * ServiceLocator.getUnitSize();
	UiWindow root;
	ElementFactory contentPane;
	ScrollPane okButton;
	ElementFactory buttonRow;
	TextPanel titleLabel;
	TextPanel messageLabel;

	public TextPromptPanel() {
		initLayout();
	}

	private void initLayout() {
		root = new UiWindow(null);
		root.setAutoLayout(false);
		root.setVisible(false);
		root.setZOrder(21474816);

		contentPane = root.createChild(0, 0);
		contentPane.addChild(ServiceLocator.getLayoutKey(), new LayoutLevels(1, 1, 1));
		contentPane.addChild(ServiceLocator.getSpacingKey(), new LayoutLevels(0, 0, 4));

		titleLabel = new TextPanel("", ServiceLocator.getTextFont(), ServiceLocator.getTextColor());
		titleLabel.setAutoScroll(false);
		messageLabel = new TextPanel("", ServiceLocator.getTextFont(), RgbaColor.YELLOW);
		messageLabel.setAutoScroll(false);

		buttonRow = new CountProvider(this);
		buttonRow.addChild(titleLabel);
		buttonRow.addChild(messageLabel);

		// By ScrollPane's argument order, this pane never scrolls vertically and always scrolls
		// horizontally.
		okButton = new ScrollPane(buttonRow, ScrollPolicy.NEVER, ScrollPolicy.ALWAYS, ServiceLocator.getContentRegistry());
		okButton.setAnchorBottom(true);
		contentPane.addChild(okButton);
	}

	public Dimension getPreferredSize() {
		return root.getPreferredSize();
	}

	public Dimension getMinimumSize() {
		return root.getSize();
	}

	public boolean isShown() {
		return root.isVisible();
	}

	public void setLocation(int x, int y) {
		root.setPosition(x, y);
	}

	/**
	 * Sizes from the top down: the content pane takes the window's client area, the scroll pane
	 * takes the content pane's size, and the row takes its content width and preferred height.
	 */
	public void resize(int width, int height) {
		root.setSize(width, height);
		contentPane.setSize(root.getClientSize());
		okButton.setSize(contentPane.getSize());
		buttonRow.setSize(buttonRow.getContentSize().width, buttonRow.getPreferredSize().height);
		titleLabel.setSize(0, 0);
		titleLabel.setSize(titleLabel.getPreferredSize());
		messageLabel.setSize(0, 0);
		messageLabel.setSize(messageLabel.getPreferredSize());
	}

	public void setVisible(boolean visible) {
		root.setVisible(visible);
	}

	public void setMessage(String text, boolean flag) {
		// In single-text mode, the second text is taken out of the row, leaving only the title.
		buttonRow.removeChild(messageLabel);
		titleLabel.setSize(0, 0);
		titleLabel.setText(text, flag);
		titleLabel.setSize(titleLabel.getPreferredSize());
		buttonRow.setSize(buttonRow.getPreferredSize());
	}

	public void setMessages(String text, String secondText, boolean flag) {
		// The containment check keeps the second text from being added to the row twice.
		if (!buttonRow.getChildren().contains(messageLabel))
			buttonRow.addChild(messageLabel);
		titleLabel.setSize(0, 0);
		titleLabel.setText(text, flag);
		messageLabel.setSize(0, 0);
		messageLabel.setText(secondText, flag);
		titleLabel.setSize(titleLabel.getPreferredSize());
		messageLabel.setSize(messageLabel.getPreferredSize());
		// The second text starts after the title width plus PADDING. For example, a 120-wide title
		// with a unit size of 3 puts it at x 126.
		messageLabel.setPosition(titleLabel.getWidth() + PADDING, 0);
		buttonRow.setSize(buttonRow.getPreferredSize());
	}

	public RgbaColor getTextColor() {
		// Returns the title label's getFontMetrics result, which is typed as a color.
		return titleLabel.getFontMetrics();
	}
}
