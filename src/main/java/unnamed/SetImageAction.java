/*
 * Lets the user pick an image resource, sets it as the polygon model's style, selects the outline
 * item and, if the user confirms, generates a hull from the image.
 */
package unnamed;

class SetImageAction extends GuardedTask
{
	final TexturedPolyTool owner;

	SetImageAction(TexturedPolyTool owner, Host host)
	{
		super(host);
		this.owner = owner;
	}

	@Override
	public void doWork()
	{
		ImageRegion image = owner.getOwner().getResourceChooser().selectResource(false, true);
		if(image != null)
		{
			Transform checkpoint = new Transform();
			// Offsets by half the size, e.g. (-32, -16) for a 64 by 32 image.
			checkpoint.position = new Vec2(-image.getWidth() / 2, -image.getHeight() / 2);
			owner.getPolyModel().setStyle(new Viewport(image, checkpoint));

			owner.outlineItem.setSelected(true);

			if(Dialogs.confirm(owner.getOwner().getFrame(), "Generate Hull?", "Automatically generate hull from transparency information?"))
			{
				checkpoint.position = new Vec2();
				HullBuilder.createHull(owner.getPolyModel(), owner.getResources(), image, true, true);
			}
		}

		owner.refresh();
	}
}
