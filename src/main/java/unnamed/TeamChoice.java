/*
 * Enumerates three team options: choose a team, spectate, or auto-select.
 */
package unnamed;

public enum TeamChoice {
    CHOSE_TEAM,
    SPECTATE,
    AUTO_SELECT
}
