/*
 * Builds and shows a modal window where a user pastes a registration key, with buttons to buy,
 * register or cancel, and handles the server's answer. The constructor must build the layout
 * before binding the buttons. onNotify and handle(NamedText) hide pendingRequest before showing a
 * result. Success records the registration in the options and stops the lifecycle listener; a
 * user-not-found answer, like reset, restarts it.
 */
package unnamed;

import java.awt.Dimension;

import org.apache.log4j.Logger;

public class RegisterAltitudePanel implements NotificationListener, DialogCancelListener, AccountStatusListener {

    static final Logger LOG = Logger.getLogger(RegisterAltitudePanel.class);

    UiWindow window;
    Game game;
    VaporConnection profile;

    UuidInputField keyPanel;
    TextInputField buyButton;
    TextInputField registerButton;
    private TextPanel infoLabel;
    private TextInputField cancelButton;
    /**
     * Not assigned in this class. onNotify and handle(NamedText) call it without a null check,
     * while tick and reset check it first.
     */
    ConfirmDialog pendingRequest;
    int flags;
    /**
     * A single dialog reused for every message this panel shows.
     */
    MessageDialog messageBox = new MessageDialog();
    private TextPanel hintLabel;
    private ElementFactory helpPanel;

    /**
     * Stopped after a successful registration; started again after a user-not-found answer or a
     * reset.
     */
    Lifecycle listener;

    /**
     * Only touched by reset, which disables it when present.
     */
    protected AccountFormScreen task;

    public RegisterAltitudePanel(UiWindow parent, Game game, int flags, Lifecycle listener) {
        this.game = game;
        this.profile = game.getSession();
        this.flags = flags;
        this.listener = listener;
        // The layout must come first, because bindButtons calls setListener on the buttons created
        // there.
        buildLayout(parent);
        bindButtons();
    }

    private void bindButtons() {
        buyButton.setListener(new BuyNowButtonListener(this));
        registerButton.setListener(new RegisterButtonListener(this));
        cancelButton.setListener(new RegisterAltitudeCancelListener(this));
    }

    private void buildLayout(UiWindow parent) {
        window = new UiWindow(parent, "Register Altitude");

        ElementFactory group = window.createChild(0, 0);
        group.setSize(ServiceLocator.getOuterMargin(), ServiceLocator.getInnerMargin());
        hintLabel = group.createTextPanel("", ServiceLocator.getLabelFont(),
                ServiceLocator.getLabelColor(), 0, 0);
        hintLabel.setFocusable(false);

        helpPanel = group.createGroup(0, 0);
        helpPanel.setFocusable(false);
        helpPanel.setSize(ServiceLocator.getHelpWidth(), ServiceLocator.getHelpHeight());
        setHelpText();

        buyButton = new TextInputField("Buy  Now");
        group.addChild(buyButton);

        infoLabel = new TextPanel(
                "Buy Altitude from Example Studios' secure website to access all 5 planes and 25 perks for only $19.95.",
                ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor());
        group.addChild(infoLabel);

        registerButton = group.createElement("Register", 0, 0);
        registerButton.setEnabled(false);
        // Alt+R registers, Alt+A and Escape cancel.
        registerButton.setMnemonic(Character.valueOf('R'));
        registerButton.setKeyInputEnabled(true);

        cancelButton = group.createElement("Cancel", 0, 0);
        cancelButton.setMnemonic(Character.valueOf('A'));
        cancelButton.setEscapeEnabled(true);

        // The key field gets a ButtonEnableListener that holds this panel.
        keyPanel = new UuidInputField(new ButtonEnableListener(this));
        group.addChild(keyPanel.getComponent());

        // now position all the components
        int keyWidth = keyPanel.getComponent().getWidth();

        // Each label is given the key field's width before it takes its preferred size, and the
        // help panel gets that width less two spacings.
        hintLabel.setSize(keyWidth, 1);
        hintLabel.setSize(hintLabel.getPreferredSize());
        infoLabel.setSize(keyWidth, 1);
        infoLabel.setSize(infoLabel.getPreferredSize());
        helpPanel.setSize(keyWidth - (ServiceLocator.getSpacing() * 2), 3);

        int spacing = ServiceLocator.getSpacing();

        // x starts one spacing in, and y starts two spacings down for the button row.
        int x = ServiceLocator.getSpacing();
        int y = spacing;
        y += ServiceLocator.getSpacing();

        int helpOffsetX = (keyWidth + (ServiceLocator.getSpacing() * 2 - helpPanel.getWidth())) / 2;

        // Register and Cancel are centred as a pair. E.g. key width 300, buttons 80 and 80, and
        // spacing 10 give x = (300 - 170) / 2 = 65, with Cancel at 65 + 80 + 10 = 155.
        int buttonsX = (keyWidth - (registerButton.getWidth() + ServiceLocator.getSpacing() + cancelButton
                .getWidth())) / 2;
        registerButton.setPosition(buttonsX, y);
        x = registerButton.getPosition().x + registerButton.getWidth() + ServiceLocator.getSpacing();

        cancelButton.setPosition(x, y);

        x = ServiceLocator.getSpacing();
        // Below the buttons the stack is: key field, hint label, help panel, then two spacings,
        // the centred Buy button and the info label, each followed by one spacing.
        y += ServiceLocator.getSpacing() + registerButton.getHeight();

        keyPanel.getComponent().setPosition(x, y);
        y += keyPanel.getComponent().getHeight() + ServiceLocator.getSpacing();

        hintLabel.setPosition(x, y);
        y += hintLabel.getHeight() + ServiceLocator.getSpacing();

        helpPanel.setPosition(x, y);
        y += helpPanel.getHeight() + ServiceLocator.getSpacing() * 2;

        x = (keyWidth - buyButton.getWidth()) / 2;
        buyButton.setPosition(x, y);
        y += buyButton.getHeight() + ServiceLocator.getSpacing();
        x = ServiceLocator.getSpacing();
        infoLabel.setPosition(x, y);

        // The window gets one spacing beyond its preferred size in each direction, the group fills
        // the client area, and the window is centred in a fixed 1024 by 768 area.
        window.setSize(new Dimension(window.getPreferredSize().width
                + ServiceLocator.getSpacing(), window.getPreferredSize().height + ServiceLocator
                .getSpacing()));
        group.setSize(new Dimension(window.getClientSize()));
        window.setPosition((1024 - window.getWidth()) / 2, (768 - window.getHeight()) / 2);
        window.setModal(true);
        window.setVisible(true);
        window.requestFocus();

        // Focus goes to the key field last, after the window has taken focus.
        keyPanel.requestFocus();
    }

    private void setHelpText() {

        // Clears the label first, then adds the instruction text through append3.
        hintLabel.setText("");
        hintLabel
                .append3("If you've already purchased Altitude, copy the Altitude Registration Key from your email receipt and paste it below.");

    }

    public void tick() {

        // Hides any pending confirmation, then always reports that cancelling is impossible
        // because the request was already sent.
        if (pendingRequest != null) {
            pendingRequest.setVisible(false);
        }
        messageBox.show(window,
                "The information has already been sent to the server. It is therefore impossible to cancel.",
                "Cannot cancel", MessageLevel.ERROR);

    }

    @Override
    public void onNotify(Notification notification) {
        pendingRequest.setVisible(false);

        // There are three outcomes: valid, user not found, and any other error.
        if (notification.isValid()) {
            // save the fact that user has registered
            game.getOptions().getGameSettings().markAltitudeRegistered();

            // The username appears in both the message and the title; the message asks the user to
            // update it if it is not a valid email address.
            PlayerProfile playerProfile = profile.getSession().getState();

            messageBox.show(
                    window,
                    playerProfile.getUsername()
                            + " can now access the full version of Altitude.\n\n***WARNING***\nIf \""
                            + playerProfile.getUsername()
                            + "\" is not a valid email address please update it now under Options->Account. You need a valid email address to recover lost accounts.",
                    playerProfile.getUsername() + " Registration Details", MessageLevel.INFORMATION);

            window.setVisible(false);
            listener.stop();
        } else if (notification.isUserNotFound()) {
            messageBox.show(window, notification.getMessage(), "Error registering game key",
                    MessageLevel.ERROR);

            // User not found restarts the listener and hides the window. Any other failure leaves
            // the window open so another key can be tried.
            listener.start();

            window.setVisible(false);
        } else {
            messageBox.show(window, notification.getMessage(), "Error registering game key",
                    MessageLevel.ERROR);
        }

    }

    /**
     * Account status updates are ignored by this panel.
     */
    @Override
    public void handle(HostAddress session, AccountStatus status) {

    }

    @Override
    public void handle(NamedText error) {
        // Any error text closes the pending confirmation and is shown as a registration error,
        // with the window left open.
        pendingRequest.setVisible(false);
        messageBox.show(window, error.getText(), "Error registering game key",
                MessageLevel.ERROR);
    }

    public void reset() {

        // Each UI field is null-checked, so reset also works before or without a built layout;
        // listener is not checked and must be set.
        if (messageBox != null) {
            messageBox.setWindowVisible(false);
        }

        if (pendingRequest != null) {
            pendingRequest.setVisible(false);
        }

        if (window != null) {
            window.setVisible(false);
        }

        if (task != null) {
            task.setEnabled(false);
        }

        listener.start();
    }
}
