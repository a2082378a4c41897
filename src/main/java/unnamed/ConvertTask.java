/*
 * Converts audio files item by item for a progress task. A marker item saves the sound manager's
 * conversion progress. Any other item names a file in the sound directory, which is written as a
 * .wav under its base name into the converted directory.
 */
package unnamed;

import java.io.File;
import java.util.List;

class ConvertTask extends ProgressTask {
	final SoundManager owner;

	ConvertTask(SoundManager savePath, List items) {
		super(items);
		this.owner = savePath;
	}

	public boolean convertFile(String item, double percent) {

		boolean result = true;

		if (item.equals(".~*SAVE_PROGRESS*~.")) {
			owner.saveConvertProgress(owner.convertProgress);

			SoundManager.LOG.info("Audio system OGG to WAV conversion complete.");
		} else {
			// Construct source.
			File source = new File(owner.soundDir, item);

			// Construct destination.
			File destination = new File(owner.convertedDir, FileUtils.getBaseName(item) + ".wav");

			// Convert.
			try {
				destination.getParentFile().mkdirs();
				WavConverter.convertToWav(source, destination);
			} catch (Exception e) {
				// A failure is only logged, and the item still returns true.
				SoundManager.LOG.warn("Failed to convert " + source, e);
			}

		}

		return result;
	}

	@Override
	public boolean processItem(Object item, double percent) {
		return convertFile((String) item, percent);
	}
}
