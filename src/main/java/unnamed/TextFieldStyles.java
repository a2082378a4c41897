/*
 * Loads the border textures and text colours for text fields from the project resources and
 * exposes them as lists. The default pair goes into styles, with matching paddings at the same
 * index, and the black pair goes into blackStyles. The constructor fills both lists, and
 * getSpacing returns the same list as getPaddings.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class TextFieldStyles {

	/**
	 * styles and paddings run in parallel: index 0 holds the nine-patch border with padding (0, 2,
	 * 6), and index 1 holds the colour set with padding (1, 1, 1).
	 */
	private List styles = new ArrayList();
	private List paddings = new ArrayList();
	private NinePatchStyle defaultStyle;
	private StateImageBorder colorStyle;
	/**
	 * Holds exactly two entries in a fixed order, the black NinePatchStyle and then its StateImageBorder,
	 * so readers index by position.
	 */
	private List blackStyles = new ArrayList();
	
	public TextFieldStyles(ProjectResources w) {
		initDefaultStyles(w);
		initBlackStyles(w);
	}
	
	private void initDefaultStyles(ProjectResources w) {
		TextureUvs defaultBorder = ImageLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_default_border/", w);
		TextureUvs disabledBorder = ImageLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_disabled_border/", w);
		TextureUvs focusedBorder = ImageLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_focused_border/", w);
		TextureUvs pressedBorder = ImageLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_pressed_border/", w);
		
		// The focused border is passed twice, in the second and third slots; the insets are 4 on
		// every side.
		defaultStyle = new NinePatchStyle(defaultBorder, focusedBorder, focusedBorder, pressedBorder, disabledBorder, null, new Insets(4,4,4,4), RgbaColor.WHITE);
		
		int shadowColor = -4577755;
		int lightShadowColor = -5000269;
		int focusedBackgroundColor = -2355195;
		
		RgbaColor defaultTextColor = new RgbaColor(shadowColor);
		RgbaColor disabledTextColor = new RgbaColor(lightShadowColor);
		RgbaColor focusedTextColor = new RgbaColor(focusedBackgroundColor);
		// The focused colour fills the last three slots, so only the first two states get their
		// own colour.
		colorStyle = new StateImageBorder(defaultTextColor, disabledTextColor, focusedTextColor, focusedTextColor, focusedTextColor);
		
		styles.add(defaultStyle);
		paddings.add(new LayoutLevels(0, 2, 6));
		styles.add(colorStyle);
		paddings.add(new LayoutLevels(1, 1, 1));
	}

	private void initBlackStyles(ProjectResources w) {
		TextureUvs blackDefault = ImageLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_black_default/", w);
		TextureUvs blackDisabled = ImageLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_black_disabled/", w);
		TextureUvs blackFocused = ImageLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_black_focused/", w);
		TextureUvs blackPressed = ImageLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_black_pressed/", w);
		
		// Built like the default style, with each black texture in the slot its default
		// counterpart uses.
		NinePatchStyle blackStyle = new NinePatchStyle(blackDefault, blackFocused, blackFocused, blackPressed, blackDisabled, null, new Insets(4,4,4,4), RgbaColor.WHITE);
		
		int lightShadowColor = -5000269;
		int defaultTextColor = -14540254;
		int pressedTextColor = -13421773;
		
		RgbaColor blackDefaultColor = new RgbaColor(defaultTextColor);
		RgbaColor disabledColor = new RgbaColor(lightShadowColor);
		RgbaColor pressedColor = new RgbaColor(pressedTextColor);
		
		// pressedColor fills the last three slots, as focusedTextColor does in the default set.
		StateImageBorder blackColors = new StateImageBorder(blackDefaultColor, disabledColor, pressedColor, pressedColor, pressedColor);
		
		blackStyles.add(blackStyle);
		blackStyles.add(blackColors);
	}
	
	/**
	 * Returns the live list, not a copy, so a caller's changes are seen by every later reader.
	 */
	public List getStyles() {
		return styles;
	}

	public List getPaddings() {
		return paddings;
	}

	public StateImageBorder getColorStyle() {
		return colorStyle;
	}

	public List getBlackStyles() {
		return blackStyles;
	}

	public List getSpacing() {
		return paddings;
	}
	
}
