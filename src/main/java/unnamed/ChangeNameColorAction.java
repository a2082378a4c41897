/*
 * Opens a colour chooser seeded with the map data's border colour and stores the picked colour as
 * the new border colour; focus returns to the map canvas even when nothing is picked.
 */
package unnamed;

import java.awt.Color;

class ChangeNameColorAction extends GuardedTask {
  final MapEditor owner;

  ChangeNameColorAction(MapEditor editor, Host host) {
    super(host);
    this.owner = editor;
  }

  @Override
  public void doWork() {
    Color initial = owner.getMapData().getBorderColor().toAwtColor();

    ColorChooserDialog dialog = new ColorChooserDialog("Change Name Text Color", initial, false);
    dialog.setVisible(true);
    Color selectedColor = dialog.getResult();

    if (selectedColor != null) {
      owner.getMapData().setBorderColor(new RgbaColor(selectedColor));
    }
    owner.getCanvas().requestFocus();
  }
}
