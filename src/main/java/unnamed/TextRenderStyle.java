package unnamed;

/**
 * The supported rendering styles
 */
public enum TextRenderStyle
{
    SIMPLE("simple"),
    OUTLINE("outline"),
    DROP_SHADOW("dropshadow"),
    ANTIALIAS("antialias");

    /** The name of this style */
    public final String label;

    TextRenderStyle(String label)
    {
        this.label = label;
    }
}
