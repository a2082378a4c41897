/*
 * Visitor with one callback each for hint states, options and game server add responses.
 */
package unnamed;

public interface EventVisitor {
	public void visit(HintState state);
	public void visit(Option option);
	public void visit(GameServerAddResponse profile);
}
