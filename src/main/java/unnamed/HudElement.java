/*
 * Base HUD item holding a name; the other hooks do nothing or return fixed answers.
 */
package unnamed;

/**
 * Base class for overlay HUD items.
 *
 */
public class HudElement {
    private String name;

    public HudElement(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void update() {
    }

    public boolean isBlocking() {
        return false;
    }

    public void handleEvent(KeyboardEvent event) {
    }

    public void onShow() {
    }

    public String getHelpText() {
        return null;
    }

    public boolean isClearOf(Plane plane, float y) {
        // Null or inactive planes count as clear; otherwise plane y minus y must be under 460, so
        // 900 - 500 = 400 is clear.
        if (plane != null && plane.isActive()) {
            return plane.getPosition().y - y < 460f;
        }

        return true;
    }

    public boolean isRetained() {
        return true;
    }
}
