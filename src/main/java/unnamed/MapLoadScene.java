/*
 * Gets a map archive onto local disk and loads it before play, reporting progress on screen and in
 * the connect dialog. The constructor picks a local file for the map, queues any absent file in
 * pendingFiles and chooses the first state; update then advances the states HTTP_DOWNLOADING
 * (falling back to UDP_DOWNLOADING on failure), CACHING and DONE, or stops in ERROR. In CACHING,
 * each resource is unpacked into a cache folder and wrapped in weighted load tasks that run within
 * a time budget per tick. Subclasses get the result through onMapReady, and close releases title
 * textures and the HTTP thread.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public abstract class MapLoadScene extends BasePanel {
    private static final Logger LOG = Logger.getLogger(MapLoadScene.class);

    /**
     * Unpacked archives live under CACHE_DIR, and downloads that need a fresh versioned name are
     * placed under DOWNLOAD_DIR.
     */
    public static final File CACHE_DIR = new File(Game.mapsDir, "cache");
    public static final File DOWNLOAD_DIR = new File(Game.mapsDir, "download");

    /**
     * Drives update, getStatusText and getProgress; ERROR has no case in update's switch, so once
     * set it stays.
     */
    private DownloadState state;
    private String errorMessage = "Error Loading Map";

    private HostAddress host;
    private FileEntry mapResource;
    /**
     * Maps each local destination File to the remote FileEntry that still has to be fetched into
     * it; update removes entries as downloads start.
     */
    private Map pendingFiles = new HashMap();
    /**
     * The download in flight; update clears both when it finishes, and a null currentResource
     * makes it take the next pending entry.
     */
    private File currentFile;
    private FileEntry currentResource;
    /**
     * Entries with paths relative to mapsDir that CACHING turns into load tasks; it is cleared
     * once the load task is built.
     */
    private List resources = new ArrayList();
    /**
     * Sum of the sizes of the pending files only, so files already on disk do not count, and it is
     * 0 when downloads are skipped.
     */
    private int totalBytes;

    /**
     * Set by unpackAndSetup from the last unpacked resource and passed to onMapReady.
     */
    ExceptionSafeLookup mapSet;
    File mapFile;
    QueryResult mapSource;

    private FontRenderer font;
    private boolean dialogPositioned;
    private MapDownloader httpDownloader;

    /**
     * Decides which files must be fetched and the starting state; outside a client it also loads
     * everything before returning.
     */
    public MapLoadScene(ServerList serverList,
                                HostAddress host,
                                FileEntry mapResource) {
        super(serverList);
        this.host = host;
        this.mapResource = mapResource;
        // The string from the server config's getWelcomeMessage serves as the HTTP download URL;
        // with no server it is null and only UDP is used.
        String url = serverList.getGame().getServer() == null ? null : serverList.getGame().getServer().getConfig().getWelcomeMessage();

        int missing = 0;
        List toCheck = new ArrayList();
        toCheck.add(mapResource);
        // toCheck holds only mapResource, so this loop runs once.
        for (Iterator it = toCheck.iterator(); it.hasNext();) {
            FileEntry res = (FileEntry) it.next();
            File file = resolveCacheFile(res);
            // The entry kept for loading points at the chosen local file but keeps the remote size
            // and CRC.
            FileEntry localRes = new FileEntry(FileUtils.relativePath(Game.mapsDir, file), res.getSize(), res.getCrc());

            if (!file.exists()) {
                // An official map is fetched into mapsDir under its own path, from a URL built
                // from the local version, and is not counted as missing.
                boolean mapDownload = serverList.getGame().getOfficialMaps().containsValue(res);
                if (mapDownload) {
                    LOG.info("LoadScene Downloading Official Map: " + res);

                    file = resolveWithin(Game.mapsDir, res.getPath());
                    localRes = new FileEntry(FileUtils.relativePath(Game.mapsDir, file), res.getSize(), res.getCrc());
                    url = Game.buildMapUrl(serverList.getGame().getLocalVersion());
                } else {
                    // Counts absent custom files for the verify-content check at the end of the
                    // constructor.
                    missing++;
                }
                pendingFiles.put(file, res);
            }

            resources.add(localRes);
        }

        // Resets the shared network download state before this scene starts any transfer.
        getDownloadManager().reset();

        state = DownloadState.UDP_DOWNLOADING;
        // HTTP is chosen only if a URL is present and the downloader constructs; an exception
        // there leaves UDP_DOWNLOADING.
        if (url != null && url.length() > 0) {
            try {
                httpDownloader = new MapDownloader(url);
                state = DownloadState.HTTP_DOWNLOADING;
            } catch (Exception e) {
                LOG.error(e, e);
            }
        }

        Game cu = getOwner().getGame();
        // A local client or a level test skips every download and goes straight to loading
        // whatever is on disk.
        if (cu.isLocalClient() || cu.isLevelTest()) {
            // Dropping the queue also keeps totalBytes at 0 below.
            pendingFiles.clear();
            state = DownloadState.CACHING;
        }

        this.totalBytes = 0;
        for (Iterator it = pendingFiles.values().iterator(); it.hasNext();) {
            FileEntry res = (FileEntry) it.next();
            totalBytes += res.getSize();
        }

        if (!getOwner().getGame().isClient()) {
            // Here loading runs at once and ends in DONE with onMapReady called, so a subclass's
            // onMapReady runs before that subclass's constructor body.
            loadLocal();
        }

        font = getOwner().getGame().getResources().loadData(FontType.TITLE);

        // A client that verifies content cannot use a custom map it lacks, so ERROR replaces
        // whatever state was chosen above.
        if (missing > 0 && cu.isClient() && cu.getSession() != null &&
            cu.getSession().getUdpManager().isVerifyContent()) {
            errorMessage = "" +
                "This server is running a custom map.  To allow custom maps you must\n" +
                "click on Options -> Account and uncheck \"Verify content\".\n";
            state = DownloadState.ERROR;
        }
    }

    // Return the base map name with version removed.
    // Example: "mymap(2)" becomes "mymap".
    private String stripVersion(String s) {
        // Every parenthesised digit group is removed, not only a trailing one, so "a(1)b(3)" gives
        // "ab".
        return VERSION_SUFFIX.matcher(s).replaceAll("");
    }

    /**
     * Picks the local file for a resource; servers and local clients use the path inside mapsDir
     * directly, others reuse a matching file or take a free versioned name.
     */
    private File resolveCacheFile(FileEntry res) {
        // Fast path for when we're not running the filesystem caching scheme
        File file = resolveWithin(Game.mapsDir, res.getPath());
        if (getOwner().getGame().isServer() || getOwner().getGame().isLocalClient()) {
            return file;
        }

        // For the caching scheme, get the base name of the map (stripped version)
        // Match any file with the same base name, with a (##) optional suffix before
        // the extension.
        String baseName = stripVersion(FileUtils.getBaseName(file));
        String extension = FileUtils.getExtension(file);
        // For base "mymap" and extension "altx" this matches "mymap.altx" and "mymap(7).altx"; the
        // base name goes into the regex as it stands.
        Pattern pattern = Pattern.compile(baseName + "(\\((\\d+)\\))?\\." + extension);

        // Look for an existing file that matches the pattern and has the desired
        // size and CRC
        MapFileFilter filter = new MapFileFilter(this, pattern);
        File found = null;
        for (Iterator it = FileUtils.listFiles(Game.mapsDir, filter, true).iterator(); it.hasNext();) {
            File candidate = (File) it.next();
            // Comparing length first avoids reading the whole file for a CRC when the size already
            // differs.
            if (candidate.length() != res.getSize()) {
                continue;
            }

            // Only compute the CRC if the filesizes match
            long crc = -1;
            try {
                if (false) throw new IOException(); // the calls below throw it undeclared
                crc = StreamUtil.crcOfFile(candidate);
            } catch (IOException e) {
                LOG.error(e, e);
            }

            // After a read error crc stays -1, so the candidate is rejected unless the expected
            // CRC is itself -1.
            if (crc == res.getCrc()) {
                found = candidate;
                break;
            }
        }

        if (found == null) {
            // If no existing file matches, find an available filename to use.
            // Try "baseName.ext", then "baseName(2).ext", then "baseName(3).ext", etc.
            for (int i = 1; i < 1000; ++i) {
                String name = baseName;
                if (i > 1) {
                    name += "(" + i + ")";
                }
                if (extension.length() > 0) {
                    name += "." + extension;
                }
                // New names go in DOWNLOAD_DIR, and the returned file does not exist yet, so the
                // constructor queues it for download.
                File candidate = new File(DOWNLOAD_DIR, name);
                if (!candidate.exists()) {
                    found = candidate;
                    break;
                }
            }

            // Reached only when all 999 names from "baseName.ext" to "baseName(999).ext" already
            // exist.
            if (found == null) {
                String clearPath = DOWNLOAD_DIR.getAbsolutePath() + "/" + baseName + "*";
                throw new RuntimeException("Too many versions of " + res + "; " +
                        "clear out " + clearPath);
            }
        }

        return found;
    }

    /**
     * Stays true in ERROR as well as in the download and caching states.
     */
    public boolean isLoading() {
        return state != DownloadState.DONE;
    }

    /**
     * Loads every resource synchronously with no time budget, then reports the map ready.
     */
    public void loadLocal() {
        try {
            // Files still pending are only logged; loading goes ahead with whatever is on disk.
            if (pendingFiles.size() > 0) {
                LOG.error("error: loadlocal " + pendingFiles);
            }
            state = DownloadState.CACHING;

            for (Iterator it = resources.iterator(); it.hasNext();) {
                FileEntry res = (FileEntry) it.next();
                // When unpacking fails createLoadResource returns null, so this call throws and
                // ends in the RuntimeException below.
                createLoadResource(res).loadAll();
            }

            state = DownloadState.DONE;
            onMapReady(mapSource, mapSet);
        } catch (Exception e) {
            LOG.error(e, e);
            // Any failure is logged and rethrown as one RuntimeException.
            throw new RuntimeException("Failed to load local resources");
        }
    }

    /**
     * Resolves path under base and throws IllegalArgumentException unless the canonical result
     * lies strictly inside base.
     */
    private static File resolveWithin(File base, String path) {
        File file = new File(base, path);
        try {
            String basePath = base.getCanonicalPath();
            // The trailing separator stops a sibling such as "maps2" passing for base "maps";
            // "../x" under "/a/maps" becomes "/a/x" and is rejected, and a path resolving to base
            // itself fails too.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (!file.getCanonicalPath().startsWith(prefix)) {
                throw new IllegalArgumentException("Invalid resource path: " + path);
            }
        } catch (IOException e) {
            // If canonical paths cannot be computed the path is rejected as well.
            throw new IllegalArgumentException("Invalid resource path: " + path, e);
        }
        return file;
    }

    /**
     * Unpacks an archive into its own cache folder unless the saved key shows the same entry was
     * unpacked already, and returns that folder.
     */
    public static File unpackMap(FileEntry res) {
        File file = resolveWithin(Game.mapsDir, res.getPath());
        // The cache folder mirrors the archive's relative path under CACHE_DIR.
        File cacheDir = resolveWithin(CACHE_DIR, res.getPath());

        // Check cache key first to see if we've already unpacked the map
        File cacheKeyFile = new File(cacheDir, "_cache_key.xml");
        boolean upToDate = false;
        try {
            // A missing or unreadable key, or one not equal to res, means the folder must be
            // rebuilt.
            upToDate = res.equals(XmlUtils.loadObject(cacheKeyFile, FileEntry.SERIALIZER));
        } catch (Exception e) {
        }

        if (!upToDate) {
            LOG.info("unpacking map to " + cacheDir);
            // The old folder is removed first so files from an earlier version cannot remain next
            // to the new ones.
            FileUtils.delete(cacheDir);

            new PackageExporter().copyFile(file, cacheDir);
            // The key is written only after copyFile returns, so if the copy throws no new key is
            // saved.
            XmlUtils.saveObject(cacheKeyFile, res, FileEntry.SERIALIZER);
        }

        return cacheDir;
    }

    /**
     * Finds the map file and resource folder for res and builds the map's lookup, storing both in
     * the mapSet and mapFile fields.
     */
    private void unpackAndSetup(FileEntry res) throws IOException {

        Game cu = getOwner().getGame();
        ExceptionSafeLookup defaultSet = cu.getResources();

        File mapFile;
        File dir;

        // A launch map override bypasses unpacking and addRecentMap, and uses the override file's
        // folder as the resource directory.
        if (cu.getOptionsState().getMap() != null) {
            // A map set in the launch options wins; its own folder serves as the resource
            // directory.
            mapFile = cu.getOptionsState().getMap().getFile();
            dir = mapFile.getParentFile();
        } else {
            dir = unpackMap(res);

            if (cu.isClient()) {
                cu.addRecentMap(res);
            }

            // Lists only the "alte" files directly in the unpacked folder.
            List mapFiles = FileUtils.listFiles(dir, new ExtensionFileFilter("alte"), false);

            if (mapFiles.size() == 0) {
                throw new FileNotFoundException("No alte file in " + dir);
            } else if (mapFiles.size() > 1) {
                LOG.warn("mapFiles=" + mapFiles);
            }
            // With several candidates the first one listed is used after the warning.
            mapFile = (File) mapFiles.get(0);
        }

        // The map lookup is rooted at the resource folder and copies the updated flag, texture
        // loader and shader enabled flag from the game's default set.
        ExceptionSafeLookup mapSet = new ExceptionSafeLookup(dir, defaultSet.isUpdated());

        mapSet.getTextureManager().setLoader(defaultSet.getTextureManager().getLoader());
        mapSet.getShaderManager().setEnabled(defaultSet.getShaderManager().isEnabled());

        this.mapSet = mapSet;

        this.mapFile = mapFile;
    }

    /**
     * Unpacks res and returns a weighted group of load tasks for it; on unpack failure sets ERROR
     * and returns null.
     */
    private AverageCounter createLoadResource(FileEntry res) {
        Game cu = getOwner().getGame();
        ExceptionSafeLookup defaultSet = cu.getResources();

        List weights = new ArrayList();
        List loadables = new ArrayList();

        String type = FileUtils.getExtension(res.getPath());
        // Only "altx" archives are accepted; any other extension throws.
        if (!type.equals("altx")) {
            throw new RuntimeException("Unknown resource type: " + res);
        }

        try {
            unpackAndSetup(res);
        } catch (Exception e) {
            LOG.error(e, e);
            // Every unpack failure is reported with this disk-space message.
            errorMessage = "Failed to unpack map: not enough hard drive space.\n";
            state = DownloadState.ERROR;
            return null;
        }

        // Relative weights paired index by index with the tasks added below.
        final double MAP_PHYSICS_WEIGHT = 20;
        final double MAP_LANDSCAPE_WEIGHT = 5;
        final double ASSET_IMAGE_WEIGHT = 7;
        final double ASSET_SOUND_WEIGHT = 5;
        final double MAP_IMAGE_WEIGHT = 1;
        final double MAP_SOUND_WEIGHT = 1;
        final double QUERY_TASK_WEIGHT = 0.1;

        // Outside a client only the query task is added below.
        if (cu.isClient()) {
            // Menu textures are unloaded before the game and map textures are queued.
            defaultSet.getTextureManager().unloadMenu();
            weights.add(MAP_PHYSICS_WEIGHT);
            loadables.add(defaultSet.getTextureManager().getLookupCache());

            weights.add(MAP_LANDSCAPE_WEIGHT);
            loadables.add(mapSet.getTextureManager().getLookupCache());

            // Shader tasks are queued only in a windowed game with sound effects turned on.
            if (cu.isWindowed()
                    && cu.getOptions().getInputSettings().isSoundEffectsOn()) {
                weights.add(ASSET_IMAGE_WEIGHT);
                loadables.add(defaultSet.getShaderManager().getConvertTask());
                weights.add(ASSET_SOUND_WEIGHT);
                loadables.add(defaultSet.getShaderManager().getPrecacheTask());

                weights.add(MAP_IMAGE_WEIGHT);
                loadables.add(mapSet.getShaderManager().getConvertTask());
                weights.add(MAP_SOUND_WEIGHT);
                loadables.add(mapSet.getShaderManager().getPrecacheTask());
            }
        }

        // Walking backward lets remove(i) drop finished tasks without shifting unvisited indices,
        // and removing the weight at the same index keeps both lists aligned.
        for (int i = loadables.size() - 1; i >= 0; --i) {
            ProgressTask loadable = (ProgressTask) loadables.get(i);
            if (loadable.isDone()) {
                weights.remove(i);
                loadables.remove(i);
            }
        }

        // The query task is always added last, even when everything else was removed.
        weights.add(QUERY_TASK_WEIGHT);
        loadables.add(new TaskAdapter(new QueryTask(this, cu)));

        // A windowed client with sound effects and nothing finished passes seven tasks whose
        // weights sum to 39.1.
        return new AverageCounter(loadables, weights);
    }

    private DownloadHandler getDownloadManager() {
        return getOwner().getGame().getNetworkState();
    }

    /**
     * Advances the state machine one step per call, falling through to the next state in the same
     * call when a stage completes, then refreshes the connect dialog.
     */
    @Override
    public void update() {
        switch (state) {
        case HTTP_DOWNLOADING:
            if (httpDownloader.isFinished()) {
                boolean success = httpDownloader.isSucceeded();
                if (!success) {
                    // Failed downloads automatically fall back to UDP.
                    // Push the current failed download back on the pending list
                    // to be retried.
                    pendingFiles.put(currentFile, currentResource);
                }

                currentFile = null;
                currentResource = null;

                if (!success) {
                    // The UDP path starts on the next update because of the break.
                    state = DownloadState.UDP_DOWNLOADING;
                    break;
                }
            }

            if (currentResource == null) {
                if (pendingFiles.size() > 0) {
                    // HashMap iteration order decides which pending file goes next.
                    Iterator entries = pendingFiles.entrySet().iterator();
                    Map.Entry entry = (Map.Entry) entries.next();
                    entries.remove();

                    currentFile = (File) entry.getKey();
                    currentResource = (FileEntry) entry.getValue();

                    // Starts an HTTP fetch of mapResource into currentFile.
                    httpDownloader.start(mapResource, currentFile);
                } else {
                    state = DownloadState.CACHING;
                }
            }
            // Falls through only when the queue was empty.
            if (state != DownloadState.CACHING) {
                break;
            }
            // falls through to UDP_DOWNLOADING
        case UDP_DOWNLOADING:
            // When the network state reports completion, the current file counts as done and is
            // cleared so the next pending one starts.
            if (getDownloadManager().isComplete()) {
                currentFile = null;
                currentResource = null;
            }

            if (currentResource == null) {
                if (pendingFiles.size() > 0) {
                    Iterator entries = pendingFiles.entrySet().iterator();
                    Map.Entry entry = (Map.Entry) entries.next();
                    entries.remove();

                    currentFile = (File) entry.getKey();
                    currentResource = (FileEntry) entry.getValue();

                    // Fetches the file from the connected host over UDP.
                    getDownloadManager().startDownload(currentResource,
                            host, currentFile);
                } else {
                    state = DownloadState.CACHING;
                }
            }
            if (state != DownloadState.CACHING) {
                break;
            }
            // falls through to CACHING
        case CACHING:
            final double LOAD_INTERVAL = 200; // msec
            // The budget is 200 ms per update, and building the tasks uses part of it.
            double budget = LOAD_INTERVAL;

            // The load task is built once, on the first CACHING update.
            if (loadTask == null) {
                double t1 = Clock.now();
                LOG.info("Loading " + mapResource + " ...");
                loadStartTime = Clock.now();
                List loadables = new ArrayList();
                for (Iterator it = resources.iterator(); it.hasNext();) {
                    FileEntry res = (FileEntry) it.next();
                    try {
                        AverageCounter lr = createLoadResource(res);
                        // Error occurred
                        if (state == DownloadState.ERROR) {
                            // createLoadResource set ERROR and returned null; returning also skips
                            // the connect-dialog update this tick.
                            return;
                        }

                        loadables.add(lr);
                    } catch (Exception e) {
                        LOG.error(e, e);
                        errorMessage = "Error loading resources";
                        state = DownloadState.ERROR;
                        return;
                    }
                }

                resources.clear();

                loadTask = new AverageCounter(loadables);

                double t2 = Clock.now();
                // If building took 150 ms, 50 ms remain for running; at 200 ms or more nothing
                // runs until the next update, which starts again at 200.
                budget -= (t2 - t1);
            }

            if (budget > 0) {
                try {
                    // Resources are only loaded in a client, bots included
                    if (getOwner().getGame().isClient()) {
                        // Only clients run the task; elsewhere isDone is checked without running
                        // it.
                        loadTask.runFor(budget);
                        // render sets it back to true.
                        dirty = false;
                    }

                    if (loadTask.isDone()) {
                        LOG.info("... load took " + (Clock.now() - loadStartTime) + " ms");
                        state = DownloadState.DONE;
                    }
                } catch (Exception e) {
                    LOG.error("Error loading resources", e);

                    errorMessage = "Error loading resources";
                    state = DownloadState.ERROR;
                }
            }

            if (state != DownloadState.DONE) {
                break;
            }
        // Reached by fall-through on the update where loading finishes and on every later update
        // while the state stays DONE, each time calling onMapReady.
        case DONE:
            onMapReady(mapSource, mapSet);
            break;
        }

        ConfirmDialog listener = getOwner().getConnectDialog();
        if (listener != null) {
            GameServerInfo info = getOwner().getGame().getServerState().getState();
            listener.setMessage("Joining " + info.getServerName());

            String message;
            if (state == DownloadState.ERROR) {
                message = "Connection cancelled.";
            } else {
                message = "Connected to " + info.getServerName() + " @ " + info.getIp() + "";
            }
            message += "\n\n" + getStatusText();
            listener.updateMessage(message);

            if (!dialogPositioned) {
                dialogPositioned = true;
                Dimension size = listener.getSize();
                // Centers the dialog once in a 1024x768 area, so a 400x200 dialog goes to (312,
                // 284).
                listener.setPosition((1024 - size.width) / 2, (768 - size.height) / 2);
            }

            listener.getCheckBox().setAnimating(false);

            double completed = getProgress();
            // A progress of 0.456 shows 46 percent, and an unknown progress of -1 shows a full
            // bar.
            if (completed >= 0) {
                listener.getCheckBox().setFillPercent((int) Math.round(completed * 100));
            } else {
                listener.getCheckBox().setFillPercent(100);
            }
        }
    }

    public abstract void onMapReady(QueryResult info, ExceptionSafeLookup mapSet);

    /**
     * Builds the status line from the map's base name resolved through the settings key lookup and
     * the current state.
     */
    private String getStatusText() {
        String name = FileUtils.getBaseName(mapResource.getPath());
        name = ServiceLocator.getSettings().resolveKey(name);

        if (state == DownloadState.HTTP_DOWNLOADING) {
            // Bytes become megabytes with one decimal requested, so 5,242,880 bytes reads as 5.0;
            // the leading ">" marks HTTP as against UDP.
            String mb = NumberFormats.formatDecimal(totalBytes / (1024.0 * 1024.0), 1);
            return ">Downloading " + name + " (" + mb + " MB)";
        } else if (state == DownloadState.UDP_DOWNLOADING) {
            String mb = NumberFormats.formatDecimal(totalBytes / (1024.0 * 1024.0), 1);
            return "Downloading " + name + " (" + mb + " MB)";
        } else if (state == DownloadState.CACHING) {
            return "Loading " + name;
        } else if (state == DownloadState.DONE) {
            return "Done";
        } else if (state == DownloadState.ERROR) {
            return errorMessage;
        }
        // Returned for any state not handled above.
        return "LoadScene[_]";
    }

    /**
     * Returns a fraction from 0 to 1, or -1 when nothing can be measured; once the load task
     * exists its progress wins over byte counts.
     */
    private double getProgress() {
        double progress = -1;

        if (loadTask != null) {
            progress = loadTask.getProgress();
        } else if (state == DownloadState.HTTP_DOWNLOADING) {
            // With totalBytes 0 and nothing received the quotient is NaN, which fails the callers'
            // >= 0 checks so they show the no-progress form.
            progress = httpDownloader.getDownloadedBytes() / (double) totalBytes;
        } else if (state == DownloadState.UDP_DOWNLOADING) {
            progress = getDownloadManager().getBytesReceived() / (double) totalBytes;
        }
        return progress;
    }

    /**
     * Matches a parenthesised number such as "(2)" anywhere in a name.
     */
    private static final Pattern VERSION_SUFFIX = Pattern.compile("\\((\\d+)\\)");

    boolean dirty = true;
    private boolean backgroundLoaded;
    private ImageRegion background;
    /**
     * Built on the first CACHING update from the per-resource task groups.
     */
    private AverageCounter loadTask;
    private double loadStartTime;
    /**
     * Holds half the width of the status text, not the full width.
     */
    private int titleWidth = -1;

    @Override
    public void render(float opacity) {
        dirty = true;

        // The background is fetched on the first render only; close unloads it and clears the flag
        // so a later render fetches it again.
        if (!backgroundLoaded) {
            backgroundLoaded = true;
            background = getOwner().getGame().getResources().getTexture(
                "title/background_apeg.png");
        }

        if (backgroundLoaded) {
            GlDraw.setColor(RgbaColor.WHITE);
            background.drawAll();
        } else {
            GlDraw.setColor(RgbaColor.GRAY);
            GlDraw.fillRect(0, 0, 1024, 768);
        }

        Point offset = getBounds().getCenter();
        final int CX = offset.x;
        // The bar and text sit 180 pixels below the center of the panel bounds.
        final int Y = offset.y + 180;

        String text = getStatusText();
        if (state == DownloadState.ERROR) {
            text = "Connection cancelled";
        }

        titleWidth = font.getStringWidth(text) / 2;

        double completed = getProgress();
        if (completed >= 0) {
            final int BAR_WIDTH = 600;
            final int BAR_HEIGHT = 40;

            int barX = CX - BAR_WIDTH / 2;
            int barY = Y;

            GlDraw.setColor(0.1f, 0.4f, 1f);
            // Fill width scales with progress, so 0.25 gives 150 of the 600 pixels, and the
            // outline is then drawn at full width over it.
            GlDraw.fillRect(barX, barY, (int) Math.round(BAR_WIDTH * completed), BAR_HEIGHT);
            GlDraw.setColor(RgbaColor.BLACK);
            GlDraw.outlineRect(barX, barY, BAR_WIDTH, BAR_HEIGHT);
        }

        GlDraw.setColor(RgbaColor.WHITE);
        font.draw(text, CX - titleWidth, Y + 4, 36);
    }

    @Override
    public void close() {
        super.close();
        if (backgroundLoaded) {
            // Frees every texture under "title/", the background included.
            getOwner().getGame().getResources().getTextureManager().unloadPrefix("title/");
            backgroundLoaded = false;
        }

        if (httpDownloader != null) {
            // Stops an HTTP transfer still running when the scene closes.
            httpDownloader.abortThread();
        }
    }

}
