/*
 * Supplies the content registry with fixed lists built fresh on every call: some getters return
 * layout levels, others return layer containers. The level lists mostly share one template of five
 * cell triples. The container lists place a PaddedButton made from the environment's button or
 * frame image between the water or ground layer and the sky layer, sometimes flipped vertically.
 * Arrays.asList backs each list with an array, so callers can replace elements but cannot add or
 * remove them.
 */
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
	
	/**
	 * The four layers are stored as given and reused by every container list; environment supplies
	 * the button images.
	 */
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
    	// Cells (0,0,0), (1,1,5), (2,2,4), (3,3,3), (4,4,4); getSprites, getFonts, getTags and
    	// getModels repeat this set.
    	List addenda = Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 4).clone(),
    			pos.withCells(3, 3, 3).clone(), pos.withCells(4, 4, 4).clone()});
        return addenda;
    }


    /**
     * A new button is built on each call, so repeated calls return distinct button objects with
     * the same images.
     */
    public List getLevels()
    {

    	// instantiate the base button
    	PaddedButton button = new PaddedButton(environment.buttonImage, environment.buttonImage, environment.buttonImage,
    			environment.buttonImage, environment.buttonImage);

    	// flip
    	Transform flip = new Transform();
    	// The transform passed to setOffset flips the button vertically and moves it along y by
    	// the image height.
    	flip.flipY = true;
    	flip.position.y = environment.buttonImage.getHeight();
    	
    	// apply transforms
    	button.setOffset(flip);
    	
    	// Order is base, ground, water, button, sky; getPlugins and getSettings return the same
    	// layout, and getTextures does too but without the flip.
    	List addenda = Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, waterLayer, button, skyLayer });
    	return addenda;
    }

    public List getSprites()
    {
    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
    	List addenda = Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 4).clone(),
    			pos.withCells(3, 3, 3).clone(), pos.withCells(4, 4, 4).clone()});
        return addenda;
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
    	
    	List addenda = Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, waterLayer, button, skyLayer });
    	return addenda;
    }

    public List getFonts()
    {
    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
    	List addenda = Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 4).clone(),
    			pos.withCells(3, 3, 3).clone(), pos.withCells(4, 4, 4).clone()});
        return addenda;
    }

    public List getEvents()
    {
    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
    	// Unlike the other level lists this one has four entries, and its third is (2,2,2) rather
    	// than (2,2,4).
    	List addenda = Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 2).clone(), pos.withCells(3, 3, 3).clone()});
        return addenda;
    }

    /**
     * Uses the frame image instead of the button image, applies no flip and leaves out the water
     * layer, giving four containers.
     */
    public List getMaps()
    {
    	// instantiate the base button
    	PaddedButton button = new PaddedButton(environment.frameImage, environment.frameImage, environment.frameImage,
    			environment.frameImage, environment.frameImage);

    	List addenda = Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, button, skyLayer });
    	return addenda;
    }

    public List getTags()
    {

    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
    	List addenda = Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 4).clone(),
    			pos.withCells(3, 3, 3).clone(), pos.withCells(4, 4, 4).clone()});
        return addenda;

    }

    public List getRecipes()
    {
    	// instantiate the base button
    	PaddedButton button = new PaddedButton(environment.frameImage, environment.frameImage, environment.frameImage,
    			environment.frameImage, environment.frameImage);
    	// The same frame-image button as getMaps but shadowed, and this list keeps the water
    	// layer.
    	button.setShadowed(true);
    	
    	List addenda = Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, waterLayer, button, skyLayer });
    	return addenda;
    }

    public List getItems()
    {
    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
        // A single all-zero levels entry.
        List addenda = Arrays.asList(new LayoutLevels[] { pos });
        return addenda;
    }

    public List getSounds()
    {

    	// One border filled with half-transparent black makes up the whole list.
    	StateImageBorder sound = new StateImageBorder(new RgbaColor(0.0f, 0.0f, 0.0f, 0.5f));
    	
    	List addenda = Arrays.asList(new LayoutContainer[] { sound });
        return addenda;
    }

    public List getModels()
    {
    	LayoutLevels pos = new LayoutLevels(0, 0, 0);
    	List addenda = Arrays.asList(new LayoutLevels[] { pos.withCells(0, 0, 0).clone(),
    			pos.withCells(1, 1, 5).clone(), pos.withCells(2, 2, 4).clone(),
    			pos.withCells(3, 3, 3).clone(), pos.withCells(4, 4, 4).clone()});
        return addenda;
    }

    public List getTextures()
    {

    	// instantiate the base button
    	PaddedButton button = new PaddedButton(environment.buttonImage, environment.buttonImage, environment.buttonImage,
    			environment.buttonImage, environment.buttonImage);
    	
    	List addenda = Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, waterLayer, button, skyLayer });
    	return addenda;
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

    	List addenda = Arrays.asList(new LayoutContainer[] { baseLayer, groundLayer, waterLayer, button, skyLayer });
    	return addenda;
    }
}
