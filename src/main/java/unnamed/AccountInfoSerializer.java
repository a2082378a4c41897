package unnamed;

class AccountInfoSerializer
implements Codec
{
	/**
	 * Field order must match write exactly: profile, three optional strings, current password,
	 * then four booleans.
	 */
	public ServerSettings read( BitInputStream inStream )
	{
		// Obtain objects from stream
		ServerSettings settings = new ServerSettings();
		// -profile-
		settings.setProfile( VaporUserInfoSerializer.PLAYER_PROFILE_SERIALIZER.read( inStream ) );
		// -nickname-
		settings.setPrimaryText( StringSerializer.arraySerializer.read( inStream ) );
		// -password-
		settings.setTertiaryText( StringSerializer.arraySerializer.read( inStream ) );
		// -email-
		settings.setSecondaryText( StringSerializer.arraySerializer.read( inStream ) );
		// -current password-
		settings.setFooterText( StringSerializer.DEFAULT.read( inStream ) );
		// chat disabled
		settings.setLocked( inStream.readBoolean() );
		// newsletter opt in
		settings.setVisible( inStream.readBoolean() );
		// filter word opt in
		settings.setSelected( inStream.readBoolean() );
		// verify map opt in
		settings.setActive( inStream.readBoolean() );
		
		return settings;
	}
	
	public void write( ServerSettings settings, BitOutputStream outStream )
	{
		// Write objects to stream
		// -profile-
		VaporUserInfoSerializer.PLAYER_PROFILE_SERIALIZER.write( settings.getProfile(), outStream );
		// -nickname-
		StringSerializer.arraySerializer.write( settings.getPrimaryText(), outStream );
		// -password-
		StringSerializer.arraySerializer.write( settings.getTertiaryText(), outStream );
		// -email-
		StringSerializer.arraySerializer.write( settings.getSecondaryText(), outStream );
		// -current password-
		StringSerializer.DEFAULT.write( settings.getFooterText(), outStream );
		// chat disabled
		outStream.writeBoolean( settings.isLocked() );
		// newsletter opt in
		outStream.writeBoolean( settings.isVisible() );
		// filter word opt in
		outStream.writeBoolean( settings.isSelected() );
		// verify map opt in
		outStream.writeBoolean( settings.isActive() );
	}
	
	/**
	 * Anything that is not ServerSettings fails with ClassCastException.
	 */
	public void write( Object newDefinition, BitOutputStream configWriter )
	{
		ServerSettings profile = (ServerSettings)newDefinition;
		write( profile, configWriter );
	}
}
