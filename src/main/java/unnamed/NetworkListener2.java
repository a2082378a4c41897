package unnamed;

/**
 * Callbacks for link closure, state changes, errors and incoming packets.
 */
public interface NetworkListener2 {
   void onClosed();

   void onState(byte state);

   void onError(HostAddress address, byte code, Exception error);

   void onPacket(HostAddress sender, AccountStatus status);
}
