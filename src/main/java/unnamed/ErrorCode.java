/*
 * Four error codes; UNSET is declared first, so its ordinal is 0.
 */
package unnamed;

public enum ErrorCode
{
    UNSET,
    INVALID_SESSION_ID,
    INVALID_GAME_ID,
    SERVER_SIDE_ERROR
}
