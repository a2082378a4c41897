/*
 * Downloads a single file over plain HTTP on a daemon thread and writes it to disk, with progress
 * counters the caller can poll. The constructor splits a URL into host and base directory and
 * configures an HttpClient with a 20-second connect timeout and three retries. start resets the
 * counters and hands the entry to a MapDownloadTask on a daemon thread. downloadFile buffers the
 * whole body in memory, checks size and cancellation after each read, writes the file, then
 * compares size and CRC against the entry. The cancelled flag is shared between the calling thread
 * and the worker.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;

public class MapDownloader {
    static final Logger LOG = Logger.getLogger(MapDownloader.class);
    private SimpleHttpConnectionManager connectionManager;
    HttpClient client;
    private String baseUrl;
    private PositionedTextListener listener;
    private Thread thread;
    private int totalBytes;
    private int downloadedBytes;
    boolean finished;
	boolean succeeded;
    private boolean cancelled;

    public MapDownloader(String url) {
        String host = null;
        if (url.startsWith("http://"))
            url = url.substring("http://".length());
        host = url;
        String baseDir = "/";
        int slash = url.indexOf("/");
        if (slash != -1) {
            host = url.substring(0, slash);
            baseDir = url.substring(slash);
        }
        // Port 80 and the http scheme are fixed.
        this.configure(host, 80, "http", baseDir);
    }

    private void configure(String host, int port, String protocol, String baseDir) {
        this.connectionManager = new SimpleHttpConnectionManager();
        this.connectionManager.getParams().setConnectionTimeout(20000);
        client = new HttpClient(this.connectionManager);
        client.getHostConfiguration().setHost(host, port, protocol);
        // A failed method is retried up to three times, and false means requests that were already
        // sent are not retried.
        DefaultHttpMethodRetryHandler retryHandler = new DefaultHttpMethodRetryHandler(3, false);
        client.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, retryHandler);
        // baseUrl always begins and ends with a slash, so openStream can append the remote path
        // directly: "/maps" becomes "/maps/".
        if (!baseDir.startsWith("/"))
            baseDir = "/" + baseDir;
        if (!baseDir.endsWith("/"))
            baseDir = baseDir + "/";
        this.baseUrl = baseDir;
    }

    public void shutdown() {
        try {
            // cancelled is set first so that a running download stops at its next check; a
            // NullPointerException from the manager's shutdown is swallowed.
            cancelled = true;
            if (this.connectionManager != null) {
                try {
                    connectionManager.shutdown();
                } catch (NullPointerException ex) {

                }
            }
        } catch (Exception e) {
            LOG.error(e, e);
        }
    }

    /**
     * Downloads the file contents in another thread.  The file is saved to disk.
     */
    public void start(FileEntry e, File localPath) {
        // A previous download is stopped first, because it would share the counters and the
        // cancelled flag with the new one.
        this.abortThread();
        this.totalBytes = e.getSize();
        this.downloadedBytes = 0;
		// cancelled is cleared after abortThread has set it, so the new task starts uncancelled.
		cancelled = false;
		finished = false;
		thread = ThreadFactory.startDaemonThread(new MapDownloadTask(this, e, localPath));
    }

    /**
     * Sets cancelled, gives the thread 50 ms to notice, and stops it with Thread.stop if it is
     * still alive.
     */
    public void abortThread() {
        cancelled = true;
        if ((thread != null) && thread.isAlive()) {
            ThreadFactory.sleep(50);
            if (thread.isAlive()) {
                MapDownloader.LOG.warn("Destroying HTTP download thread");
                try {
                    // Any throwable from stop is printed and not rethrown.
                    thread.stop();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public boolean isFinished() {
        return finished;
    }

	public boolean isSucceeded() {
		return succeeded;
	}

    private void addProgress(int size) {
        // size can be negative: downloadFile passes -position on failure to take back what that
        // attempt counted.
        this.downloadedBytes = (this.downloadedBytes + size);
        if (listener != null)
            listener.onStringAt("Download", downloadedBytes, totalBytes);
    }

    final boolean downloadFile(FileEntry e, File localPath) {
        // This local shadows the succeeded field, and the result reaches the caller only through
        // the return value.
        boolean succeeded = false;
		int position = 0;
		try {
            int downloadPosition = 0;
			if (position != 0) {
                if (localPath.exists()) {
                    int localSize = (int) localPath.length();
                    if (localSize < e.getSize())
                        downloadPosition = localSize;
                }
                addProgress(downloadPosition);
                position += downloadPosition;
			}

			if (cancelled)
				throw new IOException("Update cancelled!");

            // Opens baseUrl plus the entry's path, starting at downloadPosition.
            HttpResponseStream response = this.openStream(e.getPath(), downloadPosition);
            LOG.info("Initiating map download from " + response.getUrl());
			try {
                GrowableByteStream bufferWriter = new GrowableByteStream(e.getSize());
				BufferedInputStream in = new BufferedInputStream(response.openStream());
				// A known Content-Length that differs from the expected size fails before any body
				// is read.
				if (response.isLengthKnown() && response.getContentLength() != e.getSize())
					throw new IOException("Content-Length (" + response.getContentLength()
							+ ") does not match resource size (" + e.getSize() + ")");
                byte[] buffer = new byte[65536];  // 64 kB buffer
                int c = 0;
                c = in.read(buffer);
                // The loop ends when read returns 0 or -1. Each chunk is appended, counted, and
                // checked against the size limit and cancellation: for a 100000-byte entry, chunks
                // of 65536 and 34464 bring position to exactly 100000, which passes.
                while (c > 0) {

                    bufferWriter.write(buffer, 0, c);
                    addProgress(c);
                    position += c;
					if (position > e.getSize())
						throw new IOException("Bytes downloaded ("
								+ position + ") exceeds resource size (" + e.getSize() + ")");
					if (cancelled)
						throw new IOException("Update cancelled!");

                    c = in.read(buffer);
                }
                // The file is written only after the whole stream has been read, so an aborted
                // read writes no file in this attempt.
                FileUtils.ensureDirectory(localPath.getParentFile());
                StreamUtil.writeBytes(bufferWriter.toByteArray(), localPath);
            } finally {
                // The response is released whether reading succeeds or throws.
                response.release();
            }
            // The written file is rebuilt as a FileEntry and must match the remote entry in both
            // size and CRC.
            FileEntry localEntry = FileEntry.fromFiles(localPath.getParentFile(), localPath);
			if (localEntry.getSize() != e.getSize()
					|| localEntry.getCrc() != e.getCrc()) {
                MapDownloader.LOG.warn("HTTP downloaded resource mismatch: local '"
						+ localEntry.toString() + "' does not match remote '" + e.toString() + "'");
				throw new IOException("Corrupt download!");
			}
            succeeded = true;
        } catch (Throwable th) {
            MapDownloader.LOG.warn("HTTP Download Aborted", th);
            addProgress(-position);
            succeeded = false;
        }
        return succeeded;
    }

    private HttpResponseStream openStream(String remotePath, int startOffset) {
        return new HttpResponseStream(this, baseUrl + remotePath, startOffset);
    }
}
