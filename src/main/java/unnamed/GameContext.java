/*
 * Declares what a game scene exposes to its users: raw lists of scene content, image regions,
 * colors, layout containers, renderers and list pairs, plus a score and a pair of calls to
 * register and drop observers. Because the lists are raw, the element type is fixed only by the
 * implementing class, and callers must cast each element themselves.
 */
package unnamed;

import java.util.List;

public interface GameContext
{

    /**
     * Raw List; cast elements to the type the implementation stores.
     */
    List getPlayers();

    List getTeams();

    List getObjects();

    ImageRegion getCamera();

    ImageRegion getViewport();

    List getSprites();

    List getTiles();

    List getWalls();

    LayoutContainer getWorld();

    LayoutLevels getPhysics();

    List getBodies();

    List getJoints();

    ImageRegion getOrigin();

    RgbaColor getBounds();

    LayoutContainer getSpawns();

    LayoutContainer getExits();

    List getPickups();

    List getEnemies();

    RgbaColor getDirection();

    FontRenderer getPosition();

    /**
     * Pair with removeObserver to stop notifications to an observer added here.
     */
    void addObserver(GameObserver observer);

    void removeObserver(GameObserver observer);

    int getScore();

    List getEvents();

    List getEffects();

    ContentRegistry getState();

    RgbaColor getVelocity();

    FontRenderer getAnchor();

    LayoutContainer getHud();

    List getPowerups();

    List getLabels();

    List getSounds();

    List getMarkers();

    List getTriggers();

    List getHazards();

    List getPaths();

    List getRegions();

    List getLinks();

    List getGroups();

    ImageRegion getCanvas();

    ImageRegion getBackground();

    ImageRegion getForeground();

    ImageRegion getOverlay();

    FontRenderer getCenter();

    List getRays();

    List getSecondaryRays();

    List getSegments();

    LayoutContainer getLayout();

    List getBlocks();

    List getLevels();

    ContentRegistry getStatus();

    UiSounds getController();

    ListPair getInput();

    ListPair getOutput();

    Drawable getLeftHand();

    Drawable getRightHand();

    ImageRegion getHandle();

    ListPair getHandler();

}
