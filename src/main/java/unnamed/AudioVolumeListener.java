package unnamed;

class AudioVolumeListener implements VolumeListener {
	final Colors owner;

	AudioVolumeListener(Colors debugFlags) {
		owner = debugFlags;
	}

	@Override
	public void onVolumeChanged(double volume) {
		owner.audio.setVolume(volume);
	}
}
