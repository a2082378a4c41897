package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A cache for polygon models loaded from the project's poly files.
 */
public class PolyCache implements ChangeTracker
{
    private static final Logger logger = Logger.getLogger(PolyCache.class);
    
    /**
     * The owning resources.
     */
    private final ProjectResources context;
    /**
     * The directory.
     */
    private File cacheDir;
    
    /**
     * Cached polygons by name.
     */
    private Map models = new HashMap();
    
    /**
     * Cached animated polygons by name.
     */
    private Map animatedModels = new HashMap();
    
    /**
     * Cached renderable objects by name.
     */
    private Map renderables = new HashMap();
    
    /**
     * Cached renderable arrays.
     */
    private Map renderableArrays = new HashMap();
    
    /**
     * Sub caches indexed by scale.
     */
    private Map subCaches = new HashMap();

    /**
     * Creates a new PolyCache instance.
     * @param context The project resources.
     */
    public PolyCache(ProjectResources context)
    {
        this.context = context;
        // Cache files are read from a ".poly" directory under the distribution directory; every
        // load method resolves its path against it.
        this.cacheDir = new File(context.getDistDir(), ".poly");
    }
    
    /**
     * The file extensions this tracker reacts to; the returned set is a fresh copy on each call.
     */
    public Set getEntries()
    {
        Set result = new HashSet();
        
        result.add("poly");
        result.add("tpoly");
        result.add("animatedpoly");
        
        return result;
    }
    
    /**
     * Updates the mirrored poly files for the project resource.
     * 
     * @param changedFiles The mirrored set of changed files.
     * @param entries The file entries.
     */
    public void update(Set changedFiles, Set entries)
    {
        // Each entry is mirrored to the same relative path under the cache directory.
        for (Iterator i = entries.iterator(); i.hasNext();)
        {
            FileStamp modifiedTime = (FileStamp)i.next();
            File source = new File(modifiedTime.getPath());
            String path = FileUtils.relativePath(context.getRootDir(), source);
            File dest = new File(cacheDir, path);
            // A file is copied when it is absent from the changed set, or when its mirror is
            // missing, so a deleted cache file is always restored.
            if (!changedFiles.contains(modifiedTime) || !dest.exists())
            {
                logger.info("PM: copying " + path);
                FileUtils.copyFile(source, dest);
            }
        }
    }
    
    /**
     * Loads the polygon with the specified name.
     * @param path The path.
     * @return The polygon.
     */
    public TrackList loadPoly(String path)
    {
        TrackList result = (TrackList)models.get(path);
        if (result == null)
        {
            // An animated poly is served as its first frame's settings, and the result goes into
            // the plain model map as well as the animated one.
            if (path.endsWith("animatedpoly"))
            {
                result = loadAnimatedPoly(path).first().getSettings();
            }
            else
            {
                result = (TrackList)XmlUtils.loadObject(
                    new File(cacheDir, path), new TexturedPolyCodec(context));
            }
            // Results are cached by path with no eviction; only clear() drops them.
            models.put(path, result);
        }
        
        return result;
    }
    
    /**
     * Loads a buffer.
     * @param path The polygon path.
     * @return The buffer.
     */
    public ServerArrays loadBuffer(String path)
    {
        ServerArrays buffer = (ServerArrays)renderables.get(path);
        if (buffer == null)
        {
            // The buffer is built from the cached model, so the file is parsed at most once even
            // when both the model and the buffer are requested.
            TrackList poly = loadPoly(path);
            
            ConcaveCollisionGrid renderList =
                new ConcaveCollisionGrid(poly.toArray(), true);
            buffer = renderList.saveState();
            renderables.put(path, buffer);
        }

        return buffer;
    }
    
    /**
     * Loads the animated polygon with the specified name.
     * @param path The path.
     * @return The polygon.
     */
    public AnimatedPoly loadAnimatedPoly(String path)
    {
        AnimatedPoly result = (AnimatedPoly)animatedModels.get(path);
        if (result == null)
        {
            result = (AnimatedPoly)XmlUtils.loadObject(new File(cacheDir, path),
                new AnimatedPolyCodec(context));
            animatedModels.put(path, result);
        }
        return result;
    }
    
    /**
     * Returns the sub cache for the specified scale, creating it if needed.
     * @param scale The scale.
     * @return The sub cache.
     */
    private PolyCache getSubCache(Float scale)
    {
        PolyCache subCache = (PolyCache)subCaches.get(scale);
        if (subCache == null)
        {
            subCache = new PolyCache(context);
            subCaches.put(scale, subCache);
        }
        return subCache;
    }
    
    /**
     * Loads a buffer.
     * @param scale The scale.
     * @param path The polygon path.
     * @return The buffer.
     */
    public ServerArrays loadScaledBuffer(Float scale, String path)
    {
        // Scaled results live in the sub cache's maps while the unscaled source comes from this
        // cache, so each file is still parsed only once across all scales.
        PolyCache subCache = getSubCache(scale);
        
        ServerArrays buffer = (ServerArrays)subCache.renderables.get(path);
        if (buffer == null)
        {
            TrackList poly = loadScaledPoly(scale, path);
            
            ConcaveCollisionGrid renderList =
                new ConcaveCollisionGrid(poly.toArray(), true);
            buffer = renderList.saveState();
            subCache.renderables.put(path, buffer);
        }

        return buffer;
    }
    
    /**
     * Loads a buffer array.
     * @param scale The scale.
     * @param path The polygon path.
     * @return The buffer array.
     */
    public ServerArrays[] loadScaledBuffers(Float scale, String path)
    {
        PolyCache subCache = getSubCache(scale);
        
        ServerArrays[] result =
            (ServerArrays[])subCache.renderableArrays.get(path);
        if (result == null)
        {
            // One buffer is built per frame, in frame order, so index i of the array matches item
            // i of the scaled list.
            AnimatedPoly list = loadScaledAnimatedPoly(scale, path);
            List items = list.getItems();
            result = new ServerArrays[items.size()];
            
            for (int i = 0; i < result.length; i ++)
            {
                SettingsHolder holder = (SettingsHolder)items.get(i);
                TrackList poly = holder.getSettings();

                ConcaveCollisionGrid renderList =
                    new ConcaveCollisionGrid(poly.toArray(), true);
                result[i] = renderList.saveState();
            }
            
            subCache.renderableArrays.put(path, result);
        }

        return result;
    }
    
    /**
     * Loads the polygon with the specified name.
     * @param scale The scale.
     * @param path The path.
     * @return The polygon.
     */
    public TrackList loadScaledPoly(Float scale, String path)
    {
        PolyCache subCache = getSubCache(scale);
        
        TrackList result = (TrackList)subCache.models.get(path);
        if (result == null)
        {
            // The scaled model is derived from the cached unscaled model; the transform has no
            // offset and no rotation, only the uniform factor.
            TrackList poly = loadPoly(path);
            result = PathTransformer.transformTrackList(poly,
                new Transform(new Vec2(), scale.floatValue(), 0, false, false));
            subCache.models.put(path, result);
        }
        
        return result;
    }
    
    /**
     * Loads the polygon group with the specified name.
     * @param scale The scale.
     * @param path The path.
     * @return The polygon.
     */
    public AnimatedPoly loadScaledAnimatedPoly(Float scale, String path)
    {
        PolyCache subCache = getSubCache(scale);
        
        AnimatedPoly result = (AnimatedPoly)subCache.animatedModels.get(path);
        if (result == null)
        {
            AnimatedPoly list = loadAnimatedPoly(path);
            List items = list.getItems();
            List resultItems = new ArrayList();
            
            // One transform is shared by every frame, since all frames use the same scale.
            Transform transform =
                new Transform(new Vec2(), scale.floatValue(), 0, false, false);
            for (Iterator i = items.iterator(); i.hasNext();)
            {
                SettingsHolder holder = (SettingsHolder)i.next();
                TrackList poly = holder.getSettings();
                
                TrackList scaledPoly = PathTransformer.transformTrackList(
                    poly, transform);
                // The original frame index is kept so that the scaled frames keep their numbering.
                resultItems.add(new SettingsHolder(holder.getIndex(),
                    scaledPoly));
            }
            result = new AnimatedPoly();
            result.setItems(resultItems);
            
            subCache.animatedModels.put(path, result);
        }
        
        return result;
    }

    /**
     * Clears all cached data, including the sub caches.
     */
    public void clear()
    {
        models.clear();
        animatedModels.clear();
        renderables.clear();
        renderableArrays.clear();
        // Sub caches are cleared before the map is emptied; clearing only the map would leave
        // their contents reachable from any caller still holding one.
        for (Iterator i = subCaches.values().iterator(); i.hasNext(); )
        {
            PolyCache subCache = (PolyCache)i.next();
            subCache.clear();
        }
        subCaches.clear();
    }
}
