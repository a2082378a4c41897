/*
 * Base for named text options; setValue checks every StringConstraint before the subclass applies
 * the value.
 */
package unnamed;

public abstract class TextOption {

	private String description;
	private String name;
	private StringConstraint[] validators;
	protected String value;

	public TextOption(String name, String description, StringConstraint... validators) {
		this.name = name;
		this.description = description;
		this.validators = validators;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) throws AltitudeException {
		// An enabled rule requires the value to match its pattern, and a disabled rule forbids a
		// match; either breach throws with the rule's replacement text.
		for (final StringConstraint rule : validators) {
			if (rule.getCompiledPattern().matcher(value).matches()) {
				if (!rule.isEnabled()) {
					throw new AltitudeException(rule.getReplacement());
				}
			} else {
				if (rule.isEnabled()) {
					throw new AltitudeException(rule.getReplacement());
				}
			}
		}

		// applyValue runs before the value is stored, so if it throws, the previous value stays.
		applyValue(value);
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	protected abstract void applyValue(String value) throws AltitudeException;

	protected abstract void onEnable(Settings e);

	protected abstract void onDisable(Settings e);
}
