/*
 * Holds the result of checking a login or account request: the profile, a message, and one pass
 * flag for each field plus one for the server response and one for a timeout. Every flag starts as
 * passing and the timeout flag starts false, so a new instance reports isValid true until a setter
 * marks something as failed. Callers set flags one by one through the setters and read the
 * combined verdict through isValid.
 */
package unnamed;

/**
 * 
 * The state of a login or create account session.
 * 
 */
public class LoginState
{
	/**
	 * Static, so one ProfileSerializer instance is shared by every LoginState.
	 */
	public static final Codec DEFAULT_VALIDATOR = new ProfileSerializer();
	
	private PlayerProfile userInfo;
	private String message;
	
	private boolean usernameValid = true;
	private boolean emailValid = true;
	private boolean passwordValid = true;
	private boolean secretTokenValid = true;
	
	private boolean connectionTimedOut = false;
	
	private boolean currentPasswordValid = true;
	private boolean serverResponseValid = true;
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// StringBuilder.append(Object) writes "null" when no profile has been set yet, so this
		// never throws on a fresh instance.
		sb.append( "userInfo = `" ).append( this.userInfo ).append( "'" );
		sb.append( ", currentPasswordValid = `" ).append( this.currentPasswordValid ).append( "'" );
		sb.append( ", message = `" ).append( this.message ).append( "'" );
		sb.append( ", usernameValid = `" ).append( this.usernameValid ).append( "'" );
		sb.append( ", passwordValid = `" ).append( this.passwordValid ).append( "'" );
		sb.append( ", secretTokenValid = `" ).append( this.secretTokenValid ).append( "'" );
		sb.append( ", connectionTimedOut = `" ).append( this.connectionTimedOut ).append( "'" );
		return sb.toString();
	}
	
	public boolean isCurrentPasswordValid()
	{
		return this.currentPasswordValid;
	}
	
	public void setCurrentPasswordValid( boolean currentPasswordValid )
	{
		this.currentPasswordValid = currentPasswordValid;
	}
	
	/**
	 * True only when all five field flags and serverResponseValid are true and the timeout flag is
	 * false; for example, calling setConnectionTimedOut(true) alone makes this false.
	 */
	public boolean isValid()
	{
		return this.currentPasswordValid 
				&& this.usernameValid 
				&& this.emailValid 
				&& this.passwordValid 
				&& this.secretTokenValid 
				&& !this.connectionTimedOut
				&& this.serverResponseValid;
	}
	
	public String getMessage()
	{
		return this.message;
	}
	
	public void setMessage( String message )
	{
		this.message = message;
	}
	
	public boolean isUsernameValid()
	{
		return this.usernameValid;
	}
	
	public void setUsernameValid( boolean usernameValid )
	{
		this.usernameValid = usernameValid;
	}
	
	public boolean isEmailValid()
	{
		return this.emailValid;
	}
	
	public void setEmailValid( boolean emailValid )
	{
		this.emailValid = emailValid;
	}
	
	public boolean isPasswordValid()
	{
		return this.passwordValid;
	}
	
	public void setPasswordValid( boolean passwordValid )
	{
		this.passwordValid = passwordValid;
	}
	
	public boolean isSecretTokenValid()
	{
		return this.secretTokenValid;
	}
	
	public void setSecretTokenValid( boolean secretTokenValid )
	{
		this.secretTokenValid = secretTokenValid;
	}
	
	public boolean isConnectionTimedOut()
	{
		return this.connectionTimedOut;
	}
	
	public void setConnectionTimedOut( boolean connectionTimedOut )
	{
		this.connectionTimedOut = connectionTimedOut;
	}
	
	public PlayerProfile getUserInfo()
	{
		return this.userInfo;
	}
	
	public void setUserInfo( PlayerProfile userInfo )
	{
		this.userInfo = userInfo;
	}
}
