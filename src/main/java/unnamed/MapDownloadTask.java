package unnamed;

import java.io.File;

/** Runs the owner's file operation and records its result. */
class MapDownloadTask implements Runnable {
  private final FileEntry model;

  private final File file;

  final MapDownloader owner;

  MapDownloadTask(MapDownloader downloader, FileEntry d, File f) {
    owner = downloader;
    model = d;
    file = f;
  }

  /**
   * If downloadFile throws, finished stays false and succeeded keeps its old value.
   */
  public void run() {
    // The result is stored before finished is set, so a reader that sees finished can also read
    // result.
    owner.succeeded = owner.downloadFile(model, file);
    owner.finished = true;
  }
}
