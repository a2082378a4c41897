/*
 * Reads and writes a KeyBindingGroup's actions as one XML map under the key actionsByName, with
 * string keys and values handled by InputAction.TYPE_SERIALIZER. Reading merges the loaded map
 * into the group passed in instead of building a new group.
 */
package unnamed;

public class InputActionGroupData extends OptionCodec
{
	public InputActionGroupData( OptionCodec parent )
	{
		super( parent );
	}
	
	public String getName()
	{
		return "InputActionGroup";
	}
	
	@Override
	public KeyBindingGroup create()
	{
		return null;
	}
	
	public void readActions( KeyBindingGroup group, XmlAttributeReader context )
	{
		group.merge( context.getMap( "actionsByName", XmlStringSerializer.INSTANCE, InputAction.TYPE_SERIALIZER ) );
	}
	
	public void writeActions( KeyBindingGroup group, ElementWriter context )
	{
		context.setMapOfObjects( "actionsByName", group.bindings, XmlStringSerializer.INSTANCE, InputAction.TYPE_SERIALIZER );
	}

	@Override
	public void writeTo( Object data, ElementWriter context )
	{
		writeActions( (KeyBindingGroup)data, context );
	}
	@Override
	public void readFrom( Object o, XmlAttributeReader cr )
	{
		readActions( (KeyBindingGroup)o, cr );
	}
}
