package unnamed;

import java.io.IOException;

/**
 * Background task that sends a password reset request.
 */
class PasswordResetTask extends CancellableThread
{
	  
    /** the callback when this request is completed **/
    private final EventHandler callback;
    /** the reset message to send; null indicates cancellation **/
    private final ResourceEntry request;
	/** the app this belongs to **/
	final VaporConnection app;
	/** the result **/
	private OptionSet result;
    
	
    PasswordResetTask(VaporConnection app, RunnableQueue processor, ResourceEntry request, EventHandler handler) 
    {
        super(processor);

        // set up members
        this.app = app;
        this.request = request;
        this.callback = handler;
    }
    
    @Override
    public void run() 
    {
    	try
    	{
    		// send the reset
    		this.result = this.app.sendHelloSync(this.request);
    		
    		// check to see if no data was returned
    		if (this.result == null  && this.app.lastError == null)
    		{
    			throw new IOException("Unknown error occurred.");
    		}
    		
    		// submit the callback
    		submit();
    		
    	}
    	catch (IOException ioe)
    	{
    		// log error
    		VaporConnection.log.error(ioe, ioe);
    		// set error
    		this.result = new OptionSet();
    		result.setName("Unable to connect to password reset server. Please try again in 5 minutes.");
    		result.setLocked(false);
    		submit();
    	}
    }
    
    @Override
    public void execute()
    {
        // deliver the result to the callback
        if (this.result != null)
        {
        	callback.onEvent(this.result);
        }
        else
        {
            this.callback.handle(this.app.lastError);
        }
    }
}
