/*
 * Text node for a clickable link, with separate URL and label buffers filled one character at a
 * time. Its width is the owner font's width of the label, and it draws the label in blue with a
 * one-pixel-high rectangle across that width. The base class decides the active state from pointer
 * events, and the event's state is cleared whenever that state flips. When the link stops being
 * active, the listener, if set, is given this node.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class EventArgs extends TextNode {
    private FontRenderer owner;
    private StringBuilder urlText = new StringBuilder();
    private StringBuilder labelText = new StringBuilder();
    private int textWidth;
    private LinkCallback linkListener;

    public EventArgs(FontRenderer owner, LinkCallback linkListener) {
        this.owner = owner;
        this.linkListener = linkListener;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append("url=`").append(urlText).append("'");
        sb.append(", text=`").append(labelText).append("'");
        sb.append(">");
        return sb.toString();
    }

    @Override
    public void measure() {
        // Until this runs, textWidth keeps its initial 0, so getWidth returns 0 before the first
        // measure.
        textWidth = owner.getStringWidth(labelText);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getWidth() {
        return textWidth;
    }

    @Override
    public void handleEvent(PointerEvent mouseEvent) {
        boolean wasActive = isActive();
        super.handleEvent(mouseEvent);
        // The event's state is cleared on both transitions, but only the active-to-inactive one
        // notifies the listener.
        if (!wasActive && isActive()) {
            mouseEvent.clearState();
        }
        if (wasActive && !isActive()) {
            mouseEvent.clearState();
            if (linkListener != null) {
                linkListener.handle(this);
            }
        }
    }

    @Override
    public void draw(float alpha, int x, int y, int width, int height) {
        // Pushing and popping the current-color attribute keeps the blue from carrying over into
        // whatever is drawn next.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT);
        GlDraw.setColor(RgbaColor.BLUE);
        owner.draw(labelText, x, y);
        GlDraw.outlineRect(x, y, getWidth(), 1);
        GL11.glPopAttrib();
    }

    @Override
    public List getChildrenAt(int left) {
        // The link answers as one node at any position, so the list always holds just itself.
        return Arrays.asList(this);
    }

    public void appendUrl(char ch) {
        urlText.append(ch);
    }

    public void appendLabel(char ch) {
        labelText.append(ch);
    }

    public String getUrl() {
        return urlText.toString();
    }

    public void setLinkListener(LinkCallback listener) {
        linkListener = listener;
    }
}
