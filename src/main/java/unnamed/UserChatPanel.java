/*
 * Builds one friend entry for the friends panel: a main row with the user's name and a remove
 * icon, preceded by a join-server button when the user is on a game server and a join-chat button
 * when they host a chat room, both only while logged in. The constructor creates the rows, trims
 * their spacing, fills in text and tooltips in updateContent, attaches click listeners and lays
 * everything out with setWidth. setWidth must follow updateContent, because it positions the rows
 * by whether updateContent put the buttons into the container.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class UserChatPanel {
    private TextInputField indicator;
    TextInputField nameRow;
    private TextInputField serverRow;
    private TextInputField rootRow;
    private ElementFactory container;
    EditableState user;
    FriendsPanel host;

    public UserChatPanel(final FriendsPanel host, final EditableState user) {
        this.host = host;
        this.user = user;
        this.container = new ElementFactory();
        this.nameRow = new TextInputField("");
        this.resizeSpacers(this.nameRow);
        final ImageRegion serverIcon = ServiceLocator.getJoinServerIcon();
        final AlignedContainer alignedContainer = new AlignedContainer(serverIcon, false, false);
        this.nameRow.addChild(alignedContainer, new LayoutLevels(3, 3, 4));
        this.nameRow.setSize(this.nameRow.getPreferredSize());
        this.serverRow = new TextInputField("");
        this.resizeSpacers(this.serverRow);
        final ImageRegion chatIcon = ServiceLocator.getJoinChatIcon();
        final AlignedContainer alignedContainer2 = new AlignedContainer(chatIcon, false, false);
        this.serverRow.addChild(alignedContainer2, new LayoutLevels(3, 3, 4));
        this.serverRow.setSize(this.serverRow.getPreferredSize());
        this.rootRow = this.container.createElement(user.getName(), 0, 0);
        this.resizeSpacers(this.rootRow);
        this.indicator = new TextInputField("");
        // The remove icon is drawn at half scale, 1 px in from the left of the indicator.
        final ImageComponent imageComponent = new ImageComponent(ServiceLocator.getRemoveIcon(), 0.5f);
        imageComponent.setPosition(1, 0);
        this.indicator.addChild(imageComponent);
        this.indicator.setSize(this.indicator.getPreferredSize());
        this.rootRow.addChild(this.indicator);
        this.updateContent();
        this.addListeners();
        this.setWidth(this.container.getPreferredSize().width);
    }

    // swaps wide spacing borders for narrower ones
    private void resizeSpacers(final TextInputField textInputField) {
        final List decorations = textInputField.getChildren2();
        for (int i = 0; i < decorations.size(); i++) {
            final LayoutContainer layoutContainer = (LayoutContainer) decorations.get(i);
            if (layoutContainer instanceof StateColorBorder) {
                final StateColorBorder lineBorder = (StateColorBorder) layoutContainer;
                // Only borders with a left margin above 1 are replaced, by a transparent border
                // built from a third of the unit size and laid out with LayoutLevels(1, 1, 4).
                if (lineBorder.getMargins().left > 1) {
                    final StateColorBorder lineBorder2 = new StateColorBorder(ServiceLocator.getUnitSize() / 3, RgbaColor.TRANSPARENT);
                    textInputField.removeChild(lineBorder);
                    textInputField.addChild(lineBorder2, new LayoutLevels(1, 1, 4));
                }
            }
        }
    }

    private void addListeners() {
        this.rootRow.setListener(new OpenChatWindowHandler(this));
        this.nameRow.setListener(new RemoveUserListener(this));
        this.serverRow.setListener(new StartVoiceChatHandler(this));
        this.indicator.setListener(new RemoveFriendListener(this));
    }

    private void updateContent() {
        this.rootRow.setText(this.user.getName());
        this.rootRow.setSize(this.rootRow.getPreferredSize());
        this.layoutIndicator();
        // Offline users get a disabled row with an offline tooltip; online users get an enabled
        // row whose tooltip invites a chat.
        if (!this.user.getLayer().isLoggedIn()) {
            this.rootRow.showTooltip(this.user.getName() + " is offline", this.rootRow, UiEventType.MOUSE_OVER);
            this.rootRow.setEnabled(false);
        }
        else {
            this.rootRow.showTooltip("Click to chat with " + this.user.getName(), this.rootRow, UiEventType.MOUSE_OVER);
            this.rootRow.setEnabled(true);
        }
        if (this.user.getLayer().getGameServerIp() != null && this.user.getLayer().isLoggedIn()) {
            // Removing before adding keeps the button in the container only once when
            // updateContent runs again, and moves it to the end.
            this.container.removeChild(this.nameRow);
            this.container.addChild(this.nameRow);
            this.nameRow.showTooltip(this.user.getName() + " is playing on server " + this.user.getLayer().getGameServerIp() + ". " + "Click to join that server.", this.nameRow, UiEventType.MOUSE_OVER);
            // Also asks the server list handler for that server's info, with
            // JoinServerTooltipListener receiving the reply.
            this.host.manager.connection.getServerListHandler().requestServerInfo(this.user.getLayer().getGameServerIp(), new JoinServerTooltipListener(this));
        }
        if (this.user.getLayer().isHostingChat() && this.user.getLayer().isLoggedIn()) {
            // The join-chat button is enabled only while the UDP manager reports chat as enabled.
            this.serverRow.setEnabled(this.host.manager.connection.getUdpManager().isChatEnabled());
            this.serverRow.showTooltip(this.user.getName() + " is hosting a chat room. Click to join.", this.serverRow, UiEventType.MOUSE_OVER);
            this.container.removeChild(this.serverRow);
            this.container.addChild(this.serverRow);
        }
        int rowX = 0;
        int chatX = 0;
        if (this.container.getChildren().contains(this.nameRow)) {
            rowX += this.nameRow.getWidth();
            chatX += this.nameRow.getWidth();
        }
        if (this.container.getChildren().contains(this.serverRow)) {
            rowX += this.nameRow.getWidth();
        }
        // Buttons go left to right, join-server at x 0 and join-chat right after it, with the name
        // row after both; setWidth redoes these positions with the final widths.
        this.nameRow.setPosition(0, 0);
        this.serverRow.setPosition(chatX, 0);
        this.rootRow.setPosition(rowX, 0);
    }

    private void layoutIndicator() {
        // Places the remove icon 14 px in from the name row's bottom-right corner; a 152×24 row
        // and a 10×10 icon give x 128, y 0.
        this.indicator.setPosition(this.rootRow.getWidth() - this.indicator.getWidth() - 14, this.rootRow.getHeight() - this.indicator.getHeight() - 14);
    }

    /**
     * Shares the given width among the rows, and the name row takes whatever the present buttons
     * leave. E.g. width 200 with two 24-wide buttons puts join-chat at x 24 and the name row at x
     * 48 with width 152.
     */
    public void setWidth(final int width) {
        // The height is that of the tallest of the three rows, whether or not the buttons are
        // shown.
        int height = 0;
        int rowWidth = width;
        int rowX = 0;
        int chatX = 0;
        final List listOf = Arrays.asList(this.serverRow, this.nameRow, this.rootRow);
        for (int i = 0; i < listOf.size(); i++) {
            final Widget widget = (Widget) listOf.get(i);
            if (widget.getHeight() > height) {
                height = widget.getHeight();
            }
        }
        if (this.container.getChildren().contains(this.nameRow)) {
            rowX += this.nameRow.getWidth();
            chatX += this.nameRow.getWidth();
            rowWidth -= this.nameRow.getWidth();
        }
        if (this.container.getChildren().contains(this.serverRow)) {
            rowX += this.serverRow.getWidth();
            rowWidth -= this.serverRow.getWidth();
        }
        this.nameRow.setPosition(0, 0);
        this.serverRow.setPosition(chatX, 0);
        this.rootRow.setPosition(rowX, 0);
        // The name row's height follows the join-server button's height.
        this.rootRow.setSize(rowWidth, this.nameRow.getHeight());
        this.layoutIndicator();
        this.container.setSize(width, height);
        this.container.setPreferredSize(new java.awt.Dimension(width, height));
    }

    public EditableState getUser() {
        return this.user;
    }

    public ElementFactory getContainer() {
        return this.container;
    }
}
