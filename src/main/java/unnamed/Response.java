package unnamed;

public class Response
{
	/** The <tt>Codec</tt> for use in serializing and deserializing Response instances. */
	public static final Codec FACTORY = new StorageResponseSerializer();
	
	/** Enumerated response code for the success of the request. */
	private ErrorCode responseCode = ErrorCode.UNSET;
	

	private boolean successful;

	
	private VaporGameStorage storage;

	/**
	 * The output has the form <responseCode=..., successful=..., vaporGameStorage=...>.
	 */
	@Override
	public String toString()
	{	
		StringBuilder s = new StringBuilder();
		s.append( "<" );
		s.append( "responseCode=" ).append( this.responseCode );
		s.append( ", successful=" ).append( this.successful );
		s.append( ", vaporGameStorage=" ).append( this.storage );
		
		s.append( ">" );
		return s.toString();
	}

	/**
	 * @return the responseCode
	 */
	public ErrorCode getResponseCode()
	{
		return this.responseCode;
	}

	/**
	 * @param responseCode the responseCode to set
	 */
	public void setResponseCode(ErrorCode responseCode)
	{
		this.responseCode = responseCode;
	}

	/**
	 * @return the successful
	 */
	public boolean isSuccessful()
	{
		return this.successful;
	}

	/**
	 * @param successful the successful to set
	 */
	public void setSuccessful(boolean successful)
	{
		this.successful = successful;
	}

	/**
	 * @return the vaporGameStorage
	 */
	public VaporGameStorage getStorage()
	{
		return this.storage;
	}

	/**
	 * @param vaporGameStorage the vaporGameStorage to set
	 */
	public void setStorage(VaporGameStorage vaporGameStorage)
	{
		this.storage = vaporGameStorage;
	}
}
