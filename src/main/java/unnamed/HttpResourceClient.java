package unnamed;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * Fetches a version's resource config and its files over HTTP from one base path of an update
 * host, e.g. http://host:80/1.2.3/.
 */
public class HttpResourceClient extends ResourceReader {
	/** The resource config of a version, relative to its base path. */
	public static final String CONFIG_PATH = "resources.xml";

	private SimpleHttpConnectionManager connectionManager;
	HttpClient httpClient;
	private String basePath;

	public HttpResourceClient(String host, int port, String protocol, String basePath) {
		connectionManager = new SimpleHttpConnectionManager();
		// 20000 ms, so twenty seconds to open a connection.
		connectionManager.getParams().setConnectionTimeout(20000);
		httpClient = new HttpClient(connectionManager);
		httpClient.getHostConfiguration().setHost(host, port, protocol);
		// A failed request is retried up to 3 times, but not once it has been sent in full.
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false));
		// Ends in '/' so appending "resources.xml" gives "/1.2.3/resources.xml", not
		// "/1.2.3resources.xml".
		this.basePath = basePath.endsWith("/") ? basePath : basePath + "/";
	}

	public StreamSource open() {
		// The config is always read whole, from offset 0.
		return new HttpDownloadStream(this, basePath + CONFIG_PATH, 0);
	}

	/**
	 * The entry's file, from byte offset on.
	 */
	public StreamSource resolve(FileEntry entry, int offset) {
		return new HttpDownloadStream(this, basePath + entry.getPath(), offset);
	}

	public void shutdownConnections() {
		connectionManager.shutdown();
	}
}
