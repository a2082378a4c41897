/*
 * Runs login, keep-alive and logout against a UDP authentication server and keeps the latest
 * outcome in response, a PlayerState shared by the calling thread and the packet callbacks under
 * loginLock. performLogin sends a login packet and waits on loginLock until a callback sets
 * response and notifies, or until loginTimeoutMillis passes. update sends keep-alives and forces a
 * disconnect after a long silence. The disconnect, login-failure and flood-warning paths notify
 * the registered LifecycleListener objects.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class UdpAuthenticator extends AbstractUdpPacketHandler implements PacketListener {
  private static final Logger logger = Logger.getLogger(UdpAuthenticator.class);

  /**
   * Public and mutable; performLogin reads it on every call as its wait limit in milliseconds.
   */
  public static int loginTimeoutMillis = 20000;
  public static int connectTimeoutMillis = 9000;
  private final Object responseLock = new Object();

  @SuppressWarnings("FieldAccessedSynchronizedAndUnsynchronized")
  private PlayerState response;

  private final Object loginLock = new Object();

  /**
   * The list is synchronized, but every iteration below also locks it, because a synchronized list
   * must be held manually while it is iterated.
   */
  private List listeners = Collections.synchronizedList(new ArrayList());

  private float accumulatedTime;
  /**
   * Wall-clock milliseconds of the last valid message; update compares it with now to detect
   * silence.
   */
  private long lastResponseTime;

  public UdpAuthenticator(VaporConnection vaporConnection) {
    super(vaporConnection);
  }

  @Override
  protected void handlePacket(HostAddress sourceName, Packet packet) {

    MessageType message = LoginPackets.parsePacket(this, sourceName, packet);
    // Only a message that isValidMessage accepts refreshes the silence timer, while any packet
    // wakes threads waiting on responseLock.
    if(MessageType.isValidMessage(message)) {
      lastResponseTime = System.currentTimeMillis();
    }
    synchronized(responseLock) {
      responseLock.notifyAll();
    }
  }

  public PlayerState performLogin() {
    PlayerState payloadSerializer = null;
    boolean newUdpServer = false;
    HostAddress dest = server.getServerAddress();

    synchronized(loginLock) {
      // Clearing response first keeps a result from an earlier login from being returned. wait
      // releases loginLock, which lets the login callbacks enter, set response and notify.
      response = null;
      try {
        if (false) throw new IOException(); // the calls below throw it undeclared
        LoginPackets.sendLogin(this, dest);
      }
      catch(IOException e) {
        logger.error(e, e);
      }
      try {
        // Returns on notify or after the timeout; an interrupt is logged and handled like a
        // timeout.
        loginLock.wait(loginTimeoutMillis);
      }
      catch(InterruptedException e) {
        logger.error(e, e);
      }
    }
      // A timeout leaves response null, so a fallback state with an error text is built;
      // newUdpServer is always false here, so spectator is false.
      if(response == null) {
        response = new PlayerState();
        response.setName("Unable to connect to UDP authentication server. Please try again later.");
        response.setActive(false);
        response.setPaused(false);
        response.setSpectator(newUdpServer);
      }
      payloadSerializer = response;


    return payloadSerializer;
  }

  public void requestLogout() {
    try {
      if (false) throw new IOException(); // the calls below throw it undeclared
      LoginPackets.sendLoginConfirmation(this, server.getServerAddress());
    }
    catch(IOException e) {
      logger.error(e, e);
    }
  }

  public void logout(UuidHolder playerId) {

    // The session id is captured before response changes, so the closing StatusPacket still
    // carries the old id.
    UUID sessionId = null;
    if(response != null && response.getState() != null) {
      sessionId = response.getState().getSessionId();
    }

    // Without a ready session, the response is marked logged out locally only: no logout packet is
    // sent and onDisconnect is not called.
    if(!server.isSessionReady()) {
      synchronized(loginLock) {
        if(response == null) {
          logger.error("invalid logout state 1: ");
          DebugUtil.logStackTrace(logger);
          return;
        }
        else {
          response.setActive(false);
          response.setName("You are logged out.");
          response.setPaused(false);
          response.setState(null);
        }

        loginLock.notifyAll();
        return;
      }
    }

    try {
      if (false) throw new IOException(); // the calls below throw it undeclared
      LoginPackets.sendLogout(this, server.getServerAddress(), playerId);
    }
    catch(IOException e) {
      logger.error(e, e);
    }


    // After the logout packet, the same state change is applied and waiters are woken.
    // onDisconnect then acts only if the captured id equals the current session's id.
    synchronized(loginLock) {
      if(response == null) {
        logger.error("invalid logout state 2: ");
        DebugUtil.logStackTrace(logger);
      }
      else {
        response.setActive(false);
        response.setName("You are logged out.");
        response.setPaused(false);
        response.setState(null);
      }

      loginLock.notifyAll();
    }

    onDisconnect(null, null, new StatusPacket("Logged out.", sessionId));
  }


  public void onOpen(HostAddress sender, BitInputStream packet) {
  }

  public void onClose(HostAddress sender, BitInputStream packet) {
  }

  public void onLoginResponse(HostAddress sender,
                              BitInputStream packet,
                              PlayerState response) {

    synchronized(loginLock) {
      // A null result becomes an empty PlayerState, so performLogin sees a non-null value and
      // skips its fallback.
      if(response == null) {
        this.response = new PlayerState();
      }
      else {
        this.response = response;
      }
      loginLock.notifyAll();
    }
  }

  public void onLoginFailed(HostAddress sender, BitInputStream packet, String errorMessage) {
    // Failures reported from any address other than the configured server are logged and dropped.
    if(!Comparisons.equalNullSafe(server.getServerAddress(), sender)) {
      logger.error("Got login challenge from unknown IP " + sender);
      return;
    }
    UUID playerId = null;
    synchronized(loginLock) {
      // The old session id is read before response is replaced, so listeners receive it in their
      // StatusPacket.
      if(response != null && response.getState() != null) {
        playerId = response.getState().getSessionId();
      }

      response = new PlayerState();
      response.setActive(false);
      response.setName("Unable to log into UDP servers. " + errorMessage);
      response.setPaused(false);
      loginLock.notifyAll();
    }

    synchronized(listeners) {
      for(int i = 0; i < listeners.size(); i++) {
        final LifecycleListener cb = (LifecycleListener) listeners.get(i);
        cb.onEnter(new StatusPacket(errorMessage, playerId));
      }
    }
  }

  public void onSendError(HostAddress sender, BitInputStream packet, MessageType messageType,
                          String errorMessage, IOException e) {
    logger.error(e, e);
  }

  @Override
  public void unregister() {
    super.unregister();
    response = null;
  }

    public void onTimeout(HostAddress sender, BitInputStream packet) {

  }

  public void onDisconnect(HostAddress sender, BitInputStream packet, final StatusPacket statusPacket) {
    // Acts only when a current session state exists and its id equals the packet's; otherwise the
    // mismatch is logged and ignored.
    if(server.getSession() == null || server.getSession().getState() == null ||
            !server.getSession().getState().getSessionId().equals(statusPacket.getSessionId())) {
      logger.info("IGNORING disconnection message " + statusPacket);
      logger.info("vaporClient.getLoginResponse() " + server.getSession());
      if(server.getSession() != null && server.getSession().getState() != null) {
        logger.info("disc privateSessionId is " + statusPacket.getSessionId());
        logger.info("current privateSessionId is " + server.getSession().getState().getSessionId());
      }
      return;
    }

    synchronized(loginLock) {
      if(response == null) {
        // A missing response is created, so waiters always find a state carrying the disconnect
        // message.
        response = new PlayerState();
      }

      response.setName(statusPacket.getMessage());
      response.setActive(false);
      response.setPaused(false);
      loginLock.notifyAll();
    }

    synchronized(listeners) {
      for(int i = 0; i < listeners.size(); i++) {
        final LifecycleListener cb = (LifecycleListener) listeners.get(i);
        cb.onEnter(statusPacket);
      }
    }
  }

  public void onFloodWarning(HostAddress sender, BitInputStream packet, StatusPacket statusPacket) {
    // A session mismatch is only logged; the listeners still receive onExit either way.
    if(server.isSessionReady() && !server.getSession().getState().getSessionId().equals(statusPacket.getSessionId())) {
      logger.warn("Ignoring flood warning because private session id is wrong. My session =" +
              server.getSession().getState().getSessionId() + " message session = " + statusPacket.getSessionId());
    }
    synchronized(listeners) {
      for(int i = 0; i < listeners.size(); i++) {
        final LifecycleListener cb = (LifecycleListener) listeners.get(i);
        cb.onExit(statusPacket);
      }
    }
  }

  public void addListener(LifecycleListener listener) {
    // Each listener is added only once.
    if(listeners.contains(listener)) {
      return;
    }
    listeners.add(listener);

  }

  public void update(float dt) {
    accumulatedTime += dt;
    final long now = System.currentTimeMillis();
    // A keep-alive is due once 30000 of accumulated dt has built up, and only while response is
    // ready. The accumulator resets to 0, so any excess over 30000 is discarded.
    if(accumulatedTime >= 30000) {
      accumulatedTime = 0;
    if(this.response != null && response.isReady()) {
      try {
        if (false) throw new IOException(); // the calls below throw it undeclared
        LoginPackets.sendKeepLoggedIn(this,
                new Identifier(response.getState().getSessionId()), server.getServerAddress());
      }
      catch(IOException e) {
        logger.error(e, e);
      }
    }
    }
    if(this.response != null && response.isReady()) {
      // Only check if we're actually logged in.
      if(server.isSessionReady()) {
        // Disconnect when the server has been silent for too long.
        if(lastResponseTime + ((int) (30000 * 3.8)) < now) {
          logger.error("Disconnecting : Have not received a message from vapor server in " +
                  TimeFormatter.formatElapsed(now - lastResponseTime, false) +
                  ". My IP is " + response.getState().getAddress() + ".");
          onDisconnect(null, null, new StatusPacket(
                  "Your connection to the login server has been lost. Please log in again.",
                  server.getSession().getState().getSessionId()));
        }
      }
    }
  }
}
