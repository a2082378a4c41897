/*
 * Network component pairing a map object with the team member acting on it; applying its states
 * makes that member destroy the object.
 */
package unnamed;

public class PairedCommand extends MultiPartComponent {

    public PairedCommand(Game game) {
        super(game);
    }

    public PairedCommand(Game game, MapBase object, TeamMember invoker) {
        super(game, new NetworkObject[] {object, invoker});
    }

    @Override
    public void applyStates(NetworkObject[] _states) {
        // Index 0 is the object and index 1 the invoker, the order the second constructor stores
        // them in.
        NetworkObject object = _states[0];
        NetworkObject invoker = _states[1];
        
        ((MapBase) object).destroy((TeamMember) invoker);
    }

}
