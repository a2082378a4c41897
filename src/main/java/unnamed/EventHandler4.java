package unnamed;

/**
 * Packet callbacks. Only onSecond also gets a byte and a command type.
 */
public interface EventHandler4 {
    void onFirst(Session session, Packet packet);

    void onSecond(Session session, Packet packet, byte extra,
                  CommandType2 commandType2);

    void onThird(Session session, Packet packet);
}
