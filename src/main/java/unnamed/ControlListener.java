/*
 * Callbacks for value changes, UI events, actions and toggle states.
 */
package unnamed;

public interface ControlListener {

    void onValueChanged(float value);

    void onEvent(ActionInfo event);

    void onAction(ActionInfo event);

    void onToggle(boolean value);
}
