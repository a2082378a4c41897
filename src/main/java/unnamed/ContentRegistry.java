package unnamed;

import java.util.List;

/**
 * Provides lists of the application's content.
 */
public interface ContentRegistry
{
    /**
     * @return the items
     */
    List getItems();

    /**
     * @return the recipes
     */
    List getRecipes();

    /**
     * @return the tags
     */
    List getTags();

    /**
     * @return the sounds
     */
    List getSounds();

    /**
     * @return the models
     */
    List getModels();

    /**
     * @return the textures
     */
    List getTextures();

    /**
     * @return the levels
     */
    List getLevels();

    /**
     * @return the scripts
     */
    List getScripts();

    /**
     * @return the maps
     */
    List getMaps();

    /**
     * @return the events
     */
    List getEvents();

    /**
     * @return the sprites
     */
    List getSprites();

    /**
     * @return the fonts
     */
    List getFonts();

    /**
     * @return the plugins
     */
    List getPlugins();

    /**
     * @return the settings objects
     */
    List getSettings();
}
