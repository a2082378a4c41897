/*
 * When executed, places one SpawnPointItem with a triangle shape at point (0, 0) through the
 * dialog options' placeLuons.
 */
package unnamed;

import java.awt.Point;

class PlayerJoinTask extends ActionTask {
    final CreateSpecialDialog dialog;

    PlayerJoinTask(CreateSpecialDialog dialog, String s, CanvasView view) {
        super(s, view);
        this.dialog = dialog;
    }

    @Override
    public void execute() {
        PairList puzzleObjects = new PairList();
        puzzleObjects.add(new Point(), new SpawnPointItem(dialog.options, new TriangleShape()));
        dialog.options.placeLuons(puzzleObjects);
    }
}
