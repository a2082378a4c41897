package unnamed;

/**
 * The developer key bindings, held as the control profile's third group. The group is not in
 * CompositeList.getAll, so it is neither saved nor shown in the options.
 */
public class DebugControls extends KeyBindingGroup {
	/**
	 * Switches the in-game debug drawing on and off (key F12).
	 */
	public InputAction toggleDebug = addBinding("Toggle Debug", "Toggle debug drawing", true,
	                new int[] { 88 });

	@Override
	public String getName() {
		return "Debug Controls";
	}

	/**
	 * Merges into the held action, so holders of it see the change; any other group type is
	 * ignored.
	 */
	public void copyFrom(KeyBindingGroup group) {
		// Returning on other types keeps the cast below from throwing ClassCastException.
		if (!(group instanceof DebugControls))
			return;
		// merge changes the held action in place; the field itself is never replaced.
		toggleDebug.merge(((DebugControls) group).toggleDebug);
	}
}
