/*
 * Mutable holder for a hint's text, target address and two flags. isActive() needs both the
 * enabled and visible flags to be set, so either flag alone can suppress the hint.
 */
package unnamed;

public class HintState {

    public static final Codec EMPTY = new ResultSerializer();
    private boolean visible;
    private String text;
    private HostAddress target;
    private boolean enabled;



    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public HostAddress getTarget() {
        return target;
    }

    public void setTarget(HostAddress target) {
        this.target = target;
    }

    /**
     * For example, a hint that is enabled but not visible is inactive.
     */
    public boolean isActive() {
        return enabled && visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
