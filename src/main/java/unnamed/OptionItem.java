package unnamed;

/**
 * A named option that supplies filter rules for a text value and tests events against that value.
 */
public abstract class OptionItem {
	
	/**
	 * Shared zero-length array for subclasses that have no rules, so none needs to allocate its
	 * own.
	 */
	protected static final KeyPair[] EMPTY_RULES = new KeyPair[0];
	
	private String name;
	private String tag;
	
	public OptionItem( String name, String description ) {
		this.name = name;
		this.tag = description;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getDescription() {
		return this.tag;
	}
	
	/**
	 * The list of filter rules for the given input.
	 * @param value
	 * @return The array of filter rules
	 */
	public abstract KeyPair[] complete(String value);
	
	/**
	 * Whether an entry matches the given value
	 * @param e The entry
	 * @param value The value to match
	 * @return Whether the entry matches the value
	 */
	public abstract boolean validate(ColorOption e, String value);
	
	public String getTag() {
		return null;
	}
}
