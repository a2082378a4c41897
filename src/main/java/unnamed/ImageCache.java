/*
 * Builds texture packs from a project's source images and serves sprites from them. update
 * compares the previous and current file scans, regenerates thumbnail and metadata files for new
 * or changed images, and rebuilds the pack files of directories in which images were added,
 * changed or removed. It then saves the descriptor list and a deflated pack index. At run time
 * getImage goes from an image path through its directory's lookup map to a pack name, loads that
 * pack once and caches the sprite. The maps are filled on demand; clear, unloadAllPacks and
 * unloadPrefix empty them and delete the textures of the dropped packs.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ImageCache implements ChangeTracker {
	private static final Logger logger = Logger.getLogger(ImageCache.class);

	/**
	 * Side limit for one pack page; images above it in either dimension also get NEAREST filtering
	 * and are packed alone.
	 */
	public static final Dimension MAX_TEXTURE_SIZE = new Dimension(512, 512);

	private ProjectResources source;
	private File dataDir;
	private File thumbDir;
	private File sourceRootDir;
	private File packRootDir;
	/**
	 * Keys: loadedImages by image path; lookupMaps by directory path, with values mapping file
	 * name to pack name; loadedPacks by directory plus '/' plus pack name; thumbnailCache and
	 * metaCache by image path.
	 */
	private Map loadedImages;
	private Map lookupMaps;
	private Map loadedPacks;
	private Map thumbnailCache;
	private Map metaCache;
	private TextureQuality quality = TextureQuality.HIGH;
	private boolean thumbnailsEnabled = true;
	/** Whether large images get a compressed texture format; off when no GL context can do it. */
	private boolean compressed = true;
	private BufferedImage fallbackImage;
	/**
	 * Supplies the tile size hints that createPackFiles hands to the packer.
	 */
	private CompressionOptions loader = new ApegTypeResolver(this);

	public ImageCache(ProjectResources source) {
		this.source = source;
		dataDir = source.getConfigDir();
		thumbDir = new File(source.getMetaDir(), ".image");
		sourceRootDir = source.getRootDir();
		packRootDir = new File(source.getDistDir(), ".image");
		initMaps();
	}

	private void initMaps() {
		loadedImages = new HashMap<>();
		lookupMaps = new HashMap<>();
		loadedPacks = new HashMap<>();
		thumbnailCache = new HashMap<>();
		metaCache = new HashMap<>();
	}

	public List getDescriptors() {
		return loadDescriptors(dataDir);
	}

	public void saveDescriptors(List descriptors) {
		writeDescriptors(descriptors, dataDir);
	}

	public Set getEntries() {
		return imageExtensions;
	}

	private File thumbnailFile(String path) {
		return new File(thumbDir, path + ".png");
	}

	private File metadataFile(String path) {
		return new File(thumbDir, path + ".imd");
	}

	public File getSourceRoot() {
		return sourceRootDir;
	}

	public File getPackRoot() {
		return packRootDir;
	}

	/**
	 * With thumbnails off, one blank 64x64 image is created on first use and returned for every
	 * path. Any failure while loading returns null without logging.
	 */
	public BufferedImage getThumbnail(String path) {
		if (!thumbnailsEnabled) {
			if (fallbackImage == null) {
				fallbackImage = ImageUtils.createImage(64, 64, false);
			}
			return fallbackImage;
		}
		try {
			BufferedImage thumbnail = (BufferedImage) thumbnailCache.get(path);
			if (thumbnail == null) {
				File thumbnailFile = thumbnailFile(path);
				if (!thumbnailFile.exists()) {
					// createMetadata writes both the thumbnail and the metadata file, so one call
					// covers either missing file.
					createMetadata(path);
				}
				thumbnail = ThumbnailIO.loadImage(thumbnailFile);
				thumbnailCache.put(path, thumbnail);
			}
			return thumbnail;
		} catch (Exception ex) {
			return null;
		}
	}

	public ImageMetaData getMetadata(String path) {
		try {
			// Images under render/ get the default metadata while thumbnails are off, the same
			// rule update applies, so no file is read or created for them.
			if (!thumbnailsEnabled && path.startsWith("render/")) {
				return ImageMetaData.DEFAULT;
			}
			ImageMetaData meta = (ImageMetaData) metaCache.get(path);
			if (meta == null) {
				File metaFile = metadataFile(path);
				if (!metaFile.exists()) {
					createMetadata(path);
				}
				meta = ImageMetaData.load(metaFile);
				metaCache.put(path, meta);
			}
			return meta;
		} catch (Exception ex) {
			logger.error(ex, ex);
			return null;
		}
	}

	/**
	 * Loads the source image with no descriptor, always writes its thumbnail, then writes and
	 * returns the metadata.
	 */
	private ImageMetaData createMetadata(String path) {
		logger.info(new StringBuilder("creating ").append(thumbnailsEnabled ? "thumbnail and " : "").append(
				"meta-data for ").append(path).toString());
		RawImage raw = RawImage.load(null, new File(sourceRootDir, path));
		ThumbnailIO.saveThumbnail(raw, thumbnailFile(path));
		return ImageMetaData.createAndSave(raw, metadataFile(path));
	}

	/**
	 * Matches names that start with three underscore-separated numbers followed by at least one
	 * more character; group 1 is that prefix, so 3_4_5.png gives tag 3_4_5.
	 */
	private static final Pattern coordinatePattern = Pattern.compile("((\\d+)_(\\d+)_(\\d+)).+");

	private Map packIndex;

	public static final Set imageExtensions;
	static {
		Set set = new HashSet();
		set.add("jpg");
		set.add("jpeg");
		set.add("png");
		set.add("bmp");
		set.add("wbmp");
		set.add("gif");
		imageExtensions = Collections.unmodifiableSet(set);
	}

	/**
	 * Chooses settings from image size and path. Format threshold example: 1448x1448 needs
	 * 8,386,816 bytes at 4 per pixel, under 8 MiB, so it stays RGBA8; 1449x1449 needs 8,398,404
	 * and gets DXT5 when compression is on. Paths containing texture anywhere repeat; all others
	 * clamp.
	 */
	private void configureTexture(TextureDescriptor desc, ImageMetaData tex) {
		desc.setFilter(tex.getWidth() > MAX_TEXTURE_SIZE.width || tex.getHeight() > MAX_TEXTURE_SIZE.height ? TextureFilter.NEAREST
				: TextureFilter.LINEAR);
		if (!compressed || tex.getWidth() * tex.getHeight() * 4 < 8 * 1024 * 1024) {
			desc.setFormat(TextureFormat.RGBA8);
		} else {
			desc.setFormat(TextureFormat.DXT5);
		}
		if (desc.getPath().indexOf("texture") != -1) {
			desc.setWrap(WrapMode.REPEAT);
		} else {
			desc.setWrap(WrapMode.CLAMP);
		}
		// Coordinate-style names are tagged with their numeric prefix; other files under fonts/
		// are tagged with their file name, and the rest get no tag.
		Matcher matcher = coordinatePattern.matcher(FileUtils.getFileName(desc.getPath()));
		if (matcher.matches()) {
			desc.setTag(matcher.group(1));
		} else if (desc.getPath().startsWith("fonts/")) {
			desc.setTag(FileUtils.getFileName(desc.getPath()));
		}
	}

	/**
	 * Returns at once while the source reports an update. A file gets fresh metadata when it is
	 * absent from the last scan, or when the thumbnail directory or descriptor file is missing,
	 * which forces every file through that path.
	 */
	public void update(Set lastScan, Set currentScan) {
		if (source.isUpdated()) {
			return;
		}
		Set modifiedDirs = new HashSet();
		Set touchedDirs = new TreeSet();
		boolean hasThumbnails = thumbDir.exists();
		boolean hasDescriptors = new File(dataDir, "image-descriptors.txt").exists();
		Map descriptorMap = new LinkedHashMap();
		for (Iterator it = currentScan.iterator(); it.hasNext();) {
			FileStamp stamp = (FileStamp) it.next();
			File file = new File(stamp.getPath());
			String path = FileUtils.relativePath(sourceRootDir, file);
			String parent = FileUtils.getParentPath(path);
			// Collects the parent of every current image; deleteStale later keeps only these
			// directories.
			modifiedDirs.add(parent);
			TextureDescriptor desc = new TextureDescriptor(path);
			if (!hasThumbnails || !hasDescriptors || !lastScan.contains(stamp)) {
				logProgress(new StringBuilder("updated file: ").append(path).toString());
				touchedDirs.add(parent);
				ImageMetaData tex;
				if (!thumbnailsEnabled && path.startsWith("render/")) {
					tex = ImageMetaData.DEFAULT;
				} else {
					tex = createMetadata(path);
				}
				configureTexture(desc, tex);
			}
			// Unchanged files get a bare descriptor here; a saved one found below replaces it.
			descriptorMap.put(path, desc);
		}
		// Files gone since the last scan mark their directory touched so its packs are rebuilt
		// without them; paths outside the source root give null and are skipped.
		for (Iterator it = lastScan.iterator(); it.hasNext();) {
			FileStamp stamp = (FileStamp) it.next();
			if (!currentScan.contains(stamp)) {
				File file = new File(stamp.getPath());
				String path = FileUtils.relativePath(sourceRootDir, file);
				if (path != null) {
					touchedDirs.add(FileUtils.getParentPath(path));
				}
			}
		}
		Set existingDescriptorPaths = new TreeSet(descriptorMap.keySet());
		for (Iterator it = loadDescriptors(dataDir).iterator(); it.hasNext();) {
			TextureDescriptor desc = (TextureDescriptor) it.next();
			String descPath = desc.getPath();
			// Every current path with a saved descriptor takes the saved one, changed files
			// included. Removing before putting moves the entry to the end of the LinkedHashMap,
			// so paths without a saved descriptor come first in scan order and the rest follow in
			// saved-file order.
			if (existingDescriptorPaths.contains(descPath)) {
				descriptorMap.remove(descPath);
				descriptorMap.put(descPath, desc);
			}
		}
		ArrayList sortedDescriptors = new ArrayList(descriptorMap.values());
		// The group keys serve as directory names under the pack root and are matched against
		// touchedDirs, so only those groups are rebuilt.
		Map groupedByParent = CollectionUtils.groupBy(new LabelFormatter(this), sortedDescriptors);
		for (Iterator it = groupedByParent.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			File packDir = new File(packRootDir, key);
			List descriptors = (List) entry.getValue();
			if (touchedDirs.contains(key)) {
				logProgress(new StringBuilder("updated directory ").append(packDir).toString());
				// Existing files in the pack directory go first, because packs are renumbered from
				// p0 and a smaller rebuild would otherwise leave higher-numbered packs from the
				// previous build.
				for (Iterator it2 = FileUtils.listFiles(packDir, false).iterator(); it2.hasNext();) {
					File file = (File) it2.next();
					file.delete();
				}
				createPackFiles(key, descriptors);
			}
		}
		deleteStale(modifiedDirs, packRootDir);
		// Descriptors, the pack index file and then the in-memory index are refreshed in that
		// order; clearing packIndex and lookupCache makes readPackIndex read the file just
		// written.
		writeDescriptors(sortedDescriptors, dataDir);
		writePackIndex();
		packIndex = null;
		lookupCache = null;
		readPackIndex();
	}

	/**
	 * A directory is live only if its relative path equals the parent path of some current image;
	 * every other directory under the root is emptied and removed, after sorting with
	 * FileLengthComparator.
	 */
	private void deleteStale(Set livePaths, File root) {
		List staleDirs = new ArrayList();
		List allDirs = FileUtils.listDirectories(root, true);
		for (Iterator it = allDirs.iterator(); it.hasNext();) {
			File dir = (File) it.next();
			if (!livePaths.contains(FileUtils.relativePath(root, dir))) {
				staleDirs.add(dir);
			}
		}
		Collections.sort(staleDirs, new FileLengthComparator(this));
		for (Iterator it = staleDirs.iterator(); it.hasNext();) {
			File dir = (File) it.next();
			FileUtils.deleteContents(dir, false);
			dir.delete();
		}
	}

	/**
	 * Only directories holding a lookup map are indexed. Each map from file name to pack is
	 * inverted into pack to file names, and groups and packs are written in TreeMap key order.
	 * Layout: group count as int, then per group its path and a short pack count, and per pack its
	 * name, size, a short id count and the ids; readPackIndex must read exactly this order.
	 */
	private void writePackIndex() {
		try {
			List indexDirs = FileUtils.listDirectories(packRootDir, true);
			Map indexMap = new TreeMap();
			for (Iterator it = indexDirs.iterator(); it.hasNext();) {
				File dir = (File) it.next();
				if (new File(dir, "image-lookup-map.txt").exists()) {
					String relPath = FileUtils.relativePath(packRootDir, dir);
					Map reverseMap = new TreeMap();
					for (Iterator it2 = readLookupMap(dir).entrySet().iterator(); it2.hasNext();) {
						Map.Entry entry = (Map.Entry) it2.next();
						String id = (String) entry.getKey();
						String pack = (String) entry.getValue();
						List ids = (List) reverseMap.get(pack);
						if (ids == null) {
							ids = new ArrayList();
							reverseMap.put(pack, ids);
						}
						ids.add(id);
					}
					indexMap.put(relPath, reverseMap);
				}
			}
			ByteArrayDataWriter cw = new ByteArrayDataWriter();
			cw.writeInt(indexMap.size());
			for (Iterator it = indexMap.keySet().iterator(); it.hasNext();) {
				String group = (String) it.next();
				cw.writeUTF(group);
				Map packMap = (Map) indexMap.get(group);
				cw.writeShort(packMap.size());
				for (Iterator it2 = packMap.entrySet().iterator(); it2.hasNext();) {
					Map.Entry entry = (Map.Entry) it2.next();
					String pack = (String) entry.getKey();
					List ids = (List) entry.getValue();
					cw.writeUTF(pack);
					File packFile = new File(packRootDir, new StringBuilder(String.valueOf(group)).append("/").append(pack).toString());
					// The cast applies before the division, so a 5000-byte pack is stored as 4,
					// its size in whole KiB.
					cw.writeInt((int) packFile.length() / 1024);
					cw.writeShort(ids.size());
					for (Iterator it3 = ids.iterator(); it3.hasNext();) {
						String id = (String) it3.next();
						cw.writeUTF(id);
					}
				}
			}
			// The whole record is deflated before writing, and the pack root is created if needed.
			byte[] bytes = StreamUtil.deflate(cw.toByteArray());
			packRootDir.mkdirs();
			StreamUtil.writeBytes(bytes, new File(packRootDir, "pck.txt"));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Cached in packIndex after the first read; a missing index file is written first. Returns
	 * group path mapped to a TreeMap from pack name to ResultGroup.
	 */
	private Map readPackIndex() {
		try {
			if (packIndex == null) {
				File indexFile = new File(packRootDir, "pck.txt");
				if (!indexFile.exists()) {
					writePackIndex();
				}
				byte[] bytes = StreamUtil.inflate(StreamUtil.readAllBytes(indexFile));
				ByteDataInputStream source = new ByteDataInputStream(bytes);
				TreeMap byGroup = new TreeMap();
				int groupCount = source.readInt();
				for (int i = 0; i < groupCount; i++) {
					String group = source.readUTF();
					TreeMap byPack = new TreeMap();
					byGroup.put(group, byPack);
					short packCount = source.readShort();
					for (int j = 0; j < packCount; j++) {
						String pack = source.readUTF();
						int size = source.readInt();
						int idCount = source.readShort();
						ArrayList ids = new ArrayList(idCount);
						for (int k = 0; k < idCount; k++) {
							ids.add(source.readUTF());
						}
						byPack.put(pack, new ResultGroup(this, group, pack, size, ids));
					}
				}
				packIndex = byGroup;
			}
			return packIndex;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private void logProgress(String message) {
	}

	/**
	 * Maps each image file name in one pack directory to the name of the pack holding it.
	 */
	public static Map readLookupMap(File dir) {
		XmlSettingsFile settingsFile = new XmlSettingsFile(new File(dir, "image-lookup-map.txt"));
		return settingsFile.getLinkedHashMap("pack-path-by-image-path", new LinkedHashMap());
	}

	private static void writeLookupMap(Map map, File dir) {
		SaveFile saveFile = new SaveFile(new File(dir, "image-lookup-map.txt"));
		saveFile.setMap("pack-path-by-image-path", map);
		saveFile.save();
	}

	private static List loadDescriptors(File dir) {
		XmlSettingsFile settingsFile = new XmlSettingsFile(new File(dir, "image-descriptors.txt"));
		return settingsFile.getList("descriptors", TextureDescriptor.FACTORY, new ArrayList());
	}

	private static void writeDescriptors(List descriptors, File dir) {
		SaveFile saveFile = new SaveFile(new File(dir, "image-descriptors.txt"));
		saveFile.setCollection("descriptors", descriptors, TextureDescriptor.FACTORY);
		saveFile.save();
	}

	public CompressionOptions getLoader() {
		return loader;
	}

	public void setLoader(CompressionOptions options) {
		this.loader = options;
	}

	public TextureQuality getQuality() {
		return quality;
	}

	public void setQuality(TextureQuality quality) {
		this.quality = quality;
	}

	public void setThumbnailsEnabled(boolean enabled) {
		this.thumbnailsEnabled = enabled;
	}

	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}

	/**
	 * Sorts the caller's list in place, then packs each group from loadImages separately, so
	 * images with different descriptor keys never share a pack; all packs of the label are written
	 * together.
	 */
	public void createPackFiles(String label, List descriptors) {
		Dimension hints = getLoader().getTileSize();
		Collections.sort(descriptors, new TextureNameComparator(this));
		logProgress(new StringBuilder("creating pack files for {").append(label).append("}").toString());
		List packed = new ArrayList();
		for (Iterator it = loadImages(sourceRootDir, descriptors).iterator(); it.hasNext();) {
			List images = (List) it.next();
			packed.addAll(packImages(images, MAX_TEXTURE_SIZE, hints));
		}
		writePacks(new File(packRootDir, label), packed);
	}

	/**
	 * Pack i is written as file p followed by i, e.g. p0, p1; the lookup map written after them
	 * records which pack holds each image's file name. Each stream is closed in finally even if
	 * writing fails.
	 */
	private void writePacks(File label, List packed) {
		try {
			FileUtils.ensureDirectory(label);
			Map map = new TreeMap();
			for (int index = 0; index < packed.size(); index++) {
				PairList entries = (PairList) packed.get(index);
				String packName = new StringBuilder("p").append(index).toString();
				for (Iterator images = entries.getValues().iterator(); images.hasNext();) {
					RawImage image = (RawImage) images.next();
					map.put(FileUtils.getFileName(image.getFormat().getPath()), packName);
				}
				File file = new File(label, packName);
				OutputStream stream = new FileOutputStream(file);
				try {
					TextureFactory.writeBundle(this, entries, MAX_TEXTURE_SIZE, new DataOutputStream(stream));
				} finally {
					stream.close();
				}
			}
			writeLookupMap(map, label);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Groups loaded images by descriptor key in a TreeMap, so groups come back in key order. Files
	 * that fail to load are logged and left out.
	 */
	private static List loadImages(File sourceDir, Collection descriptors) {
		TreeMap groups = new TreeMap();
		for (Iterator it = descriptors.iterator(); it.hasNext();) {
			TextureDescriptor desc = (TextureDescriptor) it.next();
			String key = desc.toKey();
			File file = new File(sourceDir, desc.getPath());
			RawImage img;
			try {
				// RawImage.load throws IOException without declaring it
				if (false) {
					throw (IOException) null;
				}
				img = RawImage.load(desc, file);
			} catch (IOException ex) {
				logger.info(new StringBuilder("Invalid image file: ").append(file).toString());
				continue;
			}
			List keyImages = (List) groups.get(key);
			if (keyImages == null) {
				keyImages = new ArrayList();
				groups.put(key, keyImages);
			}
			keyImages.add(img);
		}
		return new ArrayList(groups.values());
	}

	/**
	 * Images above the limit in either dimension, exactly the limit in both, or set to repeat each
	 * get a pack of their own placed at (0,0). With a 512 limit, 600x100 and 512x512 go alone
	 * while 512x100 is packed with others.
	 */
	private static List packImages(List images, Dimension maxSize, Dimension hints) {
		int maxWidth = maxSize.width;
		int maxHeight = maxSize.height;
		List fittingImages = new ArrayList();
		List oversizedImages = new ArrayList();
		for (Iterator it = images.iterator(); it.hasNext();) {
			RawImage img = (RawImage) it.next();
			if (img.getWidth() > maxWidth || img.getHeight() > maxHeight || img.getWidth() == maxWidth
					&& img.getHeight() == maxHeight || img.getFormat().getWrap() == WrapMode.REPEAT) {
				oversizedImages.add(img);
			} else {
				fittingImages.add(img);
			}
		}
		List result = new ArrayList();
		for (Iterator it = oversizedImages.iterator(); it.hasNext();) {
			RawImage img = (RawImage) it.next();
			PairList bin = new PairList();
			bin.add(new Point(), img);
			result.add(bin);
		}
		Collections.sort(fittingImages, TexturePacker.SORTER);
		// Greedy partitioning: each pass tries every remaining image in sorted order, keeps it
		// only if the packed result stays within the limit, then packs the kept set as one page
		// and removes it from the pool.
		while (fittingImages.size() > 0) {
			List partition = new ArrayList();
			for (Iterator it = fittingImages.iterator(); it.hasNext();) {
				RawImage img = (RawImage) it.next();
				partition.add(img);
				TexturePacker packer = new TexturePacker(partition, hints, null);
				packer.pack();
				if (packer.getWidth() > maxWidth || packer.getHeight() > maxHeight) {
					partition.remove(partition.size() - 1);
				}
			}
			TexturePacker packer = new TexturePacker(partition, hints, null);
			result.add(packer.pack());
			fittingImages.removeAll(partition);
		}
		return result;
	}

	private ProgressTask lookupCache;

	/**
	 * Built once from the pack index, and also fills lookupMaps for every group. Packs in the
	 * splash, title and single-player menu groups go into the lookups but not into the list handed
	 * to EntryProcessor; every other pack is listed with a weight equal to the square root of its
	 * count.
	 */
	public ProgressTask getLookupCache() {
		if (lookupCache == null) {
			Map index = readPackIndex();
			List imageList = new ArrayList();
			List extraList = new ArrayList();
			for (Iterator it = index.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				String group = (String) entry.getKey();
				HashMap groupLookup = new HashMap();
				Map packs = (Map) entry.getValue();
				boolean preloaded = group.equals("splash") || group.equals("title")
						|| group.equals("images/altitude_ui_images/single_player_menu");
				for (Iterator packIt = packs.values().iterator(); packIt.hasNext();) {
					ResultGroup pack = (ResultGroup) packIt.next();
					if (!preloaded) {
						imageList.add(pack);
						extraList.add(new Double(Math.sqrt(pack.count)));
					}
					for (int i = 0; i < pack.items.size(); i++) {
						String imagePath = (String) pack.items.get(i);
						groupLookup.put(imagePath, pack.label);
					}
				}
				lookupMaps.put(group, groupLookup);
			}
			lookupCache = new EntryProcessor(this, imageList, extraList);
		}
		return lookupCache;
	}

	/**
	 * The trailing slash limits the match to pack keys inside that directory and its
	 * subdirectories.
	 */
	public void unloadMenu() {
		unloadPrefix("images/altitude_ui_images/single_player_menu/");
	}

	/**
	 * Returns a placeholder while the source reports an update. Later calls for a path return the
	 * same ImageRegion instance, which reloadImages relies on.
	 */
	public ImageRegion getImage(String path) throws IOException {
		if (source.isUpdated()) {
			return ImageRegion.PLACEHOLDER;
		}
		ImageRegion image = (ImageRegion) loadedImages.get(path);
		if (image == null) {
			image = loadImage(path);
			loadedImages.put(path, image);

		}
		return image;

	}

	/**
	 * The path's directory picks the lookup map, read from disk on first use, and its file name
	 * picks the pack name; with directory a/b and pack p0 the pack key is a/b/p0, the same
	 * relative file writePacks created under the pack root. Unknown names raise IOException.
	 */
	private ImageRegion loadImage(String path) throws IOException {
		String sourceDir = FileUtils.getParentPath(path);
		Map lookup = (Map) lookupMaps.get(sourceDir);
		if (lookup == null) {
			lookup = readLookupMap(new File(packRootDir, sourceDir));
			lookupMaps.put(sourceDir, lookup);
		}
		String atlasName = (String) lookup.get(FileUtils.getFileName(path));
		if (atlasName == null) {
			throw new IOException(new StringBuilder("Unrecognized image path: ").append(path).toString());
		}
		String packPath = new StringBuilder(String.valueOf(sourceDir)).append("/").append(atlasName).toString();
		TextureFactory pack = (TextureFactory) loadedPacks.get(packPath);
		if (pack == null) {
			pack = loadPack(packPath);
			loadedPacks.put(packPath, pack);
		}
		return pack.getSprite(path);
	}

	/**
	 * The current quality is applied only when a pack loads, so changing it affects packs loaded
	 * afterwards.
	 */
	private TextureFactory loadPack(String path) {
		File packFile = new File(packRootDir, path);
		logProgress(new StringBuilder("loading pack ").append(packFile).toString());
		return TextureFactory.load(StreamUtil.mapFile(packFile, false), getQuality());
	}

	/**
	 * clear deletes every texture and empties the caches; then each previously loaded path is
	 * reloaded and copied into its old ImageRegion through reloadFrom, so holders of the old
	 * object see the update. Paths that fail are logged and stay out of loadedImages.
	 */
	public void reloadImages() {
		long startTime = System.currentTimeMillis();
		Map snapshot = new HashMap(loadedImages);
		clear();
		for (Iterator it = snapshot.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String path = (String) entry.getKey();
			ImageRegion stale = (ImageRegion) entry.getValue();
			try {
				ImageRegion fresh = loadImage(path);
				stale.reloadFrom(fresh);
				loadedImages.put(path, stale);
			} catch (Exception ex) {
				logger.warn(new StringBuilder("Failed to reload image: ").append(path).toString());
			}
		}
		logger.info(new StringBuilder("reload images took ").append(System.currentTimeMillis() - startTime)
				.append(" ms").toString());
	}

	public void unloadAllPacks() {
		for (Iterator atlases = loadedPacks.values().iterator(); atlases.hasNext();) {
			TextureFactory atlas = (TextureFactory) atlases.next();
			Texture[] textures = atlas.getTextures();
			for (int i = 0; i < textures.length; i++) {
				Texture texture = textures[i];
				texture.delete();
			}
		}
		loadedPacks.clear();
	}

	/**
	 * Deletes the textures of matching packs and forgets their sprites by name; removal goes
	 * through the iterator so the map can change while it is walked.
	 */
	public void unloadPrefix(String prefix) {
		for (Iterator it = loadedPacks.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String packPath = (String) entry.getKey();
			if (packPath.startsWith(prefix)) {
				TextureFactory atlas = (TextureFactory) entry.getValue();
				Texture[] textures = atlas.getTextures();
				for (int i = 0; i < textures.length; i++) {
					Texture texture = textures[i];
					texture.delete();
				}
				Collection sprites = atlas.getSprites();
				for (Iterator spriteIt = sprites.iterator(); spriteIt.hasNext();) {
					ImageRegion sprite = (ImageRegion) spriteIt.next();
					loadedImages.remove(sprite.getName());
				}
				it.remove();
			}
		}
	}

	/**
	 * Packs are unloaded before the maps are cleared so their textures get deleted; packIndex and
	 * lookupCache are kept.
	 */
	public void clear() {
		unloadAllPacks();
		loadedImages.clear();
		lookupMaps.clear();
		thumbnailCache.clear();
		metaCache.clear();
	}

	/**
	 * Rethrows checked exceptions without declaring them.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The RuntimeException return type is never produced; it only lets callers write throw
		// sneakyThrow(...) so the compiler treats that branch as ending.
		throw (T) thrown;
	}

}
