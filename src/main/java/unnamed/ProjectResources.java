package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Organization of all resources necessary for map libraries.
 * 
 * Additionally, acts as a lookup for map lib resources 
 */
public class ProjectResources
{
    /** The logger instance */
    private static final Logger log = Logger.getLogger(ProjectResources.class);

    /** The resource loader (DERIVED) version */
    public static final Version VERSION = new Version(0, 0, 1);

    /** True if the resources are marked as updated; syncing is then skipped */
    private boolean updated;

    /** The root directory of the resource files. */
    private File rootDir;
    
    /** The directory for derived files */
    File derivedDir;
    
    /** The config directory */
    private File configDir;

    /** The meta directory */
    private File metaDir;

    /** The dist directory */
    private File distDir;

    /** The run directory */
    private File runDir;

    /** Resource managers */
    private List managers;

    /** Manages image resources */
    private ImageCache textureManager;

    /** Manages data resources */
    private FontManager dataManager;

    /** Manages sound resources */
    private SoundManager shaderManager;

    /**
     * Creates a new local resources register using ${rootDir}/_derived as the
     * derived files directory.
     * 
     * @param rootDir The root directory of the resources.
     * @param updated {@link #updated}
     */
    public ProjectResources(File rootDir, boolean updated)
    {
        // For root "res" the derived directory is res/_derived.
        this(rootDir, new File(rootDir, "_derived"), updated);
    }

    /**
     * Creates a new local resources register.
     * 
     * @param rootDir The root directory of the resources.
     * @param derivedDir The directory to output derived resources to.
     * @param updated {@link #updated}
     */
    public ProjectResources(File rootDir, File derivedDir, boolean updated)
    {
        this.updated = updated;
        setDirectories(rootDir, derivedDir);
    }

    /**
     * Resets root directory and directory assumptions.
     * 
     * @param srcdir {@link #rootDir}
     * @param derivedDir {@link #derivedDir}
     */
    public void setDirectories(File srcdir, File derivedDir)
    {
        try
        {
            // Canonical paths let later path comparisons work; on failure the paths are used as
            // given.
            srcdir = srcdir.getCanonicalFile();
            derivedDir = derivedDir.getCanonicalFile();
        }
        catch (Exception sig)
        {
            log.error(sig, sig);
        }
        rootDir = srcdir;
        configDir = new File(srcdir, "_config");
        this.derivedDir = derivedDir;
        metaDir = new File(derivedDir, "meta");
        distDir = new File(derivedDir, "dist");
        runDir = new File(derivedDir, "run");

        // Managers are rebuilt on every directory change, replacing the earlier ones without
        // flushing them; refresh flushes first.
        managers = createManagers();
    }

    /**
     * Creates the managers.
     */
    public List createManagers()
    {
        List result = new ArrayList();

        // Each manager is also kept in its own field for the typed getters.
        result.add(textureManager = new ImageCache(this));
        result.add(dataManager = new FontManager(this));
        result.add(shaderManager = new SoundManager(this));

        return result;
    }

    /**
     * Recreates the managers
     */
    public void refresh()
    {
        flushManagers();
        setDirectories(getRootDir(), getDerivedDir());
        syncResources();
    }

    /**
     * Keeps only stamps whose file extension is one of the given formats.
     */
    private Set filterBySnapshot(Set files, Set formats)
    {
        Set result = new HashSet();

        for (FileStamp stamp : (Set<FileStamp>) files)
        {
            String ext = FileUtils.getExtension(stamp.getPath());
            if (formats.contains(ext))
                result.add(stamp);
        }

        return result;
    }

    /**
     * Compares the current files to the snapshots and invokes the managers
     * {@link ChangeTracker#update(Set, Set)} method if the snapshots do not
     * match. After calling update the snapshots are recreated and rewritten to
     * the derived directory.
     */
    public void syncResources()
    {
        // Skipped when there is no config directory or the resources are marked updated.
        if (!configDir.exists() || isUpdated())
            return;

        double start = Clock.now();

        log.info("Updating Resource Files: " + getRootDir());

        ExcludeFileFilter filter = new ExcludeFileFilter(this);

        File versionFile = new File(derivedDir, "version.txt");
        Version v = (Version) new XmlSettingsFile(versionFile).getObject("version",
                Version.serializer, Version.ZERO);
        // A stored version differing from VERSION wipes the derived directory, so managers rebuild
        // from scratch. A missing version file reads as Version.ZERO.
        if (!VERSION.equals(v) && getDerivedDir().exists())
        {
            log.warn("Legacy support: deleting resource dir " + getDerivedDir() + "; version " + v
                    + " -> " + VERSION);
            FileUtils.delete(getDerivedDir());
        }

        File snapshotsFile = new File(derivedDir, "snapshots.txt");
        TreeSet snapshots = new XmlSettingsFile(snapshotsFile).getTreeSet("snapshots",
                FileStamp.serializer, new TreeSet());
        TreeSet files = new TreeSet<FileStamp>();
        for (File file : (List<File>) FileUtils.listFiles(rootDir, filter, true))
            files.add(new FileStamp(file));

        // Unchanged stamps mean no manager needs to run.
        if (Comparisons.equalNullSafe(files, snapshots))
            log.info(">> skipped, snapshots unchanged");
        else
        {
            for (ChangeTracker manager : (List<ChangeTracker>) managers)
            {
                Set formats = manager.getEntries();
                // Each manager gets the old and new stamps filtered to its own formats.
                manager.update(filterBySnapshot(snapshots, formats), filterBySnapshot(files, formats));
            }

            // Files are listed again after the update so the saved snapshot reflects the tree as
            // it now is.
            files.clear();
            for (File file : (List<File>) FileUtils.listFiles(rootDir, filter, true))
                files.add(new FileStamp(file));

            SaveFile out = new SaveFile(snapshotsFile);
            out.setCollection("snapshots", files, FileStamp.serializer);
            out.save();

            // The version is written only after a successful update, together with the snapshots.
            out = new SaveFile(versionFile);
            out.setObject("version", VERSION, Version.serializer);
            out.save();
        }

        log.info("UpdateResources took " + (Clock.now() - start) + " ms");
    }

    /**
     * Flushes the managers and marks the resources as updated.
     */
    public void markUpdated()
    {
        flushManagers();
        updated = true;
    }

    /**
     * Flushes all of the managers.
     */
    public void flushManagers()
    {
        for (ChangeTracker manager : (List<ChangeTracker>) managers)
            manager.clear();
    }

    public boolean isUpdated()
    {
        return updated;
    }

    public File getRootDir()
    {
        return rootDir;
    }

    /**
     * @return {@link #configDir}
     */
    public File getConfigDir()
    {
        return configDir;
    }

    public File getDerivedDir()
    {
        return derivedDir;
    }

    public File getMetaDir()
    {
        return metaDir;
    }

    public File getDistDir()
    {
        return distDir;
    }

    public File getRunDir()
    {
        return runDir;
    }

    public FontRenderer loadData(RenderStyle style)
    {
        try
        {
            return dataManager.fontFor(style);
        }
        catch (Exception sig)
        {
            log.error(sig, sig);
            return null;
        }
    }

    public FontRenderer loadData(TextureKey key)
    {
        try
        {
            return dataManager.fontFor(key);
        }
        catch (Exception sig)
        {
            log.error(sig, sig);
            return null;
        }
    }

    public ImageRegion getTexture(String key)
    {
        try
        {
            // A missing image is turned into an exception so it is logged; the caller gets null.
            if (textureManager.getImage(key) == null)
                throw new NullPointerException();
            return textureManager.getImage(key);
        }
        catch (Exception sig)
        {
            log.error(sig, sig);
            return null;
        }
    }

    public WaveSound getShader(String key)
    {
        try
        {
            // A missing sound is logged like a failure and null is returned.
            WaveSound result = shaderManager.getSound(key);
            if (result == null)
                throw new NullPointerException();
            return result;
        }
        catch (Exception sig)
        {
            log.error(sig, sig);
            return null;
        }
    }

    public FontManager getDataManager()
    {
        return dataManager;
    }

    public ImageCache getTextureManager()
    {
        return textureManager;
    }

    public SoundManager getShaderManager()
    {
        return shaderManager;
    }

    /**
     * Creates essential directories, if necessary
     */
    public void createDirectories()
    {
        configDir.mkdirs();
        derivedDir.mkdirs();
        distDir.mkdirs();
        runDir.mkdirs();
        // mkdir, not mkdirs: these only succeed when the root directory already exists.
        new File(rootDir, "textures").mkdir();
        new File(rootDir, "images").mkdir();
    }
}
