/*
 * Fourteen client and server message kinds: login, logout, user connection changes, squelching,
 * and voice and text data.
 */
package unnamed;

public enum Opcode
{
   CLIENT_VOICE_DATA,

   CLIENT_LOGIN,

   CLIENT_LOGIN_RESPONSE,

   INVALID_COMMAND,

   USER_CONNECTED,

   USER_DISCONNECTED,

   CLIENT_LOGOUT,

   LOGOUT_RESPONSE,

   SERVER_VOICE_DATA,

   DISCONNECTED,

   SQUELCH_USER,

   UNSQUELCH_USER,

   CLIENT_TEXT_DATA,

   SERVER_TEXT_DATA
}
