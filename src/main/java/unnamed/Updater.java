/*
 * Update screen that, on construction, builds an HTTP request whose path is the client version and
 * loads the security certificate. It wires both into a ResourceUpdater together with the data
 * service. drawClip starts a DeferredCheckTask on a separate daemon thread, and close logs every
 * exception collected in errors.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.List;

import org.apache.log4j.Logger;

public class Updater extends TitleScrollBackground {
	private static final Logger logger = Logger.getLogger(Updater.class);

	RestartOwner client;
	ResourceUpdater updateService;
	HttpResourceClient updateRequest;
	private CertificateEntry connectionFactory;
	RunnableQueue errors = new RunnableQueue();

	public static HttpResourceClient buildRequest(Version version) {
		// The path wraps the version text in slashes, so a version whose text is 1.2 gives
		// "/1.2/".
		return new HttpResourceClient("patch.server.example", 80, "http", "/" + version.toString() + "/");
	}

	public static CertificateEntry createFactory(UpdateLocator dataService, X509Certificate cert) {
		return new CertificateEntry(dataService, cert);
	}

	public Updater(ServerList clientScreen, UpdateLocator dataService, Version clientVersion) {
		super(clientScreen);

		updateRequest = buildRequest(clientVersion);

		X509Certificate cert;
		try {
			cert = CertificateUtil.loadCertificate(Game.certificateFile);
		} catch (Exception e) {
			// Construction fails with an unchecked wrapper if the certificate can't be loaded, so
			// no Updater exists without one.
			throw new UncheckedWrappedException("Failed to load security certificate: " + Game.certificateFile, e);
		}

		connectionFactory = createFactory(dataService, cert);
		client = new RestartOwner(clientScreen);
		updateService = new ResourceUpdater(dataService, new Owner(this), updateRequest, connectionFactory);
	}

	public void drawClip() {
		ThreadFactory.startDaemonThread(new DeferredCheckTask(this));
	}

	@Override
	public void close() {
		super.close();
		// Exceptions gathered in errors are logged only here, one by one, when the screen closes.
		for (Exception e : (List<Exception>) errors.drain()) {
			logger.error(e, e);
		}
	}

	@Override
	public void update() {
		// Adds nothing to the base update.
		super.update();
	}

}
