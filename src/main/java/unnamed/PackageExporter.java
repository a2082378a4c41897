/*
 * Builds a compressed archive of a resource tree and turns such an archive back into editable
 * form. exportArchive loads the map file, drops texture files not named by any sprite on its
 * screens, copies the rest into a scratch folder, rebuilds that copy with the given compression
 * options and packs the map, dist and config files into one archive. rewritePaths unpacks an
 * archive, extracts images from page files and rewrites texture paths in the descriptor list and
 * map file to end in png.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Exports texture packages with specified compression level, and rewrites the
 * texture paths in exported map files.
 */
public class PackageExporter
{
    private static final Logger log = Logger.getLogger(PackageExporter.class);

    /**
     * Exports the destination context's files, without unreferenced textures,
     * into a compressed archive at destFile.
     */
    public void exportArchive(ExceptionSafeLookup srcContext, ExceptionSafeLookup destContext, File destFile,
            CompressionOptions jslzOpts) throws IOException
    {

        // For a root directory named arena this is arena.alte inside that directory.
        File destMapFile = alteFileOf(destContext);
        // Use the destination context to filter out unreferenced files.
        QueryResult queryResult = (QueryResult) XmlUtils.loadObject(destMapFile, new LevelSerializer(srcContext, destContext));
        // The skip set goes to the file filter, so those textures are left out of the copy below.
        Set skip = findUnreferenced(queryResult, destContext);

        File assetsDir = destContext.getRootDir();
        CvsSkipFilter fileFilter = new CvsSkipFilter(this, skip, assetsDir);

        File tempDstDir = new File(assetsDir, "_temporary_export");
        // Deleting first keeps files from an earlier export out of this one.
        FileUtils.delete(tempDstDir);
        FileUtils.ensureDirectory(tempDstDir);

        // Copy the filtered files of the root directory to the temp folder
        File dataDir = destContext.getRootDir();
        for (File file : (List<File>) FileUtils.listFiles(dataDir, fileFilter, true))
        {
            // Relative paths keep the copy's layout identical to the root, which the rebuilt
            // context and the archive entries rely on.
            String relativePath = FileUtils.relativePath(dataDir, file);
            File tempDestFile = new File(tempDstDir, relativePath);
            FileUtils.copyFile(file, tempDestFile);
        }

        // Rebuild the copied data with the given compression options
        ExceptionSafeLookup tempContext = new ExceptionSafeLookup(tempDstDir, false);
        // The texture manager is configured before syncResources so that the rebuild of the copy
        // uses the supplied options.
        tempContext.getTextureManager().setCompressed(false);
        tempContext.getTextureManager().setLoader(jslzOpts);
        tempContext.syncResources();

        // --------------------------------------------
        // Copy archived files to destination file.
        // --------------------------------------------
        List<File> archivedFiles = new ArrayList<File>();

        File sourceDir = tempDstDir;
        File mapFile = new File(tempDstDir, destMapFile.getName());
        // Exporting to out/level.pak names the map level.alte; if the rename fails, the map is
        // archived under its old name.
        File revmappedFile = new File(tempDstDir, FileUtils.getBaseName(destFile) + ".alte");

        // Name the map file after the destination file
        if (mapFile.renameTo(revmappedFile))
            mapFile = revmappedFile;

        // Entries are the map file plus every file under the copy's dist and config directories;
        // other copied files are not archived.
        archivedFiles.add(mapFile);

        archivedFiles.addAll(FileUtils.listFiles(tempContext.getDistDir(), true));
        archivedFiles.addAll(FileUtils.listFiles(tempContext.getConfigDir(), true));

        LzmaEncoderOptions opts = new LzmaEncoderOptions(2097152);
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        // The archive is built in memory and written in one step once the destination's parent
        // directories exist.
        LzmaFileCodec.writeArchive(sourceDir, archivedFiles, bytesOut, opts);

        destFile.getParentFile().mkdirs();
        StreamUtil.writeBytes(bytesOut.toByteArray(), destFile);

        // Clean up the temporary directory
        FileUtils.delete(tempDstDir);
    }

    private File alteFileOf(ExceptionSafeLookup lookup)
    {
        return new File(lookup.getRootDir(), lookup.getRootDir().getName() + ".alte");
    }

    /**
     * Returns the existing texture files minus those named by sprite viewport levels; removal uses
     * File equality, so a reference matches only when its name joined to the root gives the same
     * path as a descriptor's.
     */
    public static Set findUnreferenced(QueryResult result, ExceptionSafeLookup lookup)
    {
        File sdir = lookup.getRootDir();
        List<File> referenced = new ArrayList<File>();
        // Each screen is cast to TypeRegistry and its primary list is scanned; sprites without a
        // viewport or level add nothing.
        Iterator iterator = result.getScreens().iterator();
        while (iterator.hasNext())
            for (MapView sprite : (List<MapView>) ((TypeRegistry) iterator.next()).getPrimaryList())
                if (sprite.getViewport() != null && sprite.getViewport().getLevel() != null)
                {
                    String path = sprite.getViewport().getLevel().getName();
                    referenced.add(new File(sdir, path));
                }

        List<File> files = new ArrayList<File>();
        for (TextureDescriptor td : (List<TextureDescriptor>) lookup.getTextureManager().getDescriptors())
        {
            File f = new File(sdir, td.getPath());
            // Descriptors whose file is absent are dropped, so the result holds only files on
            // disk.
            if (f.exists())
                files.add(f);
        }

        Set<File> result2 = new HashSet<File>();
        result2.addAll(files);
        // With no descriptors the result is empty; duplicate paths collapse in the HashSet.
        result2.removeAll(referenced);
        return result2;
    }

    /**
     * Unpacks the archive src into the directory dstTemp
     */
    public void copyFile(File src, File dstTemp)
    {
        LzmaFileCodec.extractArchive(src, dstTemp);
    }

    /**
     * matches() needs the whole name to fit, so p0 and p17 pass while p1.png or page1 do not.
     */
    private static final Pattern pagePattern = Pattern.compile("p[0-9]+");

    /**
     * Copies srcFile into dstTemp, extracts the page images and rewrites the
     * texture paths in the image descriptors and the map file to their png
     * equivalents.
     * 
     * @return the map file
     */
    public File rewritePaths(File srcFile, File dstTemp)
    {
        try
        {
            // The archive is unpacked first; the context opened on dstTemp then reads its pack
            // root, source root and descriptors.
            copyFile(srcFile, dstTemp);

            ExceptionSafeLookup destContext2 = new ExceptionSafeLookup(dstTemp, true);
            File sdir = destContext2.getTextureManager().getPackRoot();
            File odir = destContext2.getTextureManager().getSourceRoot();

            // Extract images from the page files to the output directory.
            for (File srcpageFile : (List<File>) FileUtils.listFiles(sdir, true))
            {
                if (pagePattern.matcher(srcpageFile.getName()).matches())
                {
                    TextureFactory.extractImages(srcpageFile, odir);
                }
            }

            List<String> oldval = new ArrayList<String>();
            List<String> newval = new ArrayList<String>();

            for (TextureDescriptor old : (List<TextureDescriptor>) destContext2.getTextureManager().getDescriptors())
            {
                String path = old.getPath();
                String oldp = "path=\"" + path + "\"";
                String oldExtension = FileUtils.getExtension(path);
                // For a path a/b.xyz with extension xyz, the prefix is a/b. and the new path is
                // a/b.png.
                String prefix = path.substring(0, path.length() - oldExtension.length());
                String pngpath = prefix + "png";
                String npath = "path=\"" + pngpath + "\"";
                // Paths that already end in png give identical strings and are skipped, so only
                // real changes are replaced.
                if (!oldp.equals(npath))
                {
                    oldval.add(oldp);
                    newval.add(npath);
                }
            }

            File arenaFile = new File(destContext2.getConfigDir(), "image-descriptors.txt");

            // Only .alte files directly in dstTemp count; with several, a warning is logged and
            // the first listed is used.
            List<File> mapFiles = FileUtils.listFiles(dstTemp, new ExtensionFileFilter("alte"), false);

            if (mapFiles.size() == 0)
                throw new FileNotFoundException("No alte file in " + dstTemp);
            else if (mapFiles.size() > 1)
                log.warn("mapFiles=" + mapFiles);

            File mapFile = mapFiles.get(0);

            // Replace the texture paths in the descriptor and map files
            for (File f : (List<File>) CollectionUtils.listOf(new File[] { arenaFile, mapFile }))
            {
                // ISO-8859-1 maps each byte to one char and back, so bytes outside the replaced
                // text are written back unchanged.
                String contents = new String(StreamUtil.readAllBytes(f), "ISO-8859-1");

                // Replacements run in descriptor order, each applied to the result of the one
                // before.
                for (int i = 0; i < oldval.size(); i++)
                    contents = contents.replace(oldval.get(i), newval.get(i));

                StreamUtil.writeBytes(contents.getBytes("ISO-8859-1"), f);
            }
            return mapFile;
        }
        catch (Throwable sig)
        {
            // Any failure, checked or not, leaves as the original Throwable; the throw statement
            // tells the compiler the method does not return here.
            throw sneakyThrow(sig);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so the Throwable is rethrown as is, without
        // wrapping.
        throw (T) thrown;
    }
}
