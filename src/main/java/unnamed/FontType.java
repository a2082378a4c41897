/*
 * Central registry of the game's text styles, built once during class initialization. Each
 * RenderStyle constant passes through createFontSpec and lands in ALL_FONTS, and each TextureKey
 * constant passes through a descriptor factory into ALL_STYLES, so both lists fill in declaration
 * order. The role names further down are aliases of those same objects and add no list entries.
 * Static initializers run top to bottom, so both lists and NONE must stay declared above the first
 * constant that uses them.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FontType {

	/**
	 * Default glyph set: punctuation, space, tab, both alphabets, digits and further symbols,
	 * collected by parseCharSet into a sorted set of characters.
	 */
	public final static Set CHARSET = parseCharSet("[]\\;',./{}|:\"<>? \t"
			+ "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			+ "`1234567890-=~!@#$%^&*()_+");

	/**
	 * Receives every RenderStyle made by createFontSpec, thirteen in all; it must be initialized
	 * before the first createFontSpec call or that call would hit null.
	 */
	public static final List ALL_FONTS = new ArrayList();

	/**
	 * No effects: the set a font descriptor gets when none is given. Declared above the first
	 * descriptor, which reads it while it is built.
	 */
	public static final Set NONE = Collections.EMPTY_SET;

	/**
	 * Receives every TextureKey made by the descriptor factories, eleven in all, in declaration
	 * order; the same ordering rule as ALL_FONTS applies.
	 */
	public static final List ALL_STYLES = new ArrayList();

	/**
	 * RenderStyle constants take a face name, point size, style and text render mode; only these
	 * are reachable through ALL_FONTS.
	 */
	public static final RenderStyle ARIAL_11 = createFontSpec("Arial", 11,
			FontStyle.PLAIN, TextRenderStyle.SIMPLE);

	public static final RenderStyle ARIAL_15 = createFontSpec("Arial", 15,
			FontStyle.PLAIN, TextRenderStyle.SIMPLE);

	public static final RenderStyle ARIAL_18 = createFontSpec("Arial", 18,
			FontStyle.PLAIN, TextRenderStyle.SIMPLE);

	public static final RenderStyle ARIAL_18_OUTLINE = createFontSpec("Arial", 18,
			FontStyle.PLAIN, TextRenderStyle.OUTLINE);

	public static final RenderStyle VERDANA_11_BOLD = createFontSpec("Verdana", 11,
			FontStyle.BOLD, TextRenderStyle.OUTLINE);

	public static final RenderStyle VERDANA_16_BOLD = createFontSpec("Verdana", 16,
			FontStyle.BOLD, TextRenderStyle.OUTLINE);

	public static final RenderStyle COURIER_18_BOLD = createFontSpec(
			"Courier New", 18, FontStyle.BOLD, TextRenderStyle.SIMPLE);

	public static final RenderStyle VERDANA_22 = createFontSpec("Verdana", 22,
			FontStyle.PLAIN, TextRenderStyle.ANTIALIAS);

	public static final RenderStyle BLAMBOT_15 = createFontSpec("Blambot Casual",
			15, FontStyle.PLAIN, TextRenderStyle.ANTIALIAS);

	public static final RenderStyle BLAMBOT_22_BOLD = createFontSpec(
			"Blambot Casual", 22, FontStyle.BOLD, TextRenderStyle.ANTIALIAS);

	public static final RenderStyle BLAMBOT_22 = createFontSpec("Blambot Casual",
			22, FontStyle.PLAIN, TextRenderStyle.ANTIALIAS);

	public static final RenderStyle BLAMBOT_28 = createFontSpec("Blambot Casual",
			28, FontStyle.PLAIN, TextRenderStyle.ANTIALIAS);

	public static final RenderStyle BLAMBOT_30_BOLD = createFontSpec(
			"Blambot Casual", 30, FontStyle.BOLD, TextRenderStyle.ANTIALIAS);

	/**
	 * Built with explicit crisp antialiasing, white fill, a border width of 1 and a black border.
	 */
	public static final TextureKey BLAMBOT_19_BOLD_CRISP =
			createFontDescriptorFull("Blambot Casual", 19, FontWeight.BOLD,
					AntiAliasMode.CRISP, Color.WHITE, 1, Color.BLACK);

	/**
	 * The trailing argument is the border size: 1 here, 0 for BLAMBOT_33 and BLAMBOT_40, 2 for
	 * BLAMBOT_33_BOLD, BLAMBOT_44 and BLAMBOT_56.
	 */
	public static final TextureKey BLAMBOT_24 = createFontDescriptor(
			"Blambot Casual", 24, FontWeight.REGULAR, 1);

	public static final TextureKey BLAMBOT_26_BOLD_CRISP =
			createFontDescriptorFull("Blambot Casual", 26, FontWeight.BOLD,
					AntiAliasMode.CRISP, Color.WHITE, 1, Color.BLACK);

	public static final TextureKey BLAMBOT_30 = createFontDescriptor(
			"Blambot Casual", 30, FontWeight.REGULAR, 1);

	public static final TextureKey BLAMBOT_33 = createFontDescriptor(
			"Blambot Casual", 33, FontWeight.REGULAR, 0);

	public static final TextureKey BLAMBOT_33_BOLD = createFontDescriptor(
			"Blambot Casual", 33, FontWeight.BOLD, 2);

	/**
	 * Fill and border colours are given as packed integers and converted to AWT colours; the
	 * border width is 2.
	 */
	public static final TextureKey BLAMBOT_33_BOLD_CRISP =
			createFontDescriptorFull("Blambot Casual", 33, FontWeight.BOLD,
					AntiAliasMode.CRISP, new RgbaColor(0xFF11418D).toAwtColor(),
					2, new RgbaColor(0xFFC1BAB4).toAwtColor());

	public static final TextureKey BLAMBOT_40 = createFontDescriptor(
			"Blambot Casual", 40, FontWeight.REGULAR, 0);

	public static final TextureKey BLAMBOT_44 = createFontDescriptor(
			"Blambot Casual", 44, FontWeight.REGULAR, 2);

	public static final TextureKey BLAMBOT_56 = createFontDescriptor(
			"Blambot Casual", 56, FontWeight.REGULAR, 2);

	/**
	 * Restricts this descriptor's glyphs to the distinct characters of "Editing ", seven after
	 * parseCharSet collapses the repeated i; the charset factory also fixes crisp antialiasing,
	 * white fill and a black border.
	 */
	public static final TextureKey EDITING =
			createFontDescriptor("Blambot Casual", 70, FontWeight.REGULAR, 0,
					parseCharSet("Editing "));

	// The fonts by their use in the game and the UI.

	public static final TextureKey SMALL = BLAMBOT_19_BOLD_CRISP;
	/**
	 * All aliases but EDITOR share TextureKey descriptors, so changing one descriptor changes
	 * every role pointing at it; LABEL, NAME, TOOLTIP and the others here all follow
	 * BLAMBOT_19_BOLD_CRISP.
	 */
	public static final TextureKey LABEL = BLAMBOT_19_BOLD_CRISP;
	public static final TextureKey NAME = BLAMBOT_19_BOLD_CRISP;
	public static final TextureKey LEVEL = BLAMBOT_19_BOLD_CRISP;
	public static final TextureKey TOOLTIP = BLAMBOT_19_BOLD_CRISP;
	public static final TextureKey HINT = BLAMBOT_19_BOLD_CRISP;
	public static final TextureKey DEBUG = BLAMBOT_19_BOLD_CRISP;
	public static final TextureKey DEFAULT = BLAMBOT_24;
	public static final TextureKey REGULAR = BLAMBOT_24;
	public static final TextureKey PLAIN = BLAMBOT_24;
	public static final TextureKey TEXT = BLAMBOT_24;
	public static final TextureKey BODY = BLAMBOT_24;
	public static final TextureKey BODY_WIDE = BLAMBOT_24;
	public static final TextureKey HELP_TEXT = BLAMBOT_24;
	public static final TextureKey LINK = BLAMBOT_24;
	public static final TextureKey HUD = BLAMBOT_24;
	public static final TextureKey MEDIUM = BLAMBOT_26_BOLD_CRISP;
	public static final TextureKey SUBTITLE = BLAMBOT_26_BOLD_CRISP;
	public static final TextureKey KEY = BLAMBOT_26_BOLD_CRISP;
	public static final TextureKey HEADER = BLAMBOT_30;
	public static final TextureKey HEADING = BLAMBOT_30;
	public static final TextureKey MENU = BLAMBOT_30;
	public static final TextureKey TITLE = BLAMBOT_33_BOLD;
	public static final TextureKey RESPAWN = BLAMBOT_33_BOLD_CRISP;
	public static final TextureKey TIMER = BLAMBOT_40;
	public static final TextureKey LARGE = BLAMBOT_44;
	/**
	 * BANNER inherits EDITING's reduced character set.
	 */
	public static final TextureKey BANNER = EDITING;
	/**
	 * The only alias of a RenderStyle rather than a TextureKey.
	 */
	public static final RenderStyle EDITOR = ARIAL_11;

	/**
	 * Builds the style and appends it to ALL_FONTS before returning it, so each constant is listed
	 * exactly once.
	 */
	private static RenderStyle createFontSpec(String name, int size,
			FontStyle style, TextRenderStyle aaMode) {
		RenderStyle retn = new RenderStyle(name, size, style, aaMode);
		ALL_FONTS.add(retn);
		return retn;
	}

	/**
	 * This overload passes only the name, size, weight and border, leaving the rest to
	 * TextureKey's constructor.
	 */
	private static TextureKey createFontDescriptor(String name, int size,
			FontWeight weight, int borderSize) {
		TextureKey retn = new TextureKey(name, size, weight,
				borderSize);
		ALL_STYLES.add(retn);
		return retn;
	}

	/**
	 * Fixes crisp antialiasing, white fill and black border, passes charSet through, and registers
	 * the result in ALL_STYLES.
	 */
	private static TextureKey createFontDescriptor(String name, int size,
			FontWeight weight, int borderSize, Set charSet) {
		TextureKey retn = new TextureKey(name, size, weight,
				AntiAliasMode.CRISP, Color.WHITE, borderSize, Color.BLACK,
				charSet);
		ALL_STYLES.add(retn);
		return retn;
	}

	/**
	 * Every visual parameter comes from the caller; the result is appended to ALL_STYLES.
	 */
	private static TextureKey createFontDescriptorFull(String name, int size,
			FontWeight weight, AntiAliasMode aaMode, Color fontColor,
			int borderWidth, Color borderColor) {
		TextureKey retn = new TextureKey(name, size, weight, aaMode,
				fontColor, borderWidth, borderColor);
		ALL_STYLES.add(retn);
		return retn;
	}

	/**
	 * Adds each character of the string to a TreeSet, so duplicates collapse and iteration follows
	 * character order; an empty string gives an empty set and a null string throws
	 * NullPointerException.
	 */
	public static Set parseCharSet(String string) {
		Set set = new TreeSet();
		for (int i = 0; i < string.length(); i++) {
			set.add(string.charAt(i));
		}
		return set;
	}

}
