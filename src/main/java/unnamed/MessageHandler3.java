package unnamed;

public interface MessageHandler3 extends Listener3 {
  void handle(String message);
}
