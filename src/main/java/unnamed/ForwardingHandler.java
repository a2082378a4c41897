/*
 * Handles each packet by handing it, with its source address, to the router's dispatch.
 */
package unnamed;

class ForwardingHandler
	extends
		AbstractDispatchHandler
{
	final TypedMessageRouter delegate;

	ForwardingHandler( TypedMessageRouter delegate )
	{
		super();
		this.delegate = delegate;
	}

	@Override
	public void handle( HostAddress source, Packet in )
	{
		delegate.dispatch( source, in );
	}

}
