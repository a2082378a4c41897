/*
 * Builds a message dialog: a window holding a styled panel with a message label, one button per
 * label and an optional error or information icon. The constructor stores the listener and user
 * data, then build creates the widgets, lays them out against a fixed 1024x768 area and only
 * afterwards attaches a DialogChoiceListener to each button. Layout puts the button row first in y
 * and the message label after it, and sizes the window to whichever is wider, capped at three
 * quarters of the screen width.
 */
package unnamed;

public class DialogWindow {
    private UiWindow window;
    private ElementFactory panel;
    PropertyWriter listener;
    private TextInputField[] buttons;
    Object userData;
    private TextPanel messageLabel;

    public DialogWindow(UiWindow parent, String message, String title,
                        DialogType type, PropertyWriter listener, String[] buttons, Character[] hotKeys, Object userData) {
        this.listener = listener;
        this.userData = userData;
        this.build(parent, message, title, type, buttons, hotKeys);
    }

    /**
     * Height here is the window's z-order, not a size.
     */
    public void setHeight(int height) {
        window.setZOrder(height);
    }

    public int getHeight() {
        return window.getZOrder();
    }

    private void build(UiWindow parent, String message, String title, DialogType type, String[] labels, Character[] shortcuts) {
        this.window = new UiWindow(parent, title);
        this.window.setSizePolicy(Alignment.TOP);
        this.panel = this.window.createChild(0, 0);

        this.panel.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelBorder());
        this.panel.addChild(ServiceLocator.getDialogBackground(), new LayoutLevels(0, 0, 4));
        this.messageLabel = this.panel.createTextPanel(message, ServiceLocator.getTextFont(), RgbaColor.WHITE, 0, 0);
        // The shortcuts array needs at least as many entries as labels, or indexing it in this
        // loop throws.
        this.buttons = new TextInputField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            this.buttons[i] = this.panel.createElement(labels[i], 0, 0);
            this.buttons[i].setMnemonic(shortcuts[i]);
        }

        // Only ERROR and INFORMATION get an icon; any other type leaves image null and adds no
        // icon.
        ImageRegion image = null;
        if (type == DialogType.ERROR) {
            image = ServiceLocator.getErrorIcon();
        } else if (type == DialogType.INFORMATION) {
            image = ServiceLocator.getInfoIcon();
        }

        if (image != null) {
            AlignedContainer icon = new AlignedContainer(image, false, false);
            this.panel.addChild(icon, new LayoutLevels(0, 0, 3));
        }

        // laid out and centered for a 1024x768 screen
        this.layout(1024, 768);

        // Listeners are attached after layout, once every button exists, and each
        // DialogChoiceListener receives this dialog and its own button.
        for (int i = 0; i < this.buttons.length; i++) {
            TextInputField button = this.buttons[i];
            button.setListener(new DialogChoiceListener(this, button));
        }
    }

    private void layout(int width, int height) {
        int maxButtonSetWidth = 0;

        // The row width sums button widths plus one spacing between neighbours: three buttons 60,
        // 80 and 60 wide with spacing 5 give 210.
        for (int i = 0; i < this.buttons.length; i++) {
            maxButtonSetWidth += this.buttons[i].getWidth();

            if (i < (this.buttons.length - 1)) {
                maxButtonSetWidth += ServiceLocator.getSpacing();
            }
        }
        int windowWidth;

        // The content width is the larger of the button row and the message's preferred width.
        if (maxButtonSetWidth > this.messageLabel.getPreferredSize().width) {
            windowWidth = maxButtonSetWidth;
        } else {
            windowWidth = this.messageLabel.getPreferredSize().width;
        }

        // The cap is 75% of the given width: for 1024 it is 768.
        if (windowWidth > (width * 0.75F)) {
            windowWidth = (int) (width * 0.75F);
        }

        // The label is first narrowed to windowWidth, then resized to the preferred size it
        // reports at that width.
        this.messageLabel.setSize(windowWidth, 1);
        this.messageLabel.setSize(this.messageLabel.getPreferredSize());

        // The first button is offset by half the gap between window width and row width, which
        // centres the row and is 0 when the row is the widest item. Each later button starts at
        // the previous one's right edge plus spacing, at the same y.
        for (int i = 0; i < this.buttons.length; i++) {
            if (i == 0) {
                this.buttons[i].setPosition((windowWidth - maxButtonSetWidth) / 2, ServiceLocator.getSpacing());
            } else {
                this.buttons[i].setPosition(this.buttons[i - 1].getPosition().x + this.buttons[i - 1].getWidth() + ServiceLocator.getSpacing(), this.buttons[i - 1].getPosition().y);
            }
        }

        // Requires at least one button; with an empty label array, buttons[0] throws here.
        this.messageLabel.setPosition(ServiceLocator.getSpacing(), this.buttons[0].getPosition().y + this.buttons[0].getHeight() + ServiceLocator.getSpacing());

        this.window.setSize(this.window.getPreferredSize());
        this.panel.setSize(this.window.getContentSize());
        // Centres the window in the given area: on 1024x768 a 400x200 window goes to 312, 284.
        this.window.setPosition((width / 2) - (this.window.getWidth() / 2), (height / 2) - (this.window.getHeight() / 2));
    }

    /**
     * setVisible drives the window's modal flag, while setEnabled below drives its visibility.
     */
    public void setVisible(boolean visible) {
        this.window.setModal(visible);
    }

    public void setEnabled(boolean enabled) {
        this.window.setVisible(enabled);
    }

    /**
     * Requests focus for the window, then for the first button, and returns the window's focus
     * result rather than any press state.
     */
    public boolean isOkPressed() {
        boolean result = this.window.requestFocus();
        buttons[0].requestFocus();
        return result;
    }

    public TextInputField[] getButtons() {
        return this.buttons;
    }
}
