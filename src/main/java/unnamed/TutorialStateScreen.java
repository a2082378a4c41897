/*
 * A component whose execute resets the round of its owner's current mode; read and write carry no
 * data.
 */
package unnamed;

public class TutorialStateScreen extends ComponentBase {

    public TutorialStateScreen(Game game) {
        super(game);
    }

    @Override
    public void execute() {
        this.getOwner().getMode().resetRound();
    }

    public void read(BitInputStream in) {
    }

    public void write(BitOutputStream out) {
    }

}
