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
		Image2 image = owner.getImageLoader().loadImage(false, true);
		if(image != null)
		{
			Checkpoint checkpoint = new Checkpoint();
			checkpoint.position = new Vec2(-image.getWidth() / 2, -image.getHeight() / 2);
			owner.getModel().setShape(new ListOwner(image, checkpoint));

			owner.toolbar.shapeButton.setSelected(true);

			if(Dialogs.confirm(owner.getFrame(), "Generate Hull?", "Automatically generate hull from transparency information?"))
			{
				checkpoint.position = new Vec2();
				HullGenerator.generate(owner.getModel(), owner.getSettings(), image, true, true);
			}
		}

		owner.refresh();
	}
}
