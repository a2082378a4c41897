/*
 * An inert widget tied to a progress bar: it paints nothing and declines every key press.
 */
package unnamed;

class FixedSizeItem extends Widget {

	final ProgressBarWidget parent3;

	FixedSizeItem(ProgressBarWidget parent) {
		this.parent3 = parent;
	}

	/**
	 * Returns false.
	 *
	 * @see Widget#handleKeyPress(int)
	 */
	@Override
	public boolean handleKeyPress(int key) {
		return false;
	}


	@Override
	protected void paint(float alpha) {
		// no-op
	}
}
