package unnamed;

/**
 * Events of a connection.
 *
 */
public enum ConnectionEvent
{
	/** A connection has been established. */
	JOIN, 
	/**
	 * Has no doc comment.
	 */
	LOAD,
	/** A connection has been closed. */
	DISCONNECT,
	/** A ping on the connection. */
	KEEP_ALIVE,
}
