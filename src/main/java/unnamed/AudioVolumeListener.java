package unnamed;

class AudioVolumeListener implements VolumeListener {
	final DebugFlags owner;

	AudioVolumeListener(DebugFlags debugFlags) {
		owner = debugFlags;
	}

	@Override
	public void onVolumeChanged(double volume) {
		owner.audio.setVolume(volume);
	}
}
