/*
 * The condition holds when a session and friend handler exist and the friend list has fewer than
 * two entries. A missing session or handler gives false.
 */
package unnamed;

class SoloTeamPredicate extends ConditionTask {
    final ParentWindow window;

    SoloTeamPredicate(final ParentWindow window, final String msg) {
        super(msg);
        this.window = window;
    }

    @Override
    public boolean isConnected() {
        return this.window.game.getSession() != null && this.window.game.getSession().getFriendHandler() != null && this.window.game.getSession().getFriendHandler().getFriendList().size() < 2;
    }
}
