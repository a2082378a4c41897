/*
 * Builds the look of a black button as two parallel lists, which callers read through the ListPair
 * interface. Entry i of the components list pairs with entry i of the constraints list. The
 * entries are a nine-patch image style loaded from five per-state image folders, a border drawn in
 * five fill colours, and a text label using the loader's default font and colour.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class BlackButtonTheme implements ListPair {
   public static final RgbaColor FILL_DARKEST = new RgbaColor(0xff1d1d1d);
   public static final RgbaColor FILL_DARK = new RgbaColor(0xff303030);
   public static final RgbaColor FILL_MEDIUM = new RgbaColor(0xff5b5b5b);
   public static final RgbaColor FILL_LIGHT = new RgbaColor(0xff6d6d6d);
   /**
    * Holds the same value as FILL_DARK.
    */
   public static final RgbaColor FILL_PRESSED = new RgbaColor(0xff303030);

   /**
    * Each element lines up by index with the element at the same index in constraints, so both
    * lists must be added to in step.
    */
   private List components;
   private List constraints;

   public BlackButtonTheme(ImageLoader imageLoader, ProjectResources resources) {
      components = new ArrayList();
      constraints = new ArrayList();

      // Loaded through the static ImageLoader.load using the project resources; the imageLoader
      // instance is used only for the label's default font and colour.
      TextureUvs defaultImages = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_black_default/", resources);
      TextureUvs disabledImages = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_black_disabled/", resources);
      TextureUvs focusedImages = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_black_focused/", resources);
      TextureUvs pressedImages = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_black_pressed/", resources);
      TextureUvs rolloverImages = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_black_mouseover/", resources);

      // The five state images are passed in a different order from the order they were loaded. The
      // 12-pixel insets on every side set the nine-patch margins.
      NinePatchStyle buttonStyle = new NinePatchStyle(defaultImages, rolloverImages, focusedImages, pressedImages, disabledImages, null, new Insets(12, 12, 12, 12), RgbaColor.WHITE);

      StateImageBorder border = new StateImageBorder(
            BlackButtonTheme.FILL_PRESSED, BlackButtonTheme.FILL_LIGHT, BlackButtonTheme.FILL_MEDIUM, BlackButtonTheme.FILL_DARK, BlackButtonTheme.FILL_DARKEST);

      TextLabel contents = new TextLabel(imageLoader.getDefaultFont(), imageLoader.getDefaultColor(), 6);

      components.add(buttonStyle);
      constraints.add(new LayoutLevels(0, 2, 6));

      components.add(border);
      constraints.add(new LayoutLevels(1, 1, 1));

      components.add(contents);
      constraints.add(new LayoutLevels(4, 4, 6));
   }

   /**
    * @see ListPair#getKeys()
    */
   public List getKeys() {
      // The live list is returned, so callers see and can change the theme's own entries.
      return components;
   }

   /**
    * @see ListPair#getValues()
    */
   public List getValues() {
      return constraints;
   }
}
