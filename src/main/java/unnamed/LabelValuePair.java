package unnamed;

import java.util.List;

/**
 * A label and its value, as StringPairSerializer sends them.
 */
public class LabelValuePair {
	/**
	 * Both fields stay null until set; value is a raw List, so element types are unchecked.
	 */
	private String name;
	private List value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getValue() {
		return value;
	}

	public void setValue(List value) {
		this.value = value;
	}
}
