package unnamed;

/**
 * Networked command whose two states are the object and the invoker, in that order. Applying it
 * destroys the object on behalf of the invoker.
 */
public class PairedCommand extends MultiPartComponent {

    public PairedCommand(Game game) {
        super(game);
    }

    public PairedCommand(Game game, MapBase object, TeamMember invoker) {
        super(game, new Attachable2[] {object, invoker});
    }

    @Override
    public void applyStates(Attachable2[] _states) {
        // Index 0 is the object and index 1 is the invoker, matching the constructor's order.
        Attachable2 object = _states[0];
        Attachable2 invoker = _states[1];
        
        ((MapBase) object).destroy((TeamMember) invoker);
    }

}
