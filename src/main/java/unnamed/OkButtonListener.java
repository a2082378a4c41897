package unnamed;

class OkButtonListener implements PropertyWriter {
	
	final SettingsHolder2 owner;

	OkButtonListener(SettingsHolder2 settings) {
		owner = settings;
	}

	@Override
	public void applyValue(final DialogWindow window,
			final Object o, final String button) {
		// The window is hidden and removed for any button. Only "Ok", in any case, sets okPressed
		// and calls onOk.
		window.setVisible(false);
		if (button.equalsIgnoreCase("Ok")) {
			this.owner.okPressed = true;
			this.owner.onOk();
		}
		this.owner.panel.remove(window);
	}

}
