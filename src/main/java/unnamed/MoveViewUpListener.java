/*
 * Moves the selected screen one place up in the map's screen list, then refreshes the view and
 * keeps the same screen selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class MoveViewUpListener implements ActionListener {
    final ViewEditorDialog owner;

    MoveViewUpListener(ViewEditorDialog dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        int selected = owner.viewCanvas.getSelectedIndex();
        QueryResult ct = owner.editor.getMapData();
        List<TypeRegistry> models = ct.getScreens();
        // An index of 0 is already first and a negative index fails too, so in both cases nothing
        // changes.
        if (selected > 0) {
            owner.panUp();
            TypeRegistry temp = models.remove(selected);
            // With selected = 3 the screen is removed from index 3 and inserted at 2, and the
            // selection then moves to 2.
            models.add(selected - 1, temp);
            ct.setScreens(models);
            owner.refreshView();
            owner.viewCanvas.setSelectedIndex(selected - 1);
        }
    }
}
