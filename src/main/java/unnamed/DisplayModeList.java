/*
 * A choice parameter over DisplayMode values that gets each choice's display text from the owning
 * ResolutionOption's formatMode, casting the choice to DisplayMode first.
 */
package unnamed;

import org.lwjgl.opengl.DisplayMode;

class DisplayModeList extends ChoiceParameter
{
	final ResolutionOption	owner;
	
	DisplayModeList(ResolutionOption owner, String ident, String desc, DisplayMode[] modes, String[] fName)
	{
		super(ident, desc, modes, fName);
		this.owner = owner;
	}

	protected String formatMode(DisplayMode m)
	{
		return this.owner.formatMode(m);
	}
	
	@Override
	protected String toDisplayString(Object obj)
	{
		return formatMode((DisplayMode)obj);
	}
}
