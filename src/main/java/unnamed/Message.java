/*
 * HUD element that only passes its name to HudElement and adds no behavior.
 */
package unnamed;

public class Message extends HudElement {

    public Message(String name) {
        super(name);
    }
}
