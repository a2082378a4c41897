/*
 * Declares the game's input actions, each registered through addBinding with a display name, a
 * description, a flag and default codes, and groups some of them into hidden and weapon lists.
 * Saved or copied bindings are merged into the existing actions by name, so the action objects
 * held in these fields stay the same.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameControls extends KeyBindingGroup {
	public static final BotProvider CONTROL_REGISTRY = new AltitudeInputActionGroupSerializer(KeyBindingGroup.NO_OP);

	public InputAction turnLeft = addBinding("Turn Left", "Turn counterclockwise", true,
	                new int[] { 203, 36 });
	public InputAction turnRight = addBinding("Turn Right", "Turn clockwise", true,
	                new int[] { 205, 38 });
	public InputAction throttleUp = addBinding("Throttle Up", "Increase throttle", true,
	                new int[] { 200, 23 });
	public InputAction throttleDown = addBinding("Throttle Down", "Decrease throttle", true,
	                new int[] { 208, 37 });
	public InputAction firePrimary = addBinding("Fire Primary", "Fire primary weapon", true,
	                new int[] { 33 });
	public InputAction fireSecondary = addBinding("Fire Secondary", "Fire secondary weapon", true,
	                new int[] { 32 });
	public InputAction usePowerup = addBinding("Use Powerup", "Use powerup", true,
	                new int[] { 31 });

	/**
	 * Escape is the only action registered with the flag set to false.
	 */
	public InputAction escape = addBinding("Escape", "Escape", false,
	                new int[] { 1 });
	public InputAction changePlane = addBinding("Change Plane", "Change planes", true,
	                new int[] { 18 });
	public InputAction changeTeam = addBinding("Change Team", "Change teams", true,
	                new int[] { 20 });
	public InputAction chatAll = addBinding("Chat All", "Open in game chat window", true,
	                new int[] { 28, 21 });
	public InputAction chatTeam = addBinding("Chat Team", "Chat with teammates", true,
	                new int[] { 54, 22 });
	public InputAction scoreboard = addBinding("Scoreboard", "Show in game scoreboard", true,
	                new int[] { 15 });
	public InputAction spectateMode = addBinding("Spectate Mode",
	                "Toggle spectator camera from chase to free mode", true,
	                new int[] { 46 });
	public InputAction spectatePrevious = addBinding("Spectate Previous", "Spectate previous player", true,
	                new int[] { 44 });
	public InputAction spectateNext = addBinding("Spectate Next", "Spectate next player", true,
	                new int[] { 45 });
	public InputAction console = addBinding("Console", "Show/hide console window", true,
	                new int[] { 41, 59 });
	public InputAction fullscreen = addBinding("Fullscreen", "Toggle between fullscreen and windowed mode", true,
	                new int[] { 61 });
	public InputAction screenshot = addBinding("Screenshot", "Save a screenshot", true,
	                new int[] { 63 });
	public InputAction soundKey = addBinding("Mute", "Turn sound off/on", true,
	                new int[] { 62 });

	/**
	 * These lists are built from the fields above during construction. Field initializers run in
	 * order, so an action declared below this point would appear here as null.
	 */
	public List hiddenControls = Arrays.asList(new InputAction[] {
	                chatAll, changePlane, changeTeam, scoreboard, escape });
	public List weaponControls = Arrays.asList(new InputAction[] {
	                firePrimary, fireSecondary, usePowerup });

	@Override
	public String getName() {
		return "Game Controls";
	}

	/**
	 * Each name in the given map must already be bound in this group; an unknown name yields null
	 * and the merge call throws. Actions here that are missing from the map are not touched.
	 */
	public void loadBindings(Map bindings) {
		for (String name : (Set<String>) bindings.keySet()) {
			InputAction ref = (InputAction) bindings.get(name);
			InputAction my = (InputAction) this.bindings.get(name);

			my.merge(ref);
		}
	}

	/**
	 * The argument must be a GameControls, and its binding map is merged into this one.
	 */
	public void copyFrom(KeyBindingGroup ctritem) {
		loadBindings(((GameControls) ctritem).bindings);
	}

}
