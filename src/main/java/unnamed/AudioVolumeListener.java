/*
 * Feeds each changed volume value into the owner's ping graph as a new sample.
 */
package unnamed;

class AudioVolumeListener implements DoubleListener {
	final Colors owner;

	AudioVolumeListener(Colors debugFlags) {
		owner = debugFlags;
	}

	@Override
	public void onChange(double volume) {
		owner.pingGraph.add(volume);
	}
}
