/*
 * Shows the menu's animator when the window becomes invisible with no refresh pending, also
 * marking the tutorial shown and calling canClose. Hides the animator when the window becomes
 * visible.
 */
package unnamed;

class WindowVisibilityListener implements ActionEventListener
{
	final MainMenu panel;

	WindowVisibilityListener(MainMenu menu)
		{
		super();
		panel = menu;
		}

	public void handle(ActionInfo info)
	{
	  if(info.getAction() == UiEventType.WINDOW_INVISIBLE
	          && !panel.pendingRefresh)
    {
      panel.tutorialShown = true;
      panel.animator.setVisible(true);
      panel.animator.canClose();
    }
    else if(info.getAction() == UiEventType.WINDOW_VISIBLE)
    {
      panel.animator.setVisible(false);
    }
	}
}
