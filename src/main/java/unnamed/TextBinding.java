/*
 * Exposes a model node's group id as a named text value; setValue casts to String, so other types
 * throw ClassCastException.
 */
package unnamed;

class TextBinding extends NamedValue
{
	final HoopObject owner;
	private final Node model;
	
	TextBinding( HoopObject owner, String label, Node model )
	{
		super( label );
		this.owner = owner;
		this.model = model;
	}
	
	public String getValue()
    { 
		return model.getGroupId(); 
	}
	
	public void setText( String value )
	{
		model.setGroupId( value );
	}
	
	public void setValue(Object value) 
	{
		this.setText((String)value);
	}
}
