/*
 * Sends a name request through the VaporConnection on its own thread, then calls submit. execute
 * then hands the callback either the response or the connection's last error.
 */
package unnamed;

import java.io.IOException;

class RetrieveAccountTask
extends CancellableThread
{	
	private RetrieveAccountResponse result;
	final VaporConnection owner;
	private final UniqueId request;
	private final RetrieveAccountCallback callback;
	
	RetrieveAccountTask( VaporConnection owner, RunnableQueue queue, UniqueId request, RetrieveAccountCallback callback )
	{
		super( queue );
		this.owner = owner;
		this.request = request;
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		// A null result with lastError set is left for execute to report through handle. A null
		// result with no error is turned into an IOException.
		try
		{
			// Send request and get response
			this.result = this.owner.sendPacket( this.request );
			
			//means we have an error
			if( this.result == null && this.owner.lastError == null )
				throw new IOException( "Unknown error occurred." );
			
			// Run callback
			this.submit();
		}
		catch( IOException e )
		{
			VaporConnection.log.error( e, e );
			// An IOException, whether from sendPacket or thrown above, becomes an unusable
			// response carrying the message in host, so the callback gets onMessage rather than
			// handle.
			this.result = new RetrieveAccountResponse();
			this.result.setHost( "Unable to connect to password reset server. Please try again in 5 minutes." );
			this.result.setReady( false );
			this.submit();
		}
	}
	
	@Override
	public void execute()
	{
		// result is null here only when sendPacket returned null while lastError was set.
		if( this.result != null )
			this.callback.onMessage( this.result );
		else
			this.callback.handle( this.owner.lastError );
	}
}
