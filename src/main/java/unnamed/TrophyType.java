/*
 * Lists trophy kinds, each pairing a display label with a color, exposed both as public final
 * fields and through getters. Some share a color: both challenge kinds use orange text.
 */
package unnamed;

public enum TrophyType
{
    PLANE("Plane", ColorConstants.WHITE_TEXT), PERK_RED("Red Perk", ColorConstants.GREY_TEXT), PERK_GREEN(
            "Green Perk", ColorConstants.GREEN_TEXT), PERK_BLUE("Blue Perk",
            ColorConstants.RED_TEXT), CHALLENGE_PLANE("Plane Challenge",
            ColorConstants.ORANGE_TEXT), CHALLENGE_GENERAL(
            "General Challenge", ColorConstants.ORANGE_TEXT), RANK("Rank",
            RgbaColor.CYAN), NULL("NULL", RgbaColor.WHITE);

    public final String label;
    public final RgbaColor category;

    private TrophyType(String text, RgbaColor color)
    {
        label = text;
        category = color;
    }

    public String getLabel()
    {
        return label;
    }

    public RgbaColor getCategory()
    {
        return category;
    }
}
