package unnamed;

public interface MessageHandler3 extends Listener {
  void handle(String message);
}
