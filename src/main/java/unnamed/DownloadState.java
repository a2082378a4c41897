/*
 * Download phases: transfer over HTTP or UDP, caching, finished, or failed.
 */
package unnamed;

/**
 * download state.
 */
enum DownloadState
{
  HTTP_DOWNLOADING, UDP_DOWNLOADING, CACHING, DONE, ERROR;
}
