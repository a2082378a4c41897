/*
 * Shows a welcome window with a heading, the player's name or Guest, an account note and a fixed
 * list of patch notes with links. buildUi creates the widgets once, using the fonts loaded in the
 * constructor. refreshContent runs on every setVisible call: it fills in the texts that depend on
 * the session and lays the widgets out at a fixed width of 640, with y increasing from the close
 * button to the welcome label. Anonymous accounts get a yellow note and the Guest title, while
 * other accounts show their nickname.
 */
package unnamed;

/**
 * Welcome dialog showing the player's name and recent patch notes.
 */
public class WelcomeDialog {
    private UiWindow frame;
    private ElementFactory panel;
    private TextPanel welcomeLabel;
    private TextPanel nameLabel;
    private TextPanel accountNote;
    private TextPanel newsArea;
    private TextInputField closeButton;
    private FontRenderer bodyFont;
    private FontRenderer titleFont;
    private FontRenderer headingFont;
    /**
     * refreshContent treats a null session the same as one that is not ready.
     */
    private VaporConnection session;

    MainMenu parent;

    /**
     * Fonts are loaded before buildUi runs because it passes them to the text panels.
     */
    public WelcomeDialog(MainMenu parent, ProjectResources world,
            VaporConnection session) {
        this.parent = parent;
        this.session = session;
        this.bodyFont = world.loadData(FontType.BODY);
        this.headingFont = world.loadData(FontType.HEADING);
        this.titleFont = world.loadData(FontType.TITLE);
        buildUi();
    }

    private void buildUi() {
        // create window
        frame = new UiWindow(null, "Welcome");
        frame.setCloseButtonVisible(true);

        // root container
        panel = frame.createChild(0, 0);
        panel.addChild(ServiceLocator.getRowSpacing(), ServiceLocator.getLargeSpacing());
        panel.addChild(ServiceLocator.getColumnSpacing(), new LayoutLevels(1, 1, 3));

        // throw in widgets
        welcomeLabel = panel
                .createTextPanel("", headingFont, ServiceLocator.getLabelColor(), 0,
                        0);
        welcomeLabel.setAlignment(Alignment.CENTER);
        nameLabel = panel.createTextPanel("", titleFont, ServiceLocator
                .getLabelColor(), 0, 0);
        nameLabel.setAlignment(Alignment.CENTER);

        // The account note's font and colour are chosen only here, from the session's state at
        // construction; later refreshes change only its text.
        if (session.isSessionReady()
                && session.getSession().getState().isAnonymousAccount()) {
            accountNote = panel.createTextPanel("", ServiceLocator.getLabelFont(),
                    RgbaColor.YELLOW, 0, 0);
        } else {
            accountNote = panel.createTextPanel("", bodyFont, ServiceLocator
                    .getLabelColor(), 0, 0);
        }
        accountNote.setAlignment(Alignment.CENTER);

        closeButton = panel.createElement("Close", 0, 0);
        closeButton.setMnemonic('C');
        closeButton.setEscapeEnabled(true);
        closeButton.setKeyInputEnabled(true);
        closeButton.setListener(new WelcomeCloseListener(this));

        newsArea = panel.createTextPanel("", ServiceLocator.getLabelFont(), ServiceLocator
                .getLabelColor(), 0, 0);
        // Links in the news text are handled by this listener.
        newsArea.setLinkHandler(new WelcomeNewsLinkListener(this));
        appendChangelog();
    }

    /**
     * Clears the text first, so each call from refreshContent replaces the entries instead of
     * adding a second copy. The blank lines between entries come from the separate newline
     * appends.
     */
    private void appendChangelog() {
        newsArea.setText("");
        newsArea.append2("[Oct 2nd] Patch: ui, editor, server improvements "
                + "+ new maps &http://community.example/forums/showthread.php?t=1273&[full details]&.\n", false);
        newsArea.append3("\n");
        newsArea.append2("[Sep 25th] Patch: 20 new maps, editor and server improvements "
                + "&http://community.example/forums/showthread.php?t=1215&[full details]&.\n", false);
        newsArea.append3("\n");
        newsArea.append2("[Sep 18th] Patch: ui and bot improvements, bug fixes "
                + "&http://community.example/forums/showthread.php?t=1139&[full details]&.\n", false);
        newsArea.append3("\n");
        newsArea.append2("[Sep 2nd] Patch: plane ball and misc improvements, bug fixes "
                + "&http://community.example/forums/showthread.php?t=1039&[full details]&.\n", false);
        newsArea.append3("\n");
        newsArea.append2("[Aug 26th] Patch: new game mode (ball), bug fixes "
                + "&http://community.example/forums/showthread.php?t=987&[full details]&.\n", false);
        newsArea.append3("\n");
        newsArea.append2("[Aug 18th] Patch: installer/update compression, facebook, bug fixes "
                + "[&http://community.example/forums/showthread.php?t=920&1&, &http://community.example/forums/showthread.php?t=835&2&].\n", false);
        newsArea.append3("\n");
        newsArea.append2("Join the community: &" +
                "http://www.community.example/forums/" + "&Altitude Forums&" +
                "\n\n", false);
    }

    /**
     * Focuses the window, then reports whether the close button took focus.
     */
    public boolean canClose() {
        frame.requestFocus();
        return closeButton.requestFocus();
    }

    public void setVisible(boolean b) {
        // Content is refreshed before the window is shown or hidden, and refreshContent may hide
        // the window itself when there is no ready session.
        refreshContent();
        frame.setVisible(b);
        if (!b) {
            return;
        }
    }

    private void refreshContent() {
        // With no session, or one that is not ready, the window is hidden and no text or layout
        // changes.
        if (session == null || !session.isSessionReady()) {
            frame.setVisible(false);
            return;
        }

        // Each text panel below is laid out at this width, and the close and welcome widgets are
        // centred within it.
        int windowWidth = 640;
        PlayerState state = session.getSession();

        // window title

        if (session.isSessionReady()
                && session.getSession().getState().isAnonymousAccount()) {
            frame.setTitle("Welcome Guest");
        } else {
            frame.setTitle("Welcome " + state.getState().getNickName());
        }

        // welcome

        welcomeLabel.setText("Welcome");
        // The news text is rebuilt on every refresh.
        appendChangelog();

        // get user name

        if (session.isSessionReady()
                && session.getSession().getState().isAnonymousAccount()) {
            nameLabel.setText("Guest");
        } else {
            nameLabel.setText(state.getState().getNickName());
        }

        // does user need to enter correct email address?

        if (session.isSessionReady()
                && session.getSession().getState().isAnonymousAccount()) {
            accountNote.setText("&&Create an Account& to save your progress and log" +
                    " in from anywhere.", false);
        } else {
            accountNote.setText("(If your email has changed click \"&&Options->Account&\" " +
                    "to update it.)", false);
        }
        // A new link listener is attached on each refresh, for whichever note text was just set.
        accountNote.setLinkHandler(new AccountOptionsLinkListener(this));

        // layout

        int y = 0;

        // layout close button

        closeButton.setPosition((windowWidth - closeButton.getWidth()) / 2, 0);
        // For example, a 20-high button and a padding of 5 put the news area at y 25.
        y = y + closeButton.getHeight() + ServiceLocator.getPadding();

        // layout change log

        newsArea.setSize(windowWidth, 1);
        // The width is fixed to 640 with a height of 1 before the preferred size is read, and the
        // panel then takes that preferred size.
        newsArea.setSize(newsArea.getPreferredSize());
        newsArea.setPosition(ServiceLocator.getPadding(), y);
        // The news area is followed by two paddings instead of one.
        y = y + (newsArea.getHeight() + ServiceLocator.getPadding() * 2);

        // layout account label

        accountNote.setSize(windowWidth, 1);
        accountNote.setSize(accountNote.getPreferredSize());
        accountNote.setPosition(0, y);
        y = y + accountNote.getHeight();

        // layout user's name

        nameLabel.setSize(windowWidth, 1);
        nameLabel.setSize(nameLabel.getPreferredSize());
        nameLabel.setPosition(0, y);
        y = y + nameLabel.getHeight();

        // layout welcome label

        welcomeLabel.setSize(windowWidth, 1);
        // The welcome label is centred horizontally, while the name and note labels stay at x 0.
        welcomeLabel.setSize(welcomeLabel.getPreferredSize());
        welcomeLabel.setPosition(
                (windowWidth - welcomeLabel.getWidth()) / 2,
                y);
        y = y + welcomeLabel.getHeight();

        // layout window

        frame.setSize(frame.getPreferredSize());
        // The panel fills the client area once the window has taken its preferred size. The window
        // is then centred on a fixed 1024 by 768 area, so a 640-wide window goes to x 192.
        panel.setSize(frame.getClientSize());

        // position window
        frame.setPosition(
                (1024 - frame.getSize().width) / 2,
                (768 - frame.getSize().height) / 2);
    }

    /**
     * Reports whether the window is currently showing.
     */
    public boolean isShowing() {
        return frame.isShowing();
    }
}
