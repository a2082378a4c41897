/*
 * Enum of chat activity kinds whose toString returns the lower-case phrase stored for each
 * constant.
 */
package unnamed;

public enum ChatActivity {
  CHATTED ("chatted"),
  CONNECTED ("connected to chat"),
  DISCONNECTED ("disconnected from chat");

  private String label;

  ChatActivity(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
