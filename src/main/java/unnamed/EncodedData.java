/*
 * Holds a byte array together with the download manager kept as its source.
 */
package unnamed;

class EncodedData
{
	byte[] data;
	final FileDownloadManager source;

	public EncodedData( FileDownloadManager failedtocallmethodexception, byte[] bs )
	{
		source = failedtocallmethodexception;
		data = bs;
	}
}
