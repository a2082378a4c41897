package unnamed;

/**
	 * Shows the options screen again and re-enables its tabs once the status operation ends.
	 */
	class OptionsStatusListener implements StatusListener
	{
		final OptionsScreen owner;

		OptionsStatusListener(final OptionsScreen nv)
		{
			owner = nv;
		}

		/**
		 * Status text is ignored; only start and stop restore the screen.
		 */
		@Override
		public void onStatus(String title, String message)
		{
		}

		/**
		 * Start is handled like stop, so the screen is never left hidden with its tabs disabled.
		 */
		@Override
		public void onStart()
		{
			onStop();
		}

		@Override
		public void onStop()
		{
			owner.setShown(true);
			owner.setTabsEnabled(true);
		}
	}
