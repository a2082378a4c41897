/*
 * Mutable holder for the outcome of a login attempt: timeout, password and success flags, a
 * message, and the list of connected users, all printed by toString. timedOut has a setter but is
 * read only through toString.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a login attempt.
 */
public class FloatTag {
	
    private boolean timedOut;
    
	private String message;

    private boolean passwordValid;

	/**
	 * Starts as an empty raw list; the getter returns this same list, and the setter replaces it,
	 * null included.
	 */
	private List connectedUsers = new ArrayList();

	private boolean successful;

	/**
	 * Produces text such as "< timedOut=`false', message=`null', passwordValid=`true',
	 * connectedUsers=`[]', successful=`true'>".
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("<");
		buf.append(" timedOut=").append("`").append(timedOut).append("'");
		buf.append(", message=").append("`").append(message).append("'");
		buf.append(", passwordValid=").append("`").append(passwordValid).append("'");
		buf.append(", connectedUsers=").append("`").append(connectedUsers).append("'");
		buf.append(", successful=").append("`").append(successful).append("'");
		buf.append(">");
		return buf.toString();
	}

	static public final Codec RESULT_SERIALIZER = new NamedEntrySerializer();

	public String getMessage() { return message; }

    public void setMessage( String msg ) { message = msg; }

    public void setTimedOut( boolean timedOut ) { this.timedOut = timedOut; }
    
    public boolean isPasswordValid() { return passwordValid; }
    
    public void setPasswordValid( boolean valid ) { passwordValid = valid;}
    
    public List getConnectedUsers() { return connectedUsers; }
    
    public void setConnectedUsers( List users ) { connectedUsers = users; }

	public boolean isSuccessful() { return successful; }

	public void setSuccessful(boolean successful) { this.successful = successful; }
}
