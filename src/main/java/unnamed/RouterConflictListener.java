/*
 * A dialog callback that always disables the dialog. Then it opens the router's port-forwarding
 * URL, but only when the chosen text equals the fix option and a router was supplied.
 */
package unnamed;

class RouterConflictListener implements PropertyWriter {
  final ServerList parentPanel;
  private final PortForwardManager router;

  RouterConflictListener(
      ServerList result,
      PortForwardManager router) {
    this.parentPanel = result;
    this.router = router;
  }

  public void applyValue(
      DialogWindow dialogWindow,
      Object value,
      String textField) {

    dialogWindow.setEnabled(false);
    if (Comparisons.equalNullSafe((Object) "Fix Router Conflict", (Object) textField) && router != null) {
      Game.openUrl(router.getForwardUrl());
    }
  }
}
