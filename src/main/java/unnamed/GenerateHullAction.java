package unnamed;

class GenerateHullAction extends GuardedTask
{
	final HullEditor owner;

	GenerateHullAction(HullEditor owner, Host host)
	{
		super(host);
		this.owner = owner;
	}

	@Override
	public void doWork()
	{
		ImageRegion image = owner.getImageLoader().loadImage(false, true);
		if(image != null)
		{
			Transform checkpoint = new Transform();
			checkpoint.position = new Vec2(-image.getWidth() / 2, -image.getHeight() / 2);
			owner.getModel().setShape(new Viewport(image, checkpoint));

			owner.toolbar.shapeButton.setSelected(true);

			if(Dialogs.confirm(owner.getFrame(), "Generate Hull?", "Automatically generate hull from transparency information?"))
			{
				checkpoint.position = new Vec2();
				HullBuilder.createHull(owner.getModel(), owner.getSettings(), image, true, true);
			}
		}

		owner.refresh();
	}
}
