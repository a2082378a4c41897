package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TokenGroup extends ComponentGroup2
{
    protected List tokens;
    protected List nodes = new ObjectArrayList();
    float timeScale;

    public TokenGroup(List tokens)
    {
        this.tokens = tokens;
    }

    @Override
    public String toString()
    {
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
    public void a()
    {
        // Only Node tokens are kept; timeScale ends up holding the last node's value.
        for (Iterator it= tokens.iterator(); it.hasNext();)
        {
            ComponentGroup2 item = (ComponentGroup2)it.next();
            if (item instanceof Node)
            {
                Node node = (Node)item;
                this.timeScale = node.d().t;
                nodes.add(node);
            }
        }
    }

    @Override
    public int b()
    {
        // Reports zero size, so the group takes up no space itself.
        return 0;
    }

    @Override
    public int c()
    {
        return 0;
    }

    @Override
    public void a(float tx, int offsetX, int offsetY, int logicalWidth, int logicalHeight)
    {
    }

    @Override
    public void a(MouseEvent2 event)
    {
    }

    @Override
    public List a(int type) {
        return Arrays.asList(new ComponentGroup2[] { this });
    }

    public List d()
    {
        return tokens;
    }

    /**
     * Negative values are clamped to 0; there is no upper bound. The value is pushed to every
     * collected node.
     */
    public void a(float brightness)
    {
        if (brightness < 0.0f) {
            brightness = 0.0f;
        }

        this.timeScale = brightness;

        for (int i = 0; i < nodes.size(); ++i) {
            ((Node)nodes.get(i)).d().t = brightness;
        }
    }
}
