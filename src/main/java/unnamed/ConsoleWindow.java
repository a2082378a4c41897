/*
 * Builds and lays out a modal console window whose top row is a command input, with a "/" label in
 * front, and whose body is a scrollable log below it. The constructor must call buildLayout before
 * bindListeners, because the listeners attach to widgets that buildLayout creates. setSize
 * positions every child from the window size, and setOpen and focus drive visibility and input.
 * Lines are added through appendLine, and a separate helper bound to the command field is sized to
 * the space left under the console.
 */
package unnamed;

import java.awt.Dimension;

public class ConsoleWindow {
    public static final RgbaColor ERROR_COLOR = new RgbaColor(-13009090);
    public static final RgbaColor DEFAULT_COLOR;
    /**
     * Top-level modal window; its size, position, visibility and focus are forwarded directly by
     * the public methods.
     */
    private UiWindow console;
    private ElementFactory childFactory;
    /**
     * Scroll wrapper around chatLog with vertical scrolling always on and horizontal never on.
     */
    private GuardedWidget chatLogScroll;

    static {
        DEFAULT_COLOR = RgbaColor.ORANGE;
    }

    TextPanel chatLog;
    private ElementFactory commandFactory;
    private TextInputField executeButton;
    private TextInputField closeButton;
    TextPanel separator;
    TextField commandField;
    VoteManager parent;
    ItemTooltip commandHandler;

    public ConsoleWindow(VoteManager parent) {
        this.parent = parent;
        buildLayout();
        bindListeners();
    }

    private void bindListeners() {
        commandField.setListener(new TextInputListener(this));
        commandField.setListener(new ConsoleCommandKeyListener(this));
        executeButton.setListener(new ChatCommandListener(this));
        closeButton.setListener(new CloseConsoleListener(this));
    }

    private void buildLayout() {
        console = new UiWindow(null);
        console.setSizePolicy(Alignment.TOP);
        console.setModal(true);
        console.setZOrder(21474806);
        childFactory = console.createChild(0, 0);
        childFactory.setSize(ServiceLocator.getButtonWidth(), ServiceLocator.getButtonHeight());
        // The Execute and Close buttons are never shown; they stay in the tree so their key
        // bindings (key input on Execute, escape on Close) still fire their listeners.
        executeButton = childFactory.createElement("Execute", 0, 0);
        executeButton.setVisible(false);
        executeButton.setKeyInputEnabled(true);
        closeButton = childFactory.createElement("Close", 0, 0);
        closeButton.setVisible(false);
        closeButton.setEscapeEnabled(true);
        chatLog = new TextPanel("", ServiceLocator.getConsoleFont(), ServiceLocator.getConsoleFontMetrics());
        // Caps the log at 256 blocks.
        chatLog.setMaxBlocks(256);
        chatLog.setScrollLocked(true);
        chatLogScroll = new GuardedWidget(this, chatLog, ScrollPolicy.NEVER, ScrollPolicy.ALWAYS, ServiceLocator.getScrollBarWidth());
        chatLogScroll.getVerticalScrollBar().setDividerLocation(0.0F);
        childFactory.addChild(chatLogScroll);
        commandField = new TextField("", ServiceLocator.getConsoleFont());
        commandField.addIgnoredKey(41);
        commandFactory = new CompositeVisibleNode(commandField);
        commandFactory.setSize(ServiceLocator.getInputWidth(), ServiceLocator.getInputHeight());
        // The "/" label sits in the command row ahead of the field; it neither wraps nor takes
        // focus, so clicks and tabbing land on the input.
        separator = commandFactory.createTextPanel("/", ServiceLocator.getConsoleFont(), ServiceLocator.getConsoleFontMetrics(), 0, 0);
        separator.setWrapping(false);
        separator.setFocusable(false);
        childFactory.addChild(commandFactory);
        commandHandler = new ItemTooltip(parent, commandField);
    }

    public Dimension getSize() {
        return console.getSize();
    }

    public boolean isVisible() {
        return console.isVisible();
    }

    public void setPosition(int x, int y) {
        console.setPosition(x, y);
    }

    /**
     * Lays out every child for the given window size. Example: width 600 and a 10-wide separator
     * give the command field 590 width, starting just right of the separator; with totalHeight 300
     * and a 20-high command row, the log area is 280 high.
     */
    public void setSize(int width, int totalHeight) {
        console.setSize(width, totalHeight);
        childFactory.setSize(console.getClientSize());
        commandFactory.setSize(width, commandFactory.getPreferredSize().height);
        separator.setSize(separator.getPreferredSize());

        int inputWidth = commandFactory.getSize().width - separator.getSize().width;
        int height = commandFactory.getSize().height;

        commandField.setSize(inputWidth, height);
        commandField.setPosition(separator.getPosition().x + separator.getWidth(), 0);

        int logAreaHeight = totalHeight - commandFactory.getHeight();

        chatLogScroll.setSize(width, logAreaHeight);
        // Setting width with height 1 and then applying the preferred size makes the log recompute
        // its wrapped height for the current width.
        chatLog.setSize(chatLog.getContentSize().width, 1);
        chatLog.setSize(chatLog.getPreferredSize());

        // The helper gets the height left on a 768-high screen under the console and the bottom
        // margin. Example: a 300-high console and 20 margin leave 448.
        int gameHeight = 768 - console.getHeight() - ServiceLocator.getBottomMargin();

        commandHandler.setSize(width, gameHeight);

        // Runs last because it reads the command row's height, which was set above.
        layoutInput();
    }

    private void layoutInput() {
        int x = 0;
        // The log starts directly under the command row, so the input stays on top.
        int y = 0 + commandFactory.getHeight();

        chatLogScroll.setPosition(x, y);
    }

    public void setOpen(boolean open) {
        console.setVisible(open);

        // Closing also clears any half-typed command and hides the helper, so reopening starts
        // empty.
        if (!open) {
            commandField.setText("");
            commandHandler.hide();
        }
    }

    public void focus() {
        // Window focus first, then the field, so keystrokes go to the command input.
        console.requestFocus();
        commandField.requestFocus();
    }

    public void appendLine(String text, boolean scroll) {
        // Each call adds one line with its own newline; scroll says whether the view follows the
        // new text.
        chatLog.append2(text + "\n", scroll);
    }

    public boolean isFocused() {
        return console.isFocused();
    }

    public RgbaColor getTextColor() {
        return ERROR_COLOR;
    }
}
