/*
 * Records an image's size and whether it has any non-zero RGB data or any alpha below 255, found
 * by scanning the pixels. The result is saved as XML through CODEC, and load reads it back.
 */
package unnamed;

import java.io.File;

public class ImageMetaData {

	public final static BotProvider CODEC = new ImageMetaDataCodec();
	public final static ImageMetaData DEFAULT;
	int width;
	int height;
	boolean hasAlpha;
	boolean hasColor;

	public static ImageMetaData createAndSave(RawImage image, File destination) {
		ImageMetaData result = new ImageMetaData();
		result.width = image.getWidth();
		result.height = image.getHeight();
		byte[] pixels = image.getPixels();
		// Pixels are read in groups of four bytes with alpha last, so the array length must be a
		// multiple of four.
		for (int i = 0; i < pixels.length; i += 4) {
			if (pixels[i] != 0 || pixels[i + 1] != 0 || pixels[i + 2] != 0)
				result.hasColor = true;
			if (pixels[i + 3] != (byte) 255)
				result.hasAlpha = true;
		}
		XmlUtils.saveObject(destination, result, CODEC);
		return result;
	}

	public static ImageMetaData load(File source) {
		return (ImageMetaData) XmlUtils.loadObject(source, CODEC);
	}

	public boolean isAlpha() {
		return hasAlpha;
	}

	public boolean hasColorData() {
		return hasColor;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	static {
		// DEFAULT describes a 32 by 32 image with both the alpha and color flags set.
		DEFAULT = new ImageMetaData();
		DEFAULT.hasAlpha = true;
		DEFAULT.hasColor = true;
		DEFAULT.width = 32;
		DEFAULT.height = 32;
	}
}
