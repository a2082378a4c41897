/*
 * List panel that labels LWJGL display modes as width x height, e.g. "1024 x 768"; any other value
 * gets the parent's label.
 */
package unnamed;

import org.lwjgl.opengl.DisplayMode;

class DisplayModeRenderer extends ListPanel
{
	final VideoPanel owner;

	DisplayModeRenderer(VideoPanel videoPanel, Object[] objects)
	{
		super(objects);
		this.owner = videoPanel;
	}
	
	@Override
	public String itemLabel(final Object value)
	{
		if (value instanceof DisplayMode)
		{
			DisplayMode mode = (DisplayMode) value;
			return mode.getWidth()+" x "+mode.getHeight();
		}
		else
		{
			return super.itemLabel(value);
		}
	}
}
