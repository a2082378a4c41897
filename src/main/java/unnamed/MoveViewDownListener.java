/*
 * Moves the selected screen one place later in the editor's map data, then refreshes the view and
 * keeps that screen selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class MoveViewDownListener
    implements ActionListener
{
    final ViewEditorDialog listPanel;

    MoveViewDownListener( ViewEditorDialog listPanel )
    {
        this.listPanel = listPanel;
    }

    public void actionPerformed( ActionEvent event )
    {
        int selected = listPanel.viewCanvas.getSelectedIndex();
        QueryResult result = listPanel.editor.getMapData();
        List screens3 = result.getScreens();

        // The selection must not already be last; with three screens, only indices 0 and 1 can
        // move.
        if ( selected != -1 && selected < screens3.size() - 1 )
        {
            listPanel.panUp();
            // The removed screen is put back one slot later, so moving index 1 of [A, B, C] gives
            // [A, C, B].
            screens3.add( selected + 1, screens3.remove( selected ) );

            result.setScreens( screens3 );

            listPanel.refreshView();

            listPanel.viewCanvas.setSelectedIndex( selected + 1 );
        }
    }
}
