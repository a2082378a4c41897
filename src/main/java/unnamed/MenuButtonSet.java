/*
 * Assembles a button look from three parts. The background is a nine-patch style whose images come
 * from four subfolders of one directory. The border is a StateImageBorder built from four of the
 * grey constants. The text is a TextLabel that takes the loader's font and text colour. Each part
 * is added together with a LayoutLevels entry, and the pairs stay fixed after construction.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the button look as parallel lists: components in getKeys, their LayoutLevels layouts in
 * getValues, matched by index.
 */
public class MenuButtonSet implements ListPair {

    public static final RgbaColor COLOR_NEAR_BLACK = new RgbaColor( 0xFF1D1D1D );
    public static final RgbaColor COLOR_CHARCOAL = new RgbaColor( 0xFF5B5B5B );
    public static final RgbaColor COLOR_SLATE = new RgbaColor( 0xFF6D6D6D );
    public static final RgbaColor COLOR_STEEL = new RgbaColor( 0xFF303030 );

    /**
     * Every add to components is followed by exactly one add to layouts, and that pairing lets
     * getKeys and getValues line up by index.
     */
    private List components;
    private List layouts;

    public MenuButtonSet( ImageLoader imageLoader, ProjectResources resources ) {
        this.components = new ArrayList();
        this.layouts = new ArrayList();

        // button background:
        NinePatchStyle buttonStyle;
        {
            // Each button state's images load from a subfolder of this root using the given
            // resources.
            String root = "images/altitude_ui_images/ui/components/button/";
            TextureUvs buttonDefault = ImageLoader.load( root + "button_black_default/",
                                                               resources );
            TextureUvs buttonDisabled = ImageLoader.load( root + "button_black_disabled/",
                                                                resources );
            TextureUvs buttonActive = ImageLoader.load( root + "button_black_pressed/",
                                                              resources );
            TextureUvs buttonFocused = ImageLoader.load( root + "button_black_focused/",
                                                               resources );
            // The nine-patch uses the same inset of 12 on every side.
            Insets padding = new Insets( 12, 12, 12, 12 );
            // The default images fill both the first and third image slots. The slot after
            // disabled is null, and the final colour is white.
            buttonStyle = new NinePatchStyle( buttonDefault,
                                           buttonFocused,
                                           buttonDefault,
                                           buttonActive,
                                           buttonDisabled,
                                           null,
                                           padding,
                                           RgbaColor.WHITE );
        }
        // button border:
        StateImageBorder buttonBorder = new StateImageBorder( COLOR_STEEL,
                                                              COLOR_SLATE,
                                                              COLOR_STEEL,
                                                              COLOR_CHARCOAL,
                                                              COLOR_NEAR_BLACK );

        // button text:
        TextLabel buttonText = new TextLabel( imageLoader.getFont(), imageLoader.getTextColor(), 6 );

        // construct:
        components.add( buttonStyle );
        // Add order fixes the indices: the background is 0, the border 1 and the text 2.
        layouts.add( new LayoutLevels( 0, 2, 6 ) );
        components.add( buttonBorder );
        layouts.add( new LayoutLevels( 1, 1, 1 ) );
        components.add( buttonText );
        layouts.add( new LayoutLevels( 4, 4, 6 ) );
    }

    /**
     * Returns the field itself, so a caller who adds to it without also adding to getValues breaks
     * the index pairing.
     */
    public List getKeys() {
        return components;
    }

    public List getValues() {
        return layouts;
    }

}
