package unnamed;

public enum ChatState2 {
  /**
   * The label is what toString returns, so these exact strings are used wherever a state is
   * printed.
   */
  CHATTED ("chatted"),
  CONNECTED ("connected to chat"),
  DISCONNECTED ("disconnected from chat");

  private String label;

  ChatState2(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
