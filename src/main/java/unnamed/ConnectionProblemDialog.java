package unnamed;

import java.awt.Dimension;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLUtil;

/**
 * Presents a dialog giving the user tips on how to configure their network
 * connection.
 */
public class ConnectionProblemDialog extends UiWindow {
    /** The class used for logging in this class. */
    private static final Logger logger = Logger
            .getLogger(ConnectionProblemDialog.class);

    /** Full panel. */
    private ElementFactory root;

    /** Text of message. */
    private TextPanel messageText;

    /** Button used to exit the game. */
    private TextInputField exitButton;

    /** The game that this dialog belongs to. */
    Game game;

    /** Button used to try again. */
    private TextInputField retryButton;

    /** Button used to access the options. */
    private TextInputField optionsButton;

    /** Panel containing the buttons. */
    private ElementFactory buttonRow;

    /** Text of help message. */
    private TextPanel helpText;

    /** Button used to configure the connection. */
    private TextInputField configureButton;

    /** The retry flag given at construction. */
    boolean retryEnabled;

    /**
     * Creates the dialog.
     * 
     * @param owner
     *            the window to which this dialog belongs
     * @param game
     *            game instance
     * @param retryEnabled
     *            the retry flag
     */
    public ConnectionProblemDialog(final UiWindow owner,
            final Game game, boolean retryEnabled) {
        super(owner, "Connection Problem");

        this.game = game;
        this.retryEnabled = retryEnabled;

        // Layout is done by hand in layoutTitleBar, so automatic layout is turned off.
        setAutoLayout(false);

        // Configure additional properties
        setModal(true);
        setDragEnabled(false);
        setCloseButtonVisible(true);

        // Build components
        createChildren();

        // Align components
        layoutTitleBar();

        // Resize with new layout
        setSize(getPreferredSize());

        // Center on the screen
        setPosition((1024 - getWidth()) / 2, (768 - getHeight()) / 2);
    }

    /** Builds the components that make up the dialog. */
    private void createChildren() {
        // Create the root panel
        root = new ElementFactory();
        root.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelBorder());
        root.addChild(ServiceLocator.getPanelLayout(), new LayoutLevels(1, 1, 4));
        addChild(root);

        // Create message
        messageText = new TextPanel();
        messageText.setLinkHandler(new ConnectionMessageLinkListener(this));
        messageText.append2(
                "Click "
                        + "\"Configure Connection\""
                        + " to resolve this issue.", false);
        root.addChild(messageText);

        // Create help message
        helpText = new TextPanel();
        helpText.setLinkHandler(new ConnectionHelpLinkListener(this));
        helpText.append3("When done configuring your connection click "
                + "\"Try Again\".");
        root.addChild(helpText);

        // Create buttons
        buttonRow = new ElementFactory();
        root.addChild(buttonRow);
        configureButton = new TextInputField("Configure Connection");
        configureButton.setMnemonic(Character.valueOf('C'));
        configureButton
                .setListener(new ConnectionProblemConfigureListener(this));
        root.addChild(configureButton);
        retryButton = new TextInputField("Try Again");
        retryButton.setMnemonic(Character.valueOf('T'));
        retryButton.setListener(new ScreenEventListener(this));
        buttonRow.addChild(retryButton);
        optionsButton = new TextInputField("Options");
        optionsButton.setMnemonic(Character.valueOf('O'));
        optionsButton
                .setListener(new ConnectionProblemOptionsListener(this));
        buttonRow.addChild(optionsButton);
        exitButton = new TextInputField("Exit");
        exitButton
                .setListener(new ConnectionProblemExitListener(this));
        exitButton.setMnemonic(Character.valueOf('X'));
        buttonRow.addChild(exitButton);

        // Space the buttons
        optionsButton.setPosition(retryButton.getPosition().x
                + retryButton.getWidth() + ServiceLocator.getGap(), 0);
        exitButton.setPosition(optionsButton.getPosition().x
                + optionsButton.getWidth() + ServiceLocator.getGap(), 0);

        // Adjust button bar size
        buttonRow.setSize(buttonRow.getPreferredSize());
    }

    /** Positions the components. */
    private void layoutTitleBar() {
        int x = 0;
        int y = 0;

        // Center the button row at the top
        final Dimension space = root.getMinimumSize();
        // Integer division can leave the row one pixel left of exact center.
        int realX = (space.width - buttonRow.getWidth()) / 2;
        buttonRow.setPosition(realX, y);
        y += buttonRow.getHeight() + ServiceLocator.getGap();

        // Position help text
        helpText.setPosition(x, y);
        y += helpText.getHeight() + ServiceLocator.getGap();

        // Center the configure button below the help text
        final int centerX = (space.width - configureButton.getWidth()) / 2;
        configureButton.setPosition(centerX, y);
        y += configureButton.getHeight() + ServiceLocator.getGap();

        // Position the message
        messageText.setPosition(x, y);
    }

    /**
     * @param width
     *            the new width
     * @param height
     *            the new height
     */
    @Override
    public void setSize(final int width, final int height) {
        super.setSize(width, height);

        // setSize is called by the super constructor before root exists, so this guard is needed
        // then.
        if (root != null) {
            root.setSize(getContentSize());
            Dimension space = root.getMinimumSize();

            // Fit the text panels to the new width
            messageText.setSize(space.width, 1);
            messageText.setSize(messageText.getPreferredSize());
            helpText.setSize(space.width, 1);
            helpText.setSize(helpText.getPreferredSize());

            // Re-position the buttons and text
            layoutTitleBar();
        }
    }

    public static final String buildFirewallUrl(Game context) {
        final StringBuilder url = new StringBuilder();
        url.append("http://game.example/firewall");

        // Add IP address
        url.append("?").append("ip").append("=");
        // If looking up the host fails, the error is logged and the ip parameter stays empty, but
        // the URL is still returned.
        try {
            final HostAddress config = new HostAddress(InetAddress
                    .getLocalHost(), context.getOptions().getPortSetting().getPort());
            // Built from the local address and the configured port, and URL-encoded as UTF-8.
            url.append(URLEncoder.encode(config.toString(), "UTF-8"));
        } catch (Exception ex) {
            logger.error(ex, ex);
        }

        // Add operating system
        url.append("&").append("os").append("=");
        try {
            url.append(URLEncoder.encode(LWJGLUtil.getPlatformName(), "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            logger.error(ex, ex);
        }

        return url.toString();
    }
}
