/*
 * Logs a message-handling failure at error level: one line naming the sender's HostAddress, then
 * the exception with its stack trace.
 */
package unnamed;

import org.apache.log4j.Logger;

public class MessageExceptionProcessor {
	private static final Logger LOG = Logger.getLogger(MessageExceptionProcessor.class);

	public MessageExceptionProcessor() {
		super();
	}

	public void process(final HostAddress address, final Exception e) {
		LOG.error(new StringBuilder().append("MessageExceptionProcessor: problem with message from ").append(address)
				.toString());
		LOG.error(e, e);
	}

}
