package unnamed;

/**
 * Callbacks for naming, renaming and changes of editable nodes, plus invites.
 */
public interface NodeListener {
    public void onNodeNamed(EditableState node, String user);

    public void onNodeRenamed(EditableState node, String oldName);

    public void onNodeChanged(EditableState node);

    public void onInvite(InviteMessage inv);
}
