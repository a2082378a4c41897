package unnamed;

/**
	 * Hides the challenge notification window and marks the notifier
	 * inactive once the status operation ends, however it ends.
	 */
	class ChallengeStatusListener implements StatusListener
	{
		final ChallengeNotifier owner;

		private final UiWindow panel;
		
		ChallengeStatusListener(ChallengeNotifier i, UiWindow y)
		{
			owner = i;
			panel = y;
		}

		/**
		 * Every callback hides the window and marks the notifier inactive, so the first event of
		 * any kind ends the notification.
		 */
		public void onStop()
		{
			panel.setVisible(false);
			owner.active = false;
		}

		public void onStart()
		{
			panel.setVisible(false);
			owner.active = false;
		}
		
		@Override
		public void onStatus(String type, String message)
		{
			panel.setVisible(false);
			owner.active = false;
		}
	}
