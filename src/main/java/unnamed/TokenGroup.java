/*
 * Groups a list of text tokens and, after measure, lets their ColorNode members be faded together
 * through one shared alpha. It takes no space and draws nothing itself, and hit queries return
 * just this group.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TokenGroup extends TextNode
{
    protected List tokens;
    /**
     * Filled by measure with the ColorNode tokens; setTimeScale reaches only nodes collected here.
     */
    protected List nodes = new ObjectArrayList();
    float timeScale;

    public TokenGroup(List tokens)
    {
        this.tokens = tokens;
    }

    @Override
    public String toString()
    {
        // Prints the tokens comma-separated inside "<mgrTok ...>".
        StringBuilder sb = new StringBuilder();
        sb.append("<mgrTok ");
        for (int i = 0; i < tokens.size(); ++i)
        {
            if (i > 0) { sb.append(", "); }
            sb.append(tokens.get(i));
        }
        sb.append(">");
        return sb.toString();
    }

    @Override
    public void measure()
    {
        // Only ColorNode tokens are kept; timeScale ends up holding the last node's value.
        for (Iterator it= tokens.iterator(); it.hasNext();)
        {
            TextNode item = (TextNode)it.next();
            if (item instanceof ColorNode)
            {
                ColorNode node = (ColorNode)item;
                this.timeScale = node.getColor().alpha;
                nodes.add(node);
            }
        }
    }

    @Override
    public int getWidth()
    {
        return 0;
    }

    @Override
    public int getHeight()
    {
        return 0;
    }

    @Override
    public void draw(float tx, int offsetX, int offsetY, int logicalWidth, int logicalHeight)
    {
    }

    @Override
    public void handleEvent(PointerEvent event)
    {
    }

    @Override
    public List getChildrenAt(int type) {
        // The requested type is not consulted.
        return Arrays.asList(new TextNode[] { this });
    }

    public List getTokens()
    {
        return tokens;
    }

    public void setTimeScale(float brightness)
    {
        // Negative values are raised to 0, but there is no upper bound, so 1.5 is stored and
        // applied as is.
        if (brightness < 0.0f) {
            brightness = 0.0f;
        }

        this.timeScale = brightness;

        for (int i = 0; i < nodes.size(); ++i) {
            ((ColorNode)nodes.get(i)).getColor().alpha = brightness;
        }
    }
}
