/*
 * Collects shared text colours as static constants: four alias existing RgbaColor constants and
 * the last is built from an integer value.
 */
package unnamed;

public class ColorConstants {
	
	public static final RgbaColor WHITE_TEXT = RgbaColor.ORANGE;
	public static final RgbaColor GREY_TEXT = RgbaColor.RED;
	public static final RgbaColor GREEN_TEXT = RgbaColor.GREEN;
	public static final RgbaColor RED_TEXT = RgbaColor.BLUE;
	public static final RgbaColor ORANGE_TEXT = new RgbaColor(-24823);


}
