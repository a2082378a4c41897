/*
 * Console command that sets a custom window size from its width and height options and applies it
 * through Game.changeDisplayMode, or falls back to the automatic size. It reports its default and
 * current values as a "width height" string.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

import org.apache.log4j.Logger;
import org.lwjgl.opengl.DisplayMode;

public class DisplayModeCommand extends Command
{
	private static final Logger LOG = Logger.getLogger(DisplayModeCommand.class);
	
	private Game target;
	private RangedIntParameter widthSetting = new RangedIntParameter("width", "target display width" , -1, 10000), heightSetting = new RangedIntParameter("height", "target display height" , -1, 10000);
	
	public DisplayModeCommand(Game target)
	{
		super("testCustomDisplayMode");
		this.target = target;
		
		setOptions(widthSetting, heightSetting);
	}
	
	@Override
	protected void execute(ColorOption sender, String... args)
	{
		int width = widthSetting.getValue(), height = heightSetting.getValue();
		if(target != null)
		{
			Dimension newSize = DisplaySettings.AUTO_SIZE;
			
			// Both sides must exceed 50, so width 40 with height 600 keeps AUTO_SIZE.
			if(width > 50 && height > 50)
			{
				newSize = new Dimension(width, height);
			}
			
			DisplaySettings settings = target.getOptions().getDisplaySettings();
			if(!Comparisons.equalNullSafe(settings.getWindowSize(), newSize))
			{
				settings.setWindowSize(newSize);
			}
			else
			{
				// An unchanged size ends here, with no mode change and no listener update.
				return;
			}
			
			
			if(Comparisons.equalNullSafe(DisplaySettings.AUTO_SIZE, newSize))
			{
				// With the automatic size, the listeners only get their enabled state back from
				// the settings, and no mode change happens.
				for(WindowControl control : (List<WindowControl>)settings.getListeners())
				{
					control.setEnabled(settings.isEnabled());
				}
				return;
			}
			
			// Disabling first means changeDisplayMode below receives false from
			// settings.isEnabled().
			settings.setEnabled(false);	
			
			
			try
			{
				target.changeDisplayMode(new DisplayMode(width, height), settings.isEnabled(), settings.isResizable(), target.getOptions().getDisplaySettings().getTextureQuality());
			}
			catch(Exception e)
			{
				// A failure is reported to the sender and logged; the stored window size keeps the
				// new value.
				sender.setOption("changeDisplayMode failed", false);
				LOG.error(e, e);
			}
		}
	}

	@Override
	public String getDefaultValue()
	{
		String size = null;
		
		Dimension defaultSett = DisplaySettings.AUTO_SIZE;
		
		size = defaultSett.width + " " + defaultSett.height;
		return size;
	}

	@Override
	public String getCurrentValue()
	{
		String size = null;
		
		Dimension currentSett =  target == null ? DisplaySettings.AUTO_SIZE : target.getOptions().getDisplaySettings().getWindowSize();
		
		size = currentSett.width + " " + currentSett.height;
		return size;
	}

}
