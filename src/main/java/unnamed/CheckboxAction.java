/*
 * When the guarded task runs, copies the selected state of the editor's blackSmokeItem into the
 * document's music setting.
 */
package unnamed;

class CheckboxAction extends GuardedTask {
    final MapEditor editor;

    CheckboxAction(MapEditor mapEditor, Host host) {
        super(host);
        editor = mapEditor;
    }

    @Override
    public void doWork() {
        ((QueryResult) editor.getDocument()).setMusicEnabled(editor.blackSmokeItem.isSelected());
    }
}
