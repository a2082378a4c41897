/*
 * A focusable row for one player record, made of a name label, an elapsed-time label and an Add
 * friend input, highlighted while focused. Hovering pulls keyboard focus to the row. setSize lays
 * the two labels out beside the input, and setFriend fills the labels and re-runs that layout.
 */
package unnamed;

class FriendEntryRow extends ButtonBase
{
    /**
     * Record shown by this row; null until setFriend is called.
     */
    ServerRecord friend;
    private TextPanel nameLabel;
    private TextPanel timeLabel;
    private TextInputField addFriendButton;
    AddFriendDialog menu;


    public FriendEntryRow(AddFriendDialog menu)
    {
        this.menu = menu;
        setVisible(true);
        setFocusable(true);

        buildComponents();
    }

    @Override
    protected void onFocusChanged(boolean hasFocus)
    {
        super.onFocusChanged(hasFocus);

        // Takes focus back when the pointer is still over the row but the row has lost both focus
        // and highlight, so hovering keeps it selected.
        if (isMouseOver() && !isHighlighted() && !hasFocus())
        {
            requestFocus();
        }
    }

    @Override
    protected void onMouseMoved(PointerEvent e)
    {
        super.onMouseMoved(e);

        // Any pointer movement over the row claims focus.
        requestFocus();
    }

    private void buildComponents()
    {
        nameLabel = new TextPanel("", ServiceLocator.getDefaultFont(), ServiceLocator.getDefaultTextColor());
        timeLabel = new TextPanel("", ServiceLocator.getDefaultFont(), ServiceLocator.getDefaultTextColor());
        addFriendButton = new TextInputField("Add friend");

        // The labels take neither focus nor events, so clicks and hovers on them go to the row.
        nameLabel.setFocusable(false);
        nameLabel.setAcceptingEvents(false);
        timeLabel.setFocusable(false);
        timeLabel.setAcceptingEvents(false);

        addChild(nameLabel);
        addChild(timeLabel);
        addChild(addFriendButton);

        RgbaColor none = RgbaColor.TRANSPARENT;
        RgbaColor halfWhite = new RgbaColor(1f, 1f, 1f, .5f);

        StateImageBorder colors = new StateImageBorder(none, none, halfWhite, none, none);
        addChild(colors, new LayoutLevels(0, 0, 0));

        addFriendButton.setListener(new AddFriendButtonListener(this));
    }

    @Override
    public boolean isHighlighted()
    {
        // Highlighted while the base class reports it or while the row has focus.
        if (!super.isHighlighted() && !hasFocus())
            return false;

        return true;
    }

    @Override
    public void setSize(int maxWidth, int maxHeight)
    {
        super.setSize(maxWidth, maxHeight);

        // setSize can run before buildComponents has created the children, so layout is skipped
        // then.
        if (addFriendButton == null)
            return;

        int width = getSize().width;
        int remSpace = width - addFriendButton.getWidth();

        // Width left over after the input is split evenly: a 300-pixel row with a 100-pixel input
        // gives each label 100.
        int nameWidth = (int)Math.round(remSpace * 1.0d / 2d);
        int timeWidth = (int)Math.round(remSpace * 1.0d / 2d);

        nameLabel.setSize(nameWidth, nameLabel.getPreferredSize().height);
        timeLabel.setSize(timeWidth, timeLabel.getPreferredSize().height);

        // The name starts after the input plus spacing and the time right after the name; both are
        // centred vertically on the input's height.
        nameLabel.setPosition(addFriendButton.getWidth() + ServiceLocator.getSpacing(), (addFriendButton.getHeight() - nameLabel.getHeight()) / 2);
        timeLabel.setPosition(nameLabel.getPosition().x + nameLabel.getWidth(), (addFriendButton.getHeight() - timeLabel.getHeight()) / 2);
    }

    public void setFriend(ServerRecord friend)
    {
        this.friend = friend;
        nameLabel.setText(friend.getName());

        String timeStr = TimeFormatter.formatElapsedDetailed(System.currentTimeMillis() - friend.getTimestamp(), true, true);
        // An empty elapsed string is shown as in current game; any other text gets ago appended.
        String recorded = timeStr.equals("") ? "in current game" : timeStr + " ago";

        timeLabel.setText(recorded);

        // Lays out again at the current size so the new texts get their label sizes.
        setSize(getSize());
    }
}
