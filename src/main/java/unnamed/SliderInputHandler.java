/*
 * Scrolls a ScrollPane vertically from UI controls: each button press steps by the view's layout
 * weight, one handler in each direction, a toggle moves by the extent height minus one step, and a
 * 0–100 value sets the position within the scrollable range.
 */
package unnamed;

class SliderInputHandler implements ControlListener {
  final ScrollPane controller;

  SliderInputHandler(ScrollPane scrollPane) {
    this.controller = scrollPane;
  }

  public void onEvent(ActionInfo event) {
    if (event.getAction() == UiEventType.BUTTON_PRESSED) {
      this.controller.scrollVertically(this.controller.view.getLayoutWeight());
    }
  }

  public void onAction(ActionInfo event) {
    if (event.getAction() == UiEventType.BUTTON_PRESSED) {
      this.controller.scrollVertically(-this.controller.view.getLayoutWeight());
    }
  }

  public void onValueChanged(float value) {
    // Maps a percentage onto viewSize.height minus extent.height: a view of 500, an extent of 200
    // and a value of 50 give y 150, truncated to int.
    this.controller.viewPosition.y = (int) ((this.controller.viewSize.height - this.controller.extent.height) * value / 100.0F);
    this.controller.syncView();
  }

  public void onToggle(boolean on) {
    if (on) {
      this.controller.scrollVertically(this.controller.extent.height - this.controller.view.getLayoutWeight());
    } else {
      this.controller.scrollVertically(-this.controller.extent.height + this.controller.view.getLayoutWeight());
    }
  }
}
