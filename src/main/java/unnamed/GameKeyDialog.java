/*
 * Menu step that asks for a game key, sends it as a UniqueId request and moves on to the email
 * screen when the account response is usable. The constructor builds the prompt text and key
 * input, sizes the text to the input's width, then places the text after the input in y. onEnter
 * shows the progress dialog and sends the request. onMessage hides the dialog and either advances
 * or shows an error, and handle shows an error for NamedText messages.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

class GameKeyDialog extends BaseMenuState implements RetrieveAccountCallback {
    private static final Logger LOG = Logger.getLogger(GameKeyDialog.class);
    private TextPanel keyField;
    private UuidInputField keyPanel;

    public GameKeyDialog(MenuScreen s, VaporConnection n) {
        super(s, n);
        // initComponents has to run first, because both layout methods read keyField and keyPanel,
        // which stay null until it has run.
        initComponents();
        layoutButtons();
        layoutKeyField();
    }

    private void layoutKeyField() {
        int x = 0;
        int y = 0;
        keyPanel.getComponent().setPosition(x, y);
        y += (keyPanel.getComponent().getHeight() + ServiceLocator.getSpacing());
        keyField.setPosition(x, y);
        setSize(getPreferredSize());
    }

    private void layoutButtons() {
        // Narrowing the prompt to the key input's preferred width before taking its preferred size
        // makes the text match the input's width.
        keyField.setSize(keyPanel.getComponent().getPreferredSize().width, 1);
        keyField.setSize(keyField.getPreferredSize());
        keyField.setPreferredSize(keyField.getSize());
        setSize(getPreferredSize());
    }

    public void initComponents() {
        keyField = createTextPanel("Please enter the "
                + "Game Key you used to register Altitude to your account.",
                ServiceLocator.getTextFont(), ServiceLocator.getTextColor(), 0, 0);
        keyPanel = new UuidInputField(new HostToggleListener(this));
        addChild(keyPanel.getComponent());
    }

    @Override
    public void onExit() {
        // The key input is cleared on leaving this step.
        keyPanel.reset();
    }

    @Override
    public void onEnter() {
        UniqueId join = new UniqueId();
        join.setUuid(keyPanel.getUuid());
        this.owner.progressDialog.setVisible(true);
        try {
            controller.send(join, this);
        } catch (IOException e) {
            // A send failure is only logged; the progress dialog shown above is not hidden here.
            LOG.error(e, e);
        }
    }

    @Override
    public void onMessage(RetrieveAccountResponse e) {
        this.owner.progressDialog.setVisible(false);
        if (e.isUsable()) {
            this.owner.emailScreen.setEmail(e.getName());
            this.owner.setNextState(true, this.owner.emailScreen);
            this.owner.advance();
        } else {
            // For an unusable response, e.getHost() is shown as the error text.
            new MessageDialog(this.owner.window, e.getHost(), "Error", MessageLevel.ERROR);
        }
    }

    @Override
    public void handle(NamedText e) {
        new MessageDialog(this.owner.window, e.getText(), "Error", MessageLevel.ERROR);
    }
}
