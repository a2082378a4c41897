package unnamed;

/** Sorts the server list by ping when clicked. */
class PingButtonListener implements ActionEventListener {
  /**
   * The screen that owns the list and its sort state; this listener keeps none.
   */
  final ServerListScreen owner;

  PingButtonListener(ServerListScreen serverList) {
    super();
    this.owner = serverList;
  }

  public void handle(ActionInfo action) {
    // Only button clicks act; both calls below get the PING field, and the order toggle runs first.
    if (action.getAction() == UiEventType.BUTTON_CLICKED) {
      // sort
      MapMarkerType field = MapMarkerType.PING;
      owner.toggleSortOrder(field);
      owner.sortBy(field);
    }
  }
}
