/*
 * Stores a CompositeList in config under the name "ControlOptions". The secondary group goes under
 * "AltitudeControls" with GameControls.CONTROL_REGISTRY, and the primary group under
 * "ChatRoomControls" with ChatRoomControls.TYPE. createBot and write must use the same keys and
 * types, or saved controls will not be read back. The Object overload casts its argument to
 * CompositeList and delegates to write.
 */
package unnamed;

class ControlOptionsSerializer
implements BotProvider
{
	private String altitudeControlsKey = "AltitudeControls";
	private String chatRoomControlsKey  = "ChatRoomControls";
	
	public String getName()
	{
		return "ControlOptions";
	}
	
	public CompositeList createBot( XmlAttributeReader xmlReader )
	{
		CompositeList value = new CompositeList();
		
		KeyBindingGroup tempSecondary = (KeyBindingGroup) xmlReader.getObject( this.altitudeControlsKey, GameControls.CONTROL_REGISTRY, value.getSecondary() );
		value.addSecondary( tempSecondary );
		
		KeyBindingGroup tempPrimary = (KeyBindingGroup) xmlReader.getObject( this.chatRoomControlsKey, ChatRoomControls.TYPE, value.getPrimary() );
		value.addPrimary( tempPrimary );
		
		return value;
	}
	
	public void write( CompositeList value, ElementWriter configWriter )
	{
		configWriter.setObject(
			this.altitudeControlsKey,
			value.getSecondary(),
			GameControls.CONTROL_REGISTRY );
		
		configWriter.setObject(
			this.chatRoomControlsKey,
			value.getPrimary(),
			ChatRoomControls.TYPE );
	}
	
	public void configure( Object newDefinition, ElementWriter configWriter )
	{
		CompositeList value = (CompositeList)newDefinition;
		
		this.write( value, configWriter );
	}
}
