package unnamed;

public class SaveButton extends DialogAction {

    final Dialogs game;

    public SaveButton(Dialogs game) {
        super(game, "Save");
        this.game = game;
    }

    @Override
    public void activate() {
        game.getEditor().save();
    }

}
