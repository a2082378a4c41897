package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Accepts validation replies only from the configured server and passes each decoded account
 * status to every registered listener.
 */
public class ServerValidationHandler
extends AbstractDispatchHandler
implements ReadHandler {
    private static final Logger logger = Logger.getLogger(ServerValidationHandler.class);
    private PublicKey publicKey;
    private List<AccountStatusListener> listeners = new CopyOnWriteArrayList<AccountStatusListener>();
    private final HostAddress serverAddress;

    /**
     * Throws NullPointerException if the key store has no certificate under that alias, because
     * getPublicKey is called on the lookup result.
     */
    public ServerValidationHandler(HostAddress hostAddress, KeyStore keyStore) throws KeyStoreException {
        serverAddress = hostAddress;
        Certificate certificate = keyStore.getCertificate("UserValidationPublicKey");
        publicKey = certificate.getPublicKey();
    }

    @Override
    public void handle(HostAddress hostAddress, Packet seekableByteInput) {
        // Packets from any other address are logged and dropped before decoding, so they never
        // reach listeners.
        if (!VaporConnection.addressesMatch(serverAddress, hostAddress)) {
            logger.warn((Object) ("Dropping packet from " + hostAddress + " because it's not a known server IP."));
            return;
        }
        ValidationCodec.readPacket(this, hostAddress, seekableByteInput, publicKey);
    }

    public void onConnectionError(HostAddress hostAddress, byte by, Exception exception) {
        logger.error(exception, (Throwable) exception);
    }

    public void reset() {
    }

    public void logInvalidCommand(byte by) {
        Exception exception = new Exception("Invalid command " + by + ".");
        logger.error(exception, (Throwable) exception);
    }

    /**
     * Walks a snapshot of the list so that a listener can remove itself during its own handle call.
     */
    public void dispatchPacket(HostAddress hostAddress, AccountStatus accountStatus) {
        for (AccountStatusListener listener : listeners) {
            // A listener may remove itself while handling; the snapshot keeps none from being skipped.
            listener.handle(hostAddress, accountStatus);
        }
    }

    public void addListener(AccountStatusListener messageListener) {
        // Removing first keeps each listener in the list at most once, so adding it again never
        // makes it fire twice.
        removeListener(messageListener);
        listeners.add(messageListener);
    }

    public void removeListener(AccountStatusListener messageListener) {
        listeners.remove(messageListener);
    }

    public void sendPacket(UserGameInfo gameInfo) {
        ValidationCodec.sendValidationRequest(this, serverAddress, gameInfo);
    }

    /**
     * Returns null if no reply arrives before the timeout or if the wait is interrupted.
     */
    public AccountStatus sendRequest(UserGameInfo gameInfo) {
        ResponseHolder resultHolder = new ResponseHolder();
        ResponseWaiter responseWaiter = new ResponseWaiter(this, resultHolder, gameInfo);
        ResponseHolder resultHolder2 = resultHolder;
        // The waiter is registered and the packet sent while holding the lock, so a reply cannot
        // notify the holder before wait starts.
        synchronized (resultHolder2) {
            addListener(responseWaiter);
            sendPacket(gameInfo);
            try {
                // Blocks until the response listener notifies or the timeout passes.
                resultHolder.wait(UdpAuthenticator.connectTimeoutMillis);
            }
            catch (InterruptedException interruptedException) {
                logger.error(interruptedException, (Throwable) interruptedException);
            }
        }
        // Runs even after a timeout, so a stale waiter never stays registered.
        removeListener(responseWaiter);
        return resultHolder.response;
    }
}
