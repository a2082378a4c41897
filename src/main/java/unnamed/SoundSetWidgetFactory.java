/*
 * Stores the arguments for a SoundSetWidget and builds a new widget from them for the given game
 * on every create call.
 */
package unnamed;

class SoundSetWidgetFactory implements ViewFactory {

	private final int index;
	private final IntRangeEntry settings;
	private final SoundSet resource;
	private final int width;
	private final int height;
	
	SoundSetWidgetFactory(int index, IntRangeEntry settings, SoundSet resource, int width, int height) {
		this.index = index;
		this.settings = settings;
		this.resource = resource;
		this.width = width;
		this.height = height;
	}

	public ChallengeReward create(Game g) {
		SoundSetWidget widget = new SoundSetWidget(g, index, settings, resource, width, height);
		return widget;
	}

}
