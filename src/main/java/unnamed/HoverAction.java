package unnamed;

/**
 * Delayed action to show a tooltip. This is used so that the user must hover
 * over a component for a certain period of time before the tooltip is
 * displayed.
 * 
 */
class HoverAction extends Delay {
  final Widget owner;

  /**
   * Creates a HoverAction with the given duration.
   * 
   * @param duration
   *          duration before the hover message is displayed
   */
  HoverAction(Widget widget, Duration duration) {
    super(duration);
    owner = widget;
  }

  @Override
  public void onExpire() {
    // The tooltip is shown only if the pointer is still over the widget when the delay runs out.
    if (owner.tooltip != null && owner.state == UiEventType.MOUSE_OVER) {
      owner.tooltip.setShown(true);
    }
  }
}
