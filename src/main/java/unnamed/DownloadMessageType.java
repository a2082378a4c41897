/*
 * Five message kinds for a chunked download exchange; the constants carry no data.
 */
package unnamed;

public enum DownloadMessageType {
	REQUEST_INITIATE_DOWNLOAD,
	ACCEPT_INITIATE_DOWNLOAD,
	REQUEST_LOST_CHUNKS,
	PROVIDE_CHUNK_DATA,
	SEND_COMPLETE,
}
