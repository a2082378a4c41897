package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Updates resources with help of a resource provider.
 */
public class ResourceUpdater
{
    private static final Logger logger =
        Logger.getLogger(ResourceUpdater.class);
    
    /**
     * The launch config.
     */
    private UpdateLocator launchConfig;
    
    /**
     * The progress listener.
     */
    private MessageSink progressListener;
    
    /**
     * Used to keep track of the update progress.
     */
    private LevelHolder updateState;
    
    /**
     * The resource provider.
     */
    private ResourceProvider resourceSource;
    
    /**
     * The extractor to use.
     */
    private ResourceExtractor extractor;
    
    /**
     * The remote configuration.
     */
    private ResourceConfig remoteConfig;
    
    /**
     * Verified resources.
     */
    private List verified;
    
    /**
     * Resources installed but not verified.
     */
    private List installed;
    
    /**
     * Resources to download.
     */
    private List toDownload;
    
    /**
     * The downloaded bytes.
     */
    private int downloadedBytes;
    
    /**
     * The total bytes.
     */
    private int totalBytes;
    
    /**
     * Cancelled flag.
     */
    private boolean cancelled;
    
    /**
     * Creates a new ResourceUpdater for providing automatic updates for the
     * project.
     * @param locator The local update locator.
     * @param progressListener The progress listener.
     * @param provider The resource provider.
     * @param extractor The resource extractor.
     */
    public ResourceUpdater(UpdateLocator locator,
        MessageSink progressListener, ResourceProvider provider,
        ResourceExtractor extractor)
    {
        if (locator == null)
        {
            throw new RuntimeException("Invalid launch config!");
        }
        this.launchConfig = locator;
        this.progressListener = progressListener;
        this.resourceSource = provider;
        this.extractor = extractor;
        
        // The update directory has to exist before the progress file inside it is read or written.
        FileUtils.ensureDirectory(locator.getUpdateDir());
        
        try
        {
            // A missing or unreadable progress file starts a fresh state rather than failing
            // construction.
            updateState = (LevelHolder)XmlUtils.loadObject(
                locator.getProgressFile(), LevelHolder.DEFAULT_SERIALIZER);
        }
        catch (Exception ignored)
        {
            updateState = new LevelHolder();
        }
    }
    
    /**
     * Resets this instance.
     */
    private void reset()
    {
        remoteConfig = null;
        verified = null;
        installed = null;
        toDownload = null;
        downloadedBytes = 0;
        totalBytes = 0;
        cancelled = false;
    }
    
    /**
     * Synchronously updates the resources.
     * @return True if the update was successful; false otherwise.
     */
    public boolean update()
    {
        // Clears the state of any earlier run, so the instance can be reused.
        reset();
        
        boolean result = false;
        
        try
        {
            // The steps run in order and short-circuit. A false return or a cancellation stops the
            // update, and no later step runs.
            result = !cancelled &&
                checkRemoteVersion() &&
                !cancelled &&
                planResources() &&
                !cancelled &&
                downloadPending() &&
                !cancelled &&
                extractResources() &&
                !cancelled &&
                finalizeUpdate();
        }
        catch (Exception ignored)
        {
            logger.error(ignored, ignored);
            progressListener.onCommand("Unexpected error during update: " +
                ignored.getMessage());
        }
        
        return result;
    }
    
    /**
     * Checks the remote version.
     * @return True if successful; false if an error occurred and the
     *         operation was aborted.
     */
    private boolean checkRemoteVersion()
    {
        try
        {
            remoteConfig = resourceSource.load();
            // A null config is treated as a failure and reported with the default message, because
            // NullPointerException carries no message of its own.
            if (remoteConfig == null)
            {
                throw new NullPointerException();
            }
            return true;
        }
        catch (Exception ignored)
        {
            logger.error(ignored, ignored);
            String error = ignored.getMessage();
            if (error == null)
            {
                error = "failed to obtain resource config from server";
            }
            progressListener
                .onCommand("Remote version check failed: " + error + ".");
            return false;
        }
    }
    
    /**
     * Plans resource downloads.
     * @return True if the update should continue; false otherwise.
     */
    private boolean planResources()
    {
        // Compute remote resource list
        List resources = remoteConfig.getEntries();
        
        // Verified resource list
        verified = new ArrayList();
        
        // Installed resource list
        installed = new ArrayList();
        
        // Resource list to install
        toDownload = new ArrayList();
        
        // Iterate over the remote resources
        for (Iterator i = resources.iterator(); i.hasNext();)
        {
            if (cancelled)
            {
                // Failed
                return false;
            }
            
            FileEntry current = (FileEntry)i.next();
            
            // Check for verified status
            try
            {
                if (extractor.isInstalled(current, launchConfig))
                {
                    verified.add(current);
                    continue;
                }
            }
            catch (Exception ignored)
            {
                // Ignored, continue checking
            }
            
            // Check for installed resources
            try
            {
                FileEntry upToDate = FileEntry.fromFile(
                    launchConfig.getUpdateDir(), current.getPath());
                
                if (current.equals(upToDate))
                {
                    installed.add(current);
                    continue;
                }
            }
            catch (Exception ignored)
            {
                // Ignored, continue checking
            }
            
            toDownload.add(current);
        }
        
        // Compute the total byte count
        downloadedBytes = 0;
        // Already installed bytes count as downloaded, so the progress display starts part way
        // through. For example, 30 installed and 70 pending bytes give 30 of 100.
        totalBytes = 0;
        for (Iterator i = installed.iterator(); i.hasNext();)
        {
            FileEntry current = (FileEntry)i.next();
            
            int size = current.getSize();
            totalBytes += size;
            downloadedBytes += size;
        }
        
        for (Iterator i = toDownload.iterator(); i.hasNext();)
        {
            FileEntry current = (FileEntry)i.next();
            totalBytes += current.getSize();
        }
        
        // Check if there is nothing to do
        if (toDownload.size() == 0 && installed.size() == 0)
        {
            // Check the local version
            File file = new File(launchConfig.getLocalDir(),
                launchConfig.getLocalVersionName());
            
            boolean succeeded = false;
            ResourceConfig localConfig;
            try
            {
                localConfig = (ResourceConfig)XmlUtils.loadObject(file,
                    ResourceConfig.SERIALIZER);
                succeeded = remoteConfig.equals(localConfig);
            }
            catch (Exception ignored)
            {
                // Ignored, the local config could not be read
            }
            
            // Prepare resource files to update
            List filesToUpdate = new ArrayList();
            
            if (!succeeded)
            {
                if (!saveResourceConfig())
                {
                    progressListener
                        .onCommand("Failed to save updated resource config");
                }
                else
                {
                    try
                    {
                        filesToUpdate.add(FileEntry.fromFile(
                            launchConfig.getBackupDir(),
                            launchConfig.getLocalVersionName()));
                    }
                    catch (Exception ignored)
                    {
                        logger.error(ignored, ignored);
                    }
                }
            }
            
            updateState.setLevelList(filesToUpdate);
            saveProgress();
            progressListener.onText("All resources are already installed.");
            
            // Exactly one file to update means the saved config is pending. The progress is then
            // forced to 1 of 1 and the update continues; otherwise it stops with false.
            if (filesToUpdate.size() == 1)
            {
                // The saved resource config in the backup directory is the
                // only file to update
                totalBytes = 1;
                addDownloaded(1);
                return true;
            }
            else
            {
                return false;
            }
        }
        
        // Publishes the initial progress without adding anything.
        addDownloaded(0);
        return true;
    }
    
    /**
     * Downloads pending resources, including previous downloads.
     * @return True if successful, false if the operation has been aborted.
     */
    private boolean downloadPending()
    {
        // Resume downloads from previous session, if possible
        FileEntry pendingResource = updateState.getLevelData();
        // Only an interrupted download that is still needed is resumed. Success moves it to
        // installed, so the loop below does not fetch it again.
        if (pendingResource.isValid() && toDownload.contains(pendingResource))
        {
            progressListener.onText(
                "Resuming download of " + pendingResource.getPath());
            if (download(resourceSource, pendingResource,
                launchConfig.getUpdateDir(), true))
            {
                toDownload.remove(pendingResource);
                installed.add(pendingResource);
            }
            else
            {
                // Couldn't resume the download
                progressListener.onText(
                    "Failed to resume download of resource " +
                    pendingResource);
            }
        }
        
        // Execute the download
        for (Iterator i = toDownload.iterator(); i.hasNext();)
        {
            FileEntry resource = (FileEntry)i.next();
            
            // The entry is recorded in the progress file before its download starts, so an
            // interrupted run can resume that entry.
            updateState.setLevelData(resource);
            saveProgress();
            
            if (!download(resourceSource, resource, launchConfig.getUpdateDir(),
                false))
            {
                progressListener.onCommand(
                    "Failed to download resource " + resource);
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Extracts all resource files.
     * @return True if successful, false if the operation has been aborted.
     */
    private boolean extractResources()
    {
        progressListener.onClick(ProgressPhase.EXTRACT, 0, totalBytes);
        
        // Clear the backup directory
        File dir = launchConfig.getBackupDir();
        // The backup directory is recreated empty, so no files are left over from an earlier run.
        FileUtils.delete(dir);
        FileUtils.ensureDirectory(dir);
        
        // Put all resources into a single list
        List resources = new ArrayList();
        resources.addAll(installed);
        resources.addAll(toDownload);
        
        // Extraction progress is reported against the same byte total as the download.
        int size = 0;
        for (Iterator i = resources.iterator(); i.hasNext();)
        {
            if (cancelled)
            {
                // Failed
                return false;
            }
            
            FileEntry resource = (FileEntry)i.next();
            
            try
            {
                extractor.install(launchConfig.getUpdateDir(),
                    resource.getPath(), dir);
                size += resource.getSize();
                progressListener.onClick(ProgressPhase.EXTRACT, size,
                    totalBytes);
            }
            catch (Exception ignored)
            {
                logger.error(ignored, ignored);
                // The resource failed to extract properly
                progressListener.onCommand("Failed to extract " +
                    resource.getPath() + " to " + dir + ": " +
                    ignored.getMessage() + ".");
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Finalizes the update procedure by saving the resource config and
     * updating the progress file.
     * @return True if successful; false if the operation was aborted.
     */
    private boolean finalizeUpdate()
    {
        // Save remote configuration
        if (!saveResourceConfig())
        {
            progressListener.onCommand(
                "Failed to save new resource config file");
            return false;
        }
        
        File dir = launchConfig.getBackupDir();
        List filesToUpdate = new ArrayList();
        
        List files = FileUtils.listFiles(dir, true);
        
        // Ensure that the resource config file is last on the list
        File resConfigFile = new File(dir, launchConfig.getLocalVersionName());
        // The config file is moved to the end of the list, so it is applied only after every
        // resource file.
        files.remove(resConfigFile);
        files.add(resConfigFile);
        
        for (Iterator i = files.iterator(); i.hasNext();)
        {
            File current = (File)i.next();
            try
            {
                filesToUpdate.add(FileEntry.fromFiles(dir, current));
            }
            catch (Exception ignored)
            {
                logger.error(ignored, ignored);
                // There was a problem reading the file
                // Ignore the file
            }
        }
        
        // Save the files to update
        updateState.setLevelList(filesToUpdate);
        if (!saveProgress())
        {
            progressListener.onCommand("Failed to save progress report file");
            return false;
        }
        
        // Done
        return true;
    }
    
    /**
     * Saves the current resource config.
     * @return True if successful; false if an error occurred.
     */
    private boolean saveResourceConfig()
    {
        try
        {
            XmlUtils.saveObject(new File(launchConfig.getBackupDir(),
                launchConfig.getLocalVersionName()), remoteConfig,
                ResourceConfig.SERIALIZER);
            return true;
        }
        catch (Exception ignored)
        {
            logger.error(ignored, ignored);
            return false;
        }
    }
    
    /**
     * Saves progress information.
     * @return True if successful, false if an error occurred and the operation
     *         was aborted.
     */
    private boolean saveProgress()
    {
        try
        {
            XmlUtils.saveObject(launchConfig.getProgressFile(), updateState,
                LevelHolder.DEFAULT_SERIALIZER);
            return true;
        }
        catch (Exception ignored)
        {
            logger.error(ignored, ignored);
            return false;
        }
    }
    
    /**
     * Downloads the specified resource.
     * @param provider The provider.
     * @param resource The resource.
     * @param dir The directory to download to.
     * @param resume iff true, will try to resume the previous download.
     * @return True if successful, false if an error occurred.
     */
    private boolean download(ResourceProvider provider, FileEntry resource,
        File dir, boolean resume)
    {
        // Counts the bytes this call added to the progress, so that a failure can subtract them
        // again.
        int downloaded = 0;
        
        try
        {
            // Determine start byte
            int startByte = 0;
            
            if (resume)
            {
                File partialFile = new File(dir, resource.getPath());
                
                if (partialFile.exists())
                {
                    // A resume starts after the existing bytes only when the partial file is
                    // shorter than the expected size; otherwise the file is downloaded from the
                    // start and overwritten.
                    int length = (int)partialFile.length();
                    if (length < resource.getSize())
                    {
                        startByte = length;
                    }
                }
                
                if (startByte == 0)
                {
                    // Can't resume the download
                    resume = false;
                }
                
                addDownloaded(startByte);
                downloaded += startByte;
            }
            
            
            // Obtain the target file
            File file = new File(dir, resource.getPath());
            // Rejects entry paths that resolve outside the target directory.
            if (FileUtils.isNotWithin(file, dir))
            {
                progressListener.onCommand("Illegal download target: " + file +
                    " is not in " + dir);
                throw new IOException("Illegal download target!");
            }
            
            // Make directories
            FileUtils.ensureDirectory(file.getParentFile());
            
            if (cancelled)
            {
                // Failed
                throw new IOException("Update cancelled!");
            }
            
            // Obtain the remote resource
            StreamSource remote = provider.resolve(resource, startByte);
            
            try
            {
                // Save to the file
                OutputStream out = new FileOutputStream(file, resume);
                
                try
                {
                    BufferedInputStream in = new BufferedInputStream(
                        remote.openStream());
                    BufferedOutputStream inOut = new BufferedOutputStream(out);
                    
                    byte[] buf = new byte[65536];
                    
                    int read;
                    while ((read = in.read(buf)) > 0)
                    {
                        inOut.write(buf, 0, read);
                        
                        addDownloaded(read);
                        downloaded += read;

                        if (cancelled)
                        {
                            // Aborted
                            throw new IOException("Update cancelled!");
                        }
                    }
                    inOut.flush();
                }
                finally
                {
                    out.close();
                }
            }
            finally
            {
                remote.release();
            }
            
            // Verify downloaded file
            if (!resource.equals(FileEntry.fromFile(dir, resource.getPath())))
            {
                progressListener.onText(
                    "Downloaded resource is corrupt! Local file " +
                    "does not match remote resource '" + resource + "'!");
                
                throw new IOException("Corrupt download!");
            }
            
            // Finished
            return true;
        }
        catch (Exception ignored)
        {
            // Takes back this call's progress, including any resumed offset, so the totals stay
            // consistent after a failure.
            addDownloaded(-downloaded);
            return false;
        }
    }
    
    /**
     * Updates the number of downloaded bytes.
     * @param count The count.
     */
    private void addDownloaded(int count)
    {
        downloadedBytes += count;
        progressListener.onClick(ProgressPhase.DOWNLOAD,
            downloadedBytes, totalBytes);
    }
}
