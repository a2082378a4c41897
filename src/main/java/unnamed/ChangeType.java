/*
 * Names the kinds of change a widget reports through notifyChange.
 */
package unnamed;

public enum ChangeType
{
    POSITION,
    PREFERRED_SIZE,
    SIZE,
    PREFERRED_VIEWPORT,
    VISIBILITY;
}
