/*
 * Visitor with one visit overload for each of nine response types; the overload is picked by the
 * argument's static type, and the parameter names need not match that type.
 */
package unnamed;

public interface AccountResponseVisitor
{
	public void visit(LoginResult loginResult);
	public void visit(PlayerState PlayerState);
	public void visit(Notification validationResult);
	public void visit(NamedText playerStateChanged);
	public void visit(LoginState loginState);
        public void visit(OptionSet objectiveSet);
        public void visit(ValidationResult progress);
        public void visit(RetrieveAccountResponse objectiveStateChanged);
        public void visit(SettingsEntry playerScoreChanged);
}
