/*
 * Paints a filled rectangle whose color follows the widget's state, with an optional overlay color
 * for toggle buttons and insets that shrink the fill. The shorter constructors chain to the
 * five-color one and fill the missing states from fill.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * Border that fills its area with a color chosen by the widget's state.
 */
public class StateImageBorder extends LayoutContainer {
    /**
     * setFills replaces all five state colors but leaves overlayFill, which only the six-argument
     * constructor sets.
     */
    private RgbaColor defaultFill;
    private RgbaColor disabledFill;
    private RgbaColor focusedFill;
    private RgbaColor hoverFill;
    private RgbaColor pressedFill;
    private RgbaColor overlayFill;
    private Insets padding2 = new Insets( 0,0,0,0);

    public StateImageBorder( RgbaColor fill) {
        this( fill, fill);
    }

    public StateImageBorder( RgbaColor fill, RgbaColor disabledFill) {
        this( fill, disabledFill, fill);
    }

    public StateImageBorder( RgbaColor fill, RgbaColor disabledFill, RgbaColor focusedFill) {
        // Example: (fill, disabled, focused) leaves hover and pressed equal to fill; with one
        // color every state uses it.
        this( fill, disabledFill, focusedFill, fill, fill);
    }

    public StateImageBorder( RgbaColor defaultFill, RgbaColor disabledFill, RgbaColor focusedFill, RgbaColor hoverFill, RgbaColor pressedFill) {
        this.defaultFill = defaultFill;
        this.disabledFill = disabledFill;
        this.focusedFill = focusedFill;
        this.hoverFill = hoverFill;
        this.pressedFill = pressedFill;
    }

    public StateImageBorder( RgbaColor fill,
            RgbaColor disabledFill,
            RgbaColor focusedFill,
            RgbaColor hoverFill,
            RgbaColor pressedFill,
            RgbaColor overlayFill)
    {
        this( fill, disabledFill, focusedFill, hoverFill, pressedFill);
        this.overlayFill = overlayFill;
    }

    public void paintSelf( float alpha, Dimension size, Widget widget) {
        // A state outside these five sets no color, so the fill uses whatever color was last set.
        switch( widget.getState())
        {
            case DEFAULT:
                GlDraw.setColor( this.defaultFill);
                break;

            case MOUSE_OVER:
                GlDraw.setColor( this.hoverFill);
                break;

            case FOCUSED:
                GlDraw.setColor( this.focusedFill);
                break;

            case PRESSED:
                GlDraw.setColor( this.pressedFill);
                break;

            case DISABLED:
                GlDraw.setColor( this.disabledFill);
                break;

            default:
                break;
        }

        if( this.overlayFill != null)
        {
            // The overlay replaces the state color only for a ToggleButton whose fireFocusGained()
            // returns true.
            if( widget instanceof ToggleButton && ((ToggleButton)widget).fireFocusGained())
                GlDraw.setColor( this.overlayFill);
        }

        // The left and bottom insets move the start inward, and the right and top insets are
        // subtracted from the size; all are zero until setPadding.
        GlDraw.fillRect( 0 + this.padding2.left, 0 + this.padding2.bottom, size.width - this.padding2.right, size.height - this.padding2.top);
    }

    public void prepare() {
    }

    public void setAllFills( RgbaColor fill) {
        setFills( fill, fill, fill, fill, fill);
    }

    public void setFills( RgbaColor defaultFill, RgbaColor disabledFill, RgbaColor focusedFill, RgbaColor hoverFill, RgbaColor pressedFill) {
        this.defaultFill = defaultFill;
        this.disabledFill = disabledFill;
        this.focusedFill = focusedFill;
        this.hoverFill = hoverFill;
        this.pressedFill = pressedFill;
    }

    public RgbaColor getDefaultFill() {
        return defaultFill;
    }

    public void setDisabledFill( RgbaColor disabledFill) {
        this.disabledFill = disabledFill;
    }

    public void setPadding( Insets padding) {
        // Values are copied into the existing Insets in top, left, bottom, right order, so later
        // changes to the passed object have no effect.
        padding2.set( padding.top, padding.left, padding.bottom, padding.right);
    }
}
