/*
 * Guarded task whose work copies whether the editor's alwaysClearItem is selected into the map
 * data's setSfxEnabled.
 */
package unnamed;

class ToggleAction
    extends GuardedTask
{
    final MapEditor panel;

    ToggleAction( MapEditor mapEditorPanel, Host loadThreadPool )
    {
        super( loadThreadPool );
        this.panel = mapEditorPanel;

    }

    @Override
    public void doWork()
    {
        panel.getMapData().setSfxEnabled(panel.alwaysClearItem.isSelected() );
    }
}
