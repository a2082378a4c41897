/*
 * Orders chat panels by their users through FriendsPanel.friendComparator; the same reference
 * compares equal and null panels sort first. Arguments that are not panels fail the cast in
 * compare.
 */
package unnamed;

import java.util.Comparator;

class SortKeyComparator implements Comparator {
  public int compareItems(UserChatPanel left, UserChatPanel right) {
    if (left == right)
      return 0;
    if (left == null)
      return -1;
    if (right == null)
      return 1;
    return FriendsPanel.friendComparator.compare(
                                       left.getUser(), right.getUser());
  }

  public int compare(Object arg0, Object arg1) {
    return compareItems((UserChatPanel) arg0, (UserChatPanel) arg1);
  }
}
