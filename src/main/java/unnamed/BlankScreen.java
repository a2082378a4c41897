/*
 * Draws a placeholder: fills a 1024 by 768 area dark gray and writes a white label at (512, 384).
 */
package unnamed;

/**
 * A blank screen.
 */
public class BlankScreen extends BasePanel
{
	public BlankScreen(ServerList client)
	{
		super(client);
	}

	@Override
	public void render(float timeStep)
	{
		GlDraw.setColor(RgbaColor.DARK_GRAY);
		GlDraw.fillRect(0, 0, 1024, 768);
		GlDraw.setColor(RgbaColor.WHITE);
		getOwner().getGame().getResources().loadData(FontType.LABEL).draw("BlankScene", 512, 384, 3);
	}
}
