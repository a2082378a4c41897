/*
 * Writes a Credentials as the username string, then the clear-text password through
 * StringSerializer.arraySerializer, then the encrypted password bytes through
 * ByteArraySerializer.LARGE_LIMIT_CODEC. read restores the fields in the same order, so the two
 * methods must change together. The Object overload casts its argument to Credentials and
 * delegates to write.
 */
package unnamed;

class MessageSerializer
implements Codec
{
	public Credentials read( BitInputStream inStream )
	{
		// Obtain objects from stream
		Credentials credentials = new Credentials();
		
		// -username/email-
		credentials.setUsername( inStream.readString() );
		
		// -plain text password-
		credentials.setPasswordClearText( StringSerializer.arraySerializer.read( inStream ) );
		
		// -encrypted password-
		credentials.setPasswordEncrypted( (byte[]) ByteArraySerializer.LARGE_LIMIT_CODEC.read( inStream ) );
		
		return credentials;
	}
	
	public void write( Credentials credentials, BitOutputStream outStream )
	{
		// Write objects to stream
		// -username/email-
		outStream.writeString( credentials.getUsername() );
		
		// -plain text password-
		StringSerializer.arraySerializer.write( credentials.getPasswordClearText(), outStream );
		
		// -encrypted password-
		ByteArraySerializer.LARGE_LIMIT_CODEC.write( credentials.getPasswordEncrypted(), outStream );
	}
	
	public void write( Object newDefinition, BitOutputStream configWriter )
	{
		Credentials value = (Credentials)newDefinition;
		
		this.write( value, configWriter );
	}
}
