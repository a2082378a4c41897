/*
 * Stores an input binding as two attributes, device type and button code, under the name
 * "InputBinding2". The type falls back to keyboard when it is absent. The button is read with no
 * default given here.
 */
package unnamed;

class InputEventSerializer implements BotProvider<InputSource>
{
	private final String typeKey = "type";
	private final String buttonKey = "button";
	
	@Override
	public String getName()
	{
		return "InputBinding2";
	}

	@Override
	public InputSource createBot(XmlAttributeReader reader)
	{
		InputDevice type = (InputDevice) reader.getEnum(typeKey, InputDevice.KEYBOARD);
		int button = reader.getInteger(buttonKey);
		
		return new InputSource(type, button);
	}

	@Override
	public void configure(InputSource source, ElementWriter writer)
	{
		writer.setEnum(typeKey, source.getSource());
		writer.setInt(buttonKey, source.getCode());
	}
}
