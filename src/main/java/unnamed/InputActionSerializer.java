/*
 * Reads and writes an InputAction as three attributes: name, description, and an inputSources list
 * handled by InputSource.CODEC. createBot and write use the same three keys, so the attributes
 * write stores are the ones createBot reads. configure casts its untyped argument to InputAction,
 * so any other type fails with a ClassCastException.
 */
package unnamed;

import java.util.List;

class InputActionSerializer implements BotProvider {

	public String getName() {
		return "InputAction";
	}

	public InputAction createBot(XmlAttributeReader reader) {

		final String name = reader.getString("name");
		final String description = reader.getString("description");
		final List inputSources = reader.getList("inputSources", InputSource.CODEC);

		return new InputAction(name, description, inputSources);
	}

	public void write(InputAction action, ElementWriter config) {
		config.setString("name", action.getName());
		config.setString("description", action.getDescription());
		config.setCollection("inputSources", action.getInputSources(), InputSource.CODEC);
	}

	public void configure(Object ga, ElementWriter config) {
		write((InputAction) ga, config);
	}
}
