package unnamed;

class TextBinding extends Option2
{
	final HoopObject owner;
	private final Node model;
	
	TextBinding( HoopObject owner, String label, Node model )
	{
		super( label );
		this.owner = owner;
		this.model = model;
	}
	
	/**
	 * The text maps to the model's group id.
	 */
	public String getText()
    { 
		return model.getGroupId(); 
	}
	
	public void setText( String value )
	{
		model.setGroupId( value );
	}
	
	public void setText(Object value) 
	{
		this.setText((String)value);
	}
}
