package unnamed;

class FloatSliderListener implements FloatCallback {
	final MapBase mapBase;

	FloatSliderListener(MapBase mapBase) {
		this.mapBase = mapBase;
	}

	/**
	 * Passes the slider value straight to renderBackAt.
	 */
	@Override
	public void onValue(float value) {
		mapBase.renderBackAt(value);
	}
}
