package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Provides the insets and layers for the content registry.
 */
class ShapeSetProvider implements ContentRegistry
{
	/** the environment to get the requisite drawables from **/
	final ImageLoader environment;
	/** the panels **/
	private final LayoutContainer baseLayer, groundLayer, waterLayer, skyLayer;
	
	ShapeSetProvider(ImageLoader environment, LayoutContainer baseLayer,
			final LayoutContainer groundLayer, LayoutContainer waterLayer,
			final LayoutContainer skyLayer)
	{
		this.environment = environment;
		this.baseLayer = baseLayer;
		this.groundLayer = groundLayer;
		this.waterLayer = waterLayer;
		this.skyLayer = skyLayer;
	}
	

    public List getScripts()
    {
    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
    	return Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 4).clone(),
    			pos.withCells(3, 3, 3).clone(), pos.withCells(4, 4, 4).clone()});
    }


    public List getLevels()
    {

    	// instantiate the base button
    	PaddedButton button = new PaddedButton(environment.buttonImage, environment.buttonImage, environment.buttonImage,
    			environment.buttonImage, environment.buttonImage);

    	// flip
    	Transform flip = new Transform();
    	flip.flipY = true;
    	flip.position.y = environment.buttonImage.getHeight();
    	
    	// apply transforms
    	button.setOffset(flip);
    	
    	return Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, waterLayer, button, skyLayer });
    }

    public List getSprites()
    {
    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
    	return Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 4).clone(),
    			pos.withCells(3, 3, 3).clone(), pos.withCells(4, 4, 4).clone()});
    }

    public List getPlugins()
    {

    	// instantiate the base button
    	PaddedButton button = new PaddedButton(environment.buttonImage, environment.buttonImage, environment.buttonImage,
    			environment.buttonImage, environment.buttonImage);

    	// flip
    	Transform flip = new Transform();
    	flip.flipY = true;
    	flip.position.y = environment.buttonImage.getHeight();
    	
    	// apply transforms
    	button.setOffset(flip);
    	
    	return Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, waterLayer, button, skyLayer });
    }

    public List getFonts()
    {
    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
    	return Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 4).clone(),
    			pos.withCells(3, 3, 3).clone(), pos.withCells(4, 4, 4).clone()});
    }

    public List getEvents()
    {
    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
    	return Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 2).clone(), pos.withCells(3, 3, 3).clone()});
    }

    public List getMaps()
    {
    	// instantiate the base button
    	PaddedButton button = new PaddedButton(environment.frameImage, environment.frameImage, environment.frameImage,
    			environment.frameImage, environment.frameImage);

    	return Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, button, skyLayer });
    }

    public List getTags()
    {

    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
    	return Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 4).clone(),
    			pos.withCells(3, 3, 3).clone(), pos.withCells(4, 4, 4).clone()});

    }

    public List getRecipes()
    {
    	// instantiate the base button
    	PaddedButton button = new PaddedButton(environment.frameImage, environment.frameImage, environment.frameImage,
    			environment.frameImage, environment.frameImage);
    	button.setShadowed(true);
    	
    	return Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, waterLayer, button, skyLayer });
    }

    public List getItems()
    {
    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
        return Arrays.asList(new LayoutLevels[] { pos });
    }

    public List getSounds()
    {

    	StateImageBorder sound = new StateImageBorder(new RgbaColor(0.0f, 0.0f, 0.0f, 0.5f));
    	
    	return Arrays.asList(new LayoutContainer[] { sound });
    }

    public List getModels()
    {
    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
    	return Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 4).clone(),
    			pos.withCells(3, 3, 3).clone(), pos.withCells(4, 4, 4).clone()});
    }

    public List getTextures()
    {

    	// instantiate the base button
    	PaddedButton button = new PaddedButton(environment.buttonImage, environment.buttonImage, environment.buttonImage,
    			environment.buttonImage, environment.buttonImage);
    	
    	return Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, waterLayer, button, skyLayer });
    }

    public List getSettings()
    {
    	// instantiate the base button
    	PaddedButton button = new PaddedButton(environment.buttonImage, environment.buttonImage, environment.buttonImage,
    			environment.buttonImage, environment.buttonImage);

    	// flip
    	Transform flip = new Transform();
    	flip.flipY = true;
    	flip.position.y = environment.buttonImage.getHeight();

    	// apply transforms
    	button.setOffset(flip);

    	return Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, waterLayer, button, skyLayer });
    }
}
