package unnamed;

import java.awt.Point;

/**
 * Offers a new powerup spawner for placing on the map.
 */
class CreatePowerupSpawnerAction extends ActionTask {
    final CreateSpecialDialog dialog;

    CreatePowerupSpawnerAction(CreateSpecialDialog dialog, String s, CanvasView view) {
        super(s, view);
        this.dialog = dialog;
    }

    @Override
    public void execute() {
        PairList spawners = new PairList();
        // Adds a single powerup spawner with a default crate at (0, 0) for placing.
        spawners.add(new Point(), new PowerupSpawner(dialog.options, new PowerupCrate()));
        // placeLuons takes the whole list, so one call places every entry, which here is a single
        // spawner.
        dialog.options.placeLuons(spawners);
    }
}
