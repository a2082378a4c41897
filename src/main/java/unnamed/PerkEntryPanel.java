/*
 * Lays out one perk row. It shows the perk's small icon, an optional rotating plane indicator when
 * the perk is tied to a plane type, and a wrapping text label holding the name and description.
 * `buildContents` creates the children once. `setSize` positions them each time the size changes.
 * `computePreferredSize` reports a size from the icon and label.
 */
package unnamed;

public class PerkEntryPanel extends ElementFactory
{
    private Game             game;
    private Unlockable          perk;
    private ImageComponent  bar;
    private TextPanel    label;
    private RotatingIndicator icon;
    /**
     * Largest indicator width over all plane types. `setSize` advances the label by this much, so
     * rows keep the same label offset whichever plane matches.
     */
    private int iconWidth = 0;
    private ElementFactory iconPanel;

    public PerkEntryPanel(Game game, Unlockable perk)
    {
        this.game = game;
        this.perk = perk;

        setFocusable(false);
        setClipping(false);

        buildContents();
        setSize(getPreferredSize());
    }

    private void buildContents()
    {
        // Only perks in the red-perk group look for plane indicators. All other perks get just the
        // icon and label.
        if (Catalog.byType.get(TrophyType.PERK_RED).contains(perk))
        {
            for (int i = 0; i < PlaneType.values.length; i++)
            {
                RotatingIndicator temp = new RotatingIndicator(game, new Selection(PlaneType.values[i], 0, 0, 0));
                if(temp.getWidth() > iconWidth)
                    iconWidth = temp.getWidth();

                if (Catalog.planePerks.get(PlaneType.values[i]).contains(perk))
                {
                    PlaneType type = PlaneType.values[i];
                    icon = new RotatingIndicator(game, new Selection(type, 0, 0, 0));
                    // An indicator panel is added for each plane type whose perk list contains
                    // this perk. The `icon` and `iconPanel` fields keep the last one found.
                    icon.setForced(true);

                    iconPanel = new ElementFactory();
                    iconPanel.setFocusable(false);
                    iconPanel.setClipping(false);
                    icon.setClipping(false);
                    iconPanel.addChild(icon);
                    addChild(iconPanel);
                    iconPanel.setSize(iconPanel.getPreferredSize());
                }
            }
        }

        // This local `icon` shadows the indicator field, which keeps its value.
        ImageRegion icon = Catalog.getSmallIcon(game.getResources(), perk);
        bar = new ImageComponent(icon);
        addChild(bar);

        label = new TextPanel();
        updateLabel();
        label.setWrapping(true);
        // Starts the label 5 px right of the icon. `setSize` recomputes this position once the
        // size is known.
        label.setPosition(bar.getWidth() + 5, 0);
        addChild(label);
    }

    private void updateLabel()
    {
        label.setText("");
        label.append3(perk.getName());
        // Inserts a colour tag between the name and the " - " separator.
        label.append2(MarkupParser.colorTag(new RgbaColor(0xFF002693)), false);
        label.append3(" - ");
        label.append3(perk.getDescription());
    }

    public void setSize(int width, int height)
    {
        super.setSize(width, height);

        // Skips layout when called before `buildContents` has created the bar icon.
        if (bar == null)
            return;

        int dx = 0, dy = 0;

        int cHeight = getContentSize().height;

        // Centres the icon vertically. For example, a content height of 40 and an icon height of
        // 24 give y = 8.
        int y = (cHeight - bar.getHeight()) / 2;
        bar.setPosition(dx, y);

        dx += bar.getWidth();

        if(icon != null)
        {
            // The indicator starts 15 px back, overlapping the icon's right edge. The label then
            // moves right by the widest indicator.
            dx -= 15;
            int temp = (cHeight - icon.getHeight()) / 2;
            iconPanel.setPosition(dx, 1);
            icon.setPosition(0, temp-1);
            dx += iconWidth;
        }

        label.setText("");
        // Sets the label width to the remaining space before refilling the text, so wrapping is
        // computed against that width. Its preferred size then gives the real height.
        label.setSize(getContentSize().width - dx, 1);
        updateLabel();
        label.setSize(label.getPreferredSize());

        y = (cHeight - label.getHeight()) / 2;
        label.setPosition(dx, y);
    }

    protected void computePreferredSize()
    {
        super.computePreferredSize();

        if (bar == null || label == null)
            return;

        // Height comes from the icon alone. Width is icon plus the 5 px gap plus the label's
        // preferred width.
        preferredSize.height = bar.getPreferredSize().height;
        preferredSize.width = bar.getWidth() + 5;
        preferredSize.width += label.getPreferredSize().width;
    }
}
