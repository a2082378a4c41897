package unnamed;

import java.util.Arrays;
import java.util.List;

public class InputAction {
	public static final BotProvider TYPE_SERIALIZER = new InputActionSerializer();

	private final String name;

	private final String description;

	/**
	 * The list belongs to the instance. Constructor input is copied in, so later changes to the
	 * caller's list do not reach it.
	 */
	private final List inputSources = new ObjectArrayList();

	public InputAction(String name, String description, InputSource... inputSources) {
		this(name, description, Arrays.asList(inputSources));
	}

	public InputAction(String name, String description, List inputSources) {
		this.name = name;
		this.description = description;

		this.inputSources.addAll(inputSources);
	}

	public void merge(InputAction from) {
		if (this == from)
			return;

		// Sources from the other action replace this action's sources. Merging an action with
		// itself returns early, because clear would empty the list before it was copied.
		replaceInputSources(from.inputSources);
	}

	/**
	 * Joins the given sources into a readable list separated with "or".
	 */
	public static String describeSources(List sources) {
		StringBuilder builder = new StringBuilder();
		if (sources.size() == 0) {
			// nothing to print to display.
		} else if (sources.size() == 1) {
			builder.append(sources.get(0).toString());
		} else if (sources.size() == 2) {
			builder.append(sources.get(0).toString()).append(" or ").append(sources.get(1).toString());
		} else {
			// With three or more items, the output looks like "A, B, or C".
			for (int ii = 0; ii < sources.size() - 1; ii++) {
				builder.append(sources.get(ii).toString()).append(", ");
			}
			builder.append("or ").append(sources.get(sources.size() - 1));
		}
		return builder.toString();
	}

	public String describeInputSources() {
		return describeSources(inputSources);
	}

	/**
	 * Checks whether any of the input sources matches the device and key code.
	 */
	public boolean matches(InputDevice device, int keyCode) {
		for (int ii = 0; ii < inputSources.size(); ii++) {
			final InputSource source = (InputSource) inputSources.get(ii);
			if (source.matches(device, keyCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the action name, displayed in the ui and serialized.
	 * @return the action name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the description of the input action.
	 * @return the description of the input action.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the live list, so changes made through it alter this action.
	 */
	public List getInputSources() {
		return inputSources;
	}

	public boolean addInputSource(InputSource source) {
		// The source is removed first, so a duplicate moves to the end instead of being listed
		// twice.
		this.removeInputSource(source);
		return inputSources.add(source);
	}

	public boolean removeInputSource(InputSource source) {
		return inputSources.remove(source);
	}

	public InputSource setInputSource(int ii, InputSource source) {
		return (InputSource) inputSources.set(ii, source);
	}

	public void replaceInputSources(List inputSources) {
		this.inputSources.clear();
		this.inputSources.addAll(inputSources);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(name);
		builder.append("(").append(describeInputSources()).append(")");
		return builder.toString();
	}
}
