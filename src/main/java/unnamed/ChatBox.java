package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders a scroll box that displays a history of player chat, including
 * personal messages and system announcements.
 */
public class ChatBox {

	/**
	 * Parses the color tag once; it is shared by all chat boxes.
	 */
	public static final String COLOR_TAG = MarkupParser.colorTag(new RgbaColor(
			0xFF55B9ED));

	/// Registered event listeners

	List listeners = new ArrayList();
	private FontRenderer font;
	private UiWindow panel;
	private ElementFactory inputPanel;
	private ElementFactory inputBox;
	private ScrollPane inputField;
	private TextPanel label;
	private ElementFactory historyBox;
	TextField input;
	private TextInputField historyLeft;
	private TextInputField historyRight;
	private TextPanel prompt;
	private UiWindow historyPanel;
	private ElementFactory historyContent;
	private TextPanel historyText;
	private String lastText;
	Colors context;
	ItemTooltip suggestions;

	/** Whether the chat has focus */
	protected boolean focused;

	/** Instantiates the various controls for this class. */
	public ChatBox(Colors context, FontRenderer font) {
		this.context = context;
		this.font = font;
		// The input panel must be built first, since the history panel and the listeners use its
		// widgets.
		buildInputPanel();
		buildHistoryPanel();
		// Suggestions are created only when the game has its command handler, so every use of them checks for
		// null.
		if (context != null && context.getGameState() != null && context.getGameState().getInputHandler() != null) {
			suggestions = new ItemTooltip(context.getGameState().getInputHandler(), input);
		}
		bindEvents();
	}

	/** Registers the event handlers of the controls. */
	private void bindEvents() {
		input.setListener(new ChatInputListener(this));
		input.setListener(new SlashPrefixFilter(this));
		historyLeft.setListener(new ChatSubmitListener(this));
		historyRight.setListener(new ClearTextListener(this));
	}

	/**
	 * Instantiates the history control panel.
	 */
	private void buildHistoryPanel() {
		// Initialize the history panel
		historyPanel = new UiWindow(null);
		historyPanel.setAutoLayout(false);
		// A negative z-order keeps the history panel behind the other windows.
		historyPanel.setZOrder(-2);
		historyPanel.setVisible(false);
		historyPanel.setFocusable(false);

		// Show the most recent events
		historyContent = new ElementFactory();
		historyPanel.addChild(historyContent);
		historyText = new TextPanel("", font, ServiceLocator.getValueFont());
		historyText.setAutoScroll(false);
		historyText.setScrollLocked(true);
		historyContent.addChild(historyText);
	}

	/**
	 * Instantiates the edit panel and its controls.
	 */
	private void buildInputPanel() {
		panel = new UiWindow(null);
		panel.setAutoLayout(false);
		panel.setDragEnabled(false);

		prompt = new TextPanel("", font, ServiceLocator.getValueFont());
		prompt.setFocusable(false);
		prompt.setScrollLocked(true);

		// Form the input border
		inputPanel = panel.createChild(0, 0);
		inputPanel.setFocusable(false);
		inputBox = new ElementFactory();
		inputPanel.addChild(inputBox);
		inputBox.addChild(
				new StateImageBorder(new RgbaColor(0.05f, 0.05f, 0.05f, .875f)),
				new LayoutLevels(1, 1, 1));

		// This dereferences the context with no null check, even though the constructor tests it
		// for null just after.
		TextureUvs buttonSet = ImageLoader
				.load("images/altitude_ui_images/in_game_chat/framed_chat_default/",
						context.getGameState().getResources());

		NinePatchStyle button = new NinePatchStyle(buttonSet);
		inputBox.addChild(button, new LayoutLevels(0, 2, 5));

		// Add the prompt text

		inputField = new ChatScrollPane(this, prompt, ScrollPolicy.NEVER,
				ScrollPolicy.ALWAYS, ServiceLocator.getY());
		inputField.getVerticalScrollBar().setDividerLocation(0);
		inputField.setFocusable(false);
		inputBox.addChild(inputField);

		// Add the chat box on top of the input layer
		input = new TextField("", font);
		historyBox = new CompositeVisibleNode(input);
		inputPanel.addChild(historyBox);
		historyBox.setFocusable(false);
		historyBox.setSize(ServiceLocator.getWidth(), ServiceLocator.getHeight());

		// Add the prompt prefix to the input widget
		label = new TextPanel("Say:", font, RgbaColor.LIGHT_GRAY);
		label.setFocusable(false);
		historyBox.addChild(label);
		// The three extra pixels add a gap between the prefix and the typed text; setText
		// reapplies the same gap.
		label.setSize(label.getPreferredSize().width + 3,
				label.getPreferredSize().height);
		label.setWrapping(false);

		// Create the enter watcher
		historyLeft = inputPanel.createElement("", 0, 0);
		historyLeft.setClickSoundEnabled(false);
		historyLeft.setFocusable(false);
		historyLeft.setSize(1, 1);
		historyLeft.setKeyInputEnabled(true);
		historyLeft.setVisible(false);

		// Create the escape watcher
		historyRight = inputPanel.createElement("", 0, 0);
		historyRight.setClickSoundEnabled(false);
		historyRight.setFocusable(false);
		historyRight.setSize(1, 1);
		historyRight.setEscapeEnabled(true);
		historyRight.setVisible(false);
	}

	/** Updates the text for the chat widget. */
	public void setText(String t) {
		// Optimize text updates, since they require re-rendering
		if (!Comparisons.equalNullSafe(t, lastText)) {
			lastText = t;

			label.setText(t, false);
			label.computePreferredSize();
			Dimension s = label.getPreferredSize();
			label.setSize(s.width + 3, s.height);

			Dimension size = this.getSize();
			// Resizing to the current size reruns the layout so the input shrinks or grows around
			// the new prefix.
			resize(size.width, size.height);
		}
	}

	/** Registers a chat event listener. */
	public void addListener(StringCallback listener) {
		// Remove any duplicates
		removeListener(listener);
		listeners.add(listener);
	}

	/** Removes the specified listener from the list. */
	public void removeListener(StringCallback listener) {
		listeners.remove(listener);
	}

	/**
	 * Assigns the dimensions for the chat control.
	 * 
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public void resize(int width, int height) {
		panel.setSize(width, height);
		Dimension size = panel.getClientSize();
		inputPanel.setSize(size);
		historyBox.setSize(inputPanel.getSize().width, historyBox
				.getPreferredSize().height);

		// Resize the chat box text to exactly fit the interior
		Insets padding = historyBox.getPadding();
		int h = historyBox.getWidth() - padding.left - padding.right;
		int v = historyBox.getHeight() - padding.top - padding.bottom;
		// The input fills the inner width left over after the prefix label. With an inner width of
		// 300 and a label of 40, it is 260 wide, starting at x 40.
		input.setSize(h - label.getWidth(), v);
		input.setPosition(label.getWidth(), input.getPosition().y);

		inputBox.setSize(inputPanel.getSize().width, inputPanel.getSize().height
				- historyBox.getHeight());
		inputField.setSize(inputBox.getSize().width, inputBox.getSize().height);
		// Sitting two pixels up makes the history box and the log border overlap.
		inputBox.setPosition(0, historyBox.getHeight() - 2);
		Dimension actual = prompt.getContentSize();
		prompt.setSize(actual);

		layoutLabels();
	}

	/**
	 * Updates the positions of each label based on the frame size.
	 */
	private void layoutLabels() {
		Dimension size;

		size = prompt.getPreferredSize();
		prompt.setSize(prompt.getWidth(), size.height);

		size = prompt.getContentSize();
		historyPanel.setSize(size);

		historyContent.setSize(historyPanel.getClientSize());
		historyText.setSize(historyContent.getSize());
	}

	/**
	 * Sets frame position
	 * 
	 * @param x
	 *            the x position
	 * @param y
	 *            the y position
	 */
	public void setPosition(int x, int y) {
		panel.setPosition(x, y);
		// The history panel follows the frame, placed below the input row with the same two-pixel
		// overlap.
		historyPanel.setPosition(x + inputBox.getPadding().left, y
				+ historyBox.getHeight() + inputBox.getPadding().bottom - 2);
		if (suggestions != null) {
			// The suggestions get a fixed width of 1024, and their height equals the frame's y
			// position.
			suggestions.setSize(1024, y);
		}
	}

	/**
	 * Shows or hides the frame.
	 * 
	 * @param visible
	 *            {@code true} to show the frame, otherwise {@code false}
	 */
	public void setVisible(boolean visible) {
		historyPanel.setVisible(visible);
		panel.setVisible(visible);
	}

	/** Focuses the control for text input. */
	public void setActive(boolean active) {
		if (active) {
			// Escape stays enabled when there is no session, or when the account has chat
			// enabled.
			boolean enter = context.getGameState().getSession() == null
					|| context.getGameState().getSession().getUdpManager()
							.isChatEnabled();
			inputField.getVerticalScrollBar().setDividerLocation(0);
			input.setEnabled(enter);
			// Activating always hides the history first.
			setTyping(false);
			panel.setVisible(true);
			panel.requestFocus();
			input.requestFocus();
		} else {
			panel.setVisible(false);
			if (suggestions != null) {
				suggestions.hide();
			}
		}
	}

	/**
	 * Displays the most recent chat input for review.
	 * 
	 * @param typing
	 *            {@code true} to show the full message log, otherwise
	 *            {@code false}
	 */
	public void setTyping(boolean typing) {
		if (typing) {
			// Showing the history deactivates the input and clears its text.
			setActive(false);
			historyPanel.setVisible(true);
			input.setText("");
		} else {
			historyPanel.setVisible(false);
		}
	}

	/** Adds the text to the message log. */
	public TokenGroup appendMessage(String message, boolean details) {
		TokenGroup group;
		// Each message goes to both the prompt and the history. Only the history's block is
		// returned, for later removal.
		prompt.append2(message, details);
		group = historyText.append2(message, details);

		// Update the children to account for main text change
		layoutLabels();
		return group;
	}

	/** Specifies the current chat input. */
	public void setInput(String text) {
		input.setText(text);
		// The cursor goes after the last character. A null text throws here.
		input.setCursorPos(text.length());
	}

	/** Removes the specified block from the history text. */
	public void addMessage(TokenGroup group) {
		// Despite its name, this removes the block from the history.
		historyText.removeBlock(group);
	}

	/** Returns whether the chat is currently visible. */
	public boolean isShowing() {
		return panel.isVisible();
	}

	/** Specifies the maximum length of the chat input. */
	public void setMaxLength(int count) {
		input.setMaxLength(count);
	}

	/** Specifies the number of lines shown in the history log. */
	public void setFontSize(int count) {
		// The count caps the stored blocks in both logs, not the font size.
		prompt.setMaxBlocks(count);
		historyText.setMaxBlocks(count);
	}

	/** Returns the frame size. */
	public Dimension getSize() {
		return panel.getSize();
	}

	/** Returns the top-left location. */
	public IntPoint getTextLayout() {
		return panel.getPosition();
	}

	/** Whether the history panel is showing */
	public boolean isHistoryVisible() {
		return historyPanel.isVisible();
	}

	/** Returns the color for the input box. */
	public RgbaColor getColor() {
		// Returns the prompt's font-metrics value as the input color.
		return prompt.getFontMetrics();
	}

	/**
	 * Returns whether the chat box has focus
	 * 
	 * @return the return value
	 */
	public boolean isFocused() {
		return focused;
	}
}
