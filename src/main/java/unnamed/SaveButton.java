/*
 * Editor action labelled "Save" that, when executed, saves whichever editor the ErrorLog reports
 * as current.
 */
package unnamed;

public class SaveButton extends HostedComponent {

    final ErrorLog game;

    public SaveButton(ErrorLog game) {
        super(game, "Save");
        this.game = game;
    }

    @Override
    public void execute() {
        game.getCurrentEditor().save();
    }

}
