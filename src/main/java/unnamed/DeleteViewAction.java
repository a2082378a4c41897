/*
 * Swing action that removes the canvas's selected view from the map's screens. It shows an error
 * dialog instead when that view is the primary game screen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

class DeleteViewAction extends AbstractAction {
  final ViewEditorDialog owner;

  public DeleteViewAction(ViewEditorDialog dialog) {
    super("Delete");
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    TypeRegistry view = this.owner.viewCanvas.getSelected();
    if(this.owner.editor.getMapData().isGameScreen(view)) {
      Dialogs.showError(this.owner, "Invalid Action", new StringBuilder().append("Cannot delete primary view \'").append(view.getName()).append("\'").toString());
    } else {
      this.owner.panUp();
      // The list is edited and written back through setScreens before refreshView runs, so the
      // refresh sees the shorter list.
      List views = this.owner.editor.getMapData().getScreens();
      views.remove(view);
      this.owner.editor.getMapData().setScreens(views);
      this.owner.refreshView();
    }
  }
}
