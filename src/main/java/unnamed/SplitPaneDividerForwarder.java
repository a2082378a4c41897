package unnamed;

/**
 * Forwards scale and focus changes to the owner's listener.
 */
class SplitPaneDividerForwarder implements Resizable
{
	/**
	 * listener4 is read on each call, so a listener set later still gets the events.
	 */
	final SplitPane owner;
	
    /**
     * Creates a new forwarding listener instance.
     */
    SplitPaneDividerForwarder(SplitPane owner)
    {
        super();
        this.owner=owner;
    }

    /**
     * Passes the scale factor on to the owner's listener
     * 
     * @param newScale the new scale factor
     * @see Resizable#setScale(float)
     */
    public void setScale(float newScale)
    {
        // Does nothing when the owner has no listener.
        if (owner.listener4 != null)
            owner.listener4.onValueChanged(newScale);
    }

    /**
     * Enables/disable the listener
     * 
     * @param width ignored
     * @param height ignored
     * @param focus true to enable listener, false to disable
     * @see Resizable#setSize(int, int, boolean)
     */
    public void setSize(int width, int height, boolean focus)
    {
        // Width and height are not passed on; only the focus flag reaches onToggle.
        if (owner.listener4 != null)
            owner.listener4.onToggle(focus);
    }
}
