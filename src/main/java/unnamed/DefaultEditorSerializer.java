/*
 * BotProvider named "default-editor" that creates a plain Object and writes nothing on configure,
 * ignoring its inputs.
 */
package unnamed;

class DefaultEditorSerializer implements BotProvider 
{
	final DefaultMode editor;

	DefaultEditorSerializer(DefaultMode defaultMode)
	{
		this.editor = defaultMode;
	}
	
	public String getName() 
	{
		return "default-editor";
	}

	public Object createBot(XmlAttributeReader r) 
	{
		return new Object();
	}

	public void configure(Object instance, ElementWriter node)
	{
		return;
	}
}
