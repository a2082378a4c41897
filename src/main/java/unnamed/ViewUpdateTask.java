package unnamed;

/**
 * Responsible for checking a scrollable container periodically to see if it is at
 * either end. Calls out to the listener that's been attached to notify the owner.
 */
class ViewUpdateTask extends Delay
{
  final ScrollableContainer container;

  ViewUpdateTask(ScrollableContainer container, Duration delay, boolean repeat) {
    super(delay, repeat);
    this.container = container;
  }

  @Override
  public void tick()
  {
    // Checks only while the container is shown and active and its content is hidden.
    if ((container.isVisible()) && (container.isEnabled()) && (!container.content.isVisible())) {
      boolean isOverflowing = false;
      if ((container.orientation == Orientation.HORIZONTAL) && (container.mouseX > container.content.getSize().width)) {
        isOverflowing = true;
      } else if ((container.orientation == Orientation.VERTICAL) && (container.mouseY > container.content.getSize().height)) {
        isOverflowing = true;
      }

      // The listener fires only when the overflow state matches movingBackward, and only if a
      // listener is set.
      if ((container.listener != null) && (container.movingBackward == isOverflowing)) {
        container.listener.setSize(container.mouseX, container.mouseY, isOverflowing);
      }
    }

    // Re-arms itself every tick using the container's frame delay, so it keeps running whatever
    // the repeat flag.
    reset(TimeUnits.framesFromMillis(container.frameDelay));
    reset();
  }
}
