/*
 * Five editor modes, from preview and selection to placement and geometry creation.
 */
package unnamed;

enum EditorMode {
    PREVIEW,
    SELECT,
    MANIPULATE_SELECTED,
    PLACE_LUONS,
    CREATE_GEOM_USING_SELECTED_TEXTURE;
}
