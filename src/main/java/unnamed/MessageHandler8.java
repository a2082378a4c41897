package unnamed;

/**
 * Callback that receives one Challenge for each call.
 */
public interface MessageHandler8 {
   void handle(Challenge challenge);
}
