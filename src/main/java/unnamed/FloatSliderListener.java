package unnamed;

class FloatSliderListener implements FloatCallback {
	final MapBase mapBase;

	FloatSliderListener(MapBase mapBase) {
		this.mapBase = mapBase;
	}

	/**
	 * Passes the slider value straight to onRenderBack.
	 */
	@Override
	public void onValue(float value) {
		mapBase.onRenderBack(value);
	}
}
