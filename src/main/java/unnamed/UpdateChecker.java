package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.security.cert.X509Certificate;

import org.apache.log4j.Logger;

/**
 * Checks with the server for new version numbers and updates the local game
 * files if a new version is available.
 */
public class UpdateChecker {
  /** Logger. */
  static final Logger log = Logger.getLogger(UpdateChecker.class);
  /** Game instance. */
  ServerLauncher client;
  /** Obtains the version of this local machine. */
  private UpdateLocator versionSource;
  /** Network I/O. */
  private MessageDispatcher udpClient;
  /** Communicates with the remote version server. */
  private VersionHandshake messenger;
  /** IP and port we ping for new versions. */
  private HostAddress remoteAddress;
  /** Last response received from the version server. */
  ErrorResponse response;
  int attempts = 0;
  /** What is the result of the last version update check? */
  UpdateResult status = UpdateResult.LOCAL_VERSION_IS_UP_TO_DATE;
  /** Threaded activity flag. */
  boolean running;

  /**
   * Create a new {@code UpdateChecker}.
   */
  public UpdateChecker(ServerLauncher client, HostAddress addr,
          UpdateLocator source, InetAddress remoteHost, int remotePort) {
    this.client = client;
    this.remoteAddress = addr;

    // Used only for the log line; the IP part is added only when a host is given.
    String localAddr = "UDP port " + remotePort;
    if (remoteHost != null) {
      localAddr = "IP " + remoteHost + ", " + localAddr;
    }
    log.info("Initializing update module on local " + localAddr);

    this.versionSource = source;
    this.udpClient = new MessageDispatcher(
            remoteHost, remotePort, true, true, null, null, null);

    messenger = new VersionHandshake();
    messenger.addListener(new FieldUpdateListener(this));
    // Messages whose type byte is the VERSIONING ordinal go to messenger, so reordering that enum
    // changes the byte on the wire.
    udpClient.registerHandler(
            (byte) ServiceType.VERSIONING.ordinal(),
            messenger);
  }

  /** @see #status */
  public UpdateResult getStatus() {
    return status;
  }

  /** Async worker. */
  private Thread thread = ThreadFactory.newDaemonThread(
          new UpdatePoller(this));

  /** Start polling the server for version updates. */
  public void start() {
    running = true;
    thread.start();
  }

  /** Stop thread. */
  public void stop() {
    // Only clears the flag; the thread is neither interrupted nor joined.
    running = false;
  }

  /** Do we have any new transport updates? If so, process them. */
  final void pollSocket() {
    udpClient.flushIncoming();
    udpClient.flushOutgoing();
  }

  /** Pings the server for a new version. */
  public UpdateResult checkForUpdate() {
    // Cleared so that the wait loop below ends only when a new response arrives.
    response = null;

    // request version

    try {
      if (false) throw new IOException(); // the calls below throw it undeclared
      messenger.requestVersion(remoteAddress, 1);
    } catch (IOException ex) {
      log.warn("Failed to send version request to " + remoteAddress, ex);
      return UpdateResult.ERROR;
    }

    // wait for a response

    double start = Clock.now();
    // Polls every 50 ms and returns ERROR once more than 8000 units of Clock.now()
    // have passed.
    while (response == null) {
      pollSocket();
      if (Clock.now() - start > 8000) {
        // assume server is down
        log.warn("Failed to contact " + remoteAddress
                + " via local UDP port " + udpClient.getPort());
        return UpdateResult.ERROR;
      }
      ThreadFactory.sleep(50);
    }
    // One more pass flushes anything queued while the response was handled.
    pollSocket();

    // process incoming response

    if (response.isInvalidRequest()) {
      log.warn("Received 'invalid request' from " + remoteAddress);
      return UpdateResult.ERROR;
    }

    Version rv = Version.parse(response.getVersion());
    Version localVersion = versionSource.getLocalVersion();

    // Any difference, older or newer, starts an update; only equal versions count as up to date.
    if (rv.equals(localVersion)) {
      // local version is up to date
      return UpdateResult.LOCAL_VERSION_IS_UP_TO_DATE;
    }

    // update to the new version

    log.info("New version found, performing update: " + localVersion
            + " -> " + rv);
    return performUpdate(versionSource, rv);
  }

  /**
   * Returns ERROR unless the updater reports success. Once built, the HTTP client is shut down in
   * every case, even if the update throws.
   */
  private UpdateResult performUpdate(UpdateLocator source, Version update) {
    UpdateResult rv = UpdateResult.ERROR;

    // load security certificate

    X509Certificate certificate;
    try {
      // If the certificate fails to load, the update stops before any HTTP client is built.
      certificate = CertificateUtil.loadCertificate(Game.certificateFile);
    } catch (Exception e) {
      log.warn("Failed to load security certificate: "
              + Game.certificateFile, e);
      return rv;
    }

    HttpResourceClient httpClient = Updater.buildRequest(update);
    try {
      CertificateEntry manifestEntry = Updater.createFactory(source,
              certificate);

      UpdateLogger logger = new UpdateLogger();
      ResourceUpdater updater = new ResourceUpdater(source, logger,
              httpClient, manifestEntry);
      if (updater.update()) {
        rv = UpdateResult.DOWNLOADED_NEW_UPDATE;
        log.info("Update successful");
      } else {
        rv = UpdateResult.ERROR;
        log.warn("Update failed");
      }

    } finally {
      // close all connections
      httpClient.shutdownConnections();
    }



    return rv;
  }
}
