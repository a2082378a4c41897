/*
 * Message kinds of the login and account protocol. isValidMessage returns false only for
 * INVALID_COMMAND, EOF and CORRUPT, and true for every other constant.
 */
package unnamed;

public enum MessageType
  {
  LOGIN,
  LOGIN_RESPONSE,
  LOGIN_CHALLENGE,
  CREATE_ACCOUNT,
  CREATE_ACCOUNT_RESPONSE,
  INVALID_COMMAND,
  EOF,
  LOGIN_SUCCESSFUL,
  CORRUPT,
  LOGOUT,
  IP_BLOCKED,
  DISCONNECTED,
  REGISTER_KEY,
  REGISTER_KEY_RESPONSE,
  KEEP_LOGGED_IN,
  UPDATE_ACCOUNT,
  UPDATE_ACCOUNT_RESPONSE,
  RESET_PASSWORD_REQUEST,
  RESET_PASSWORD_RESPONSE,
  PASSWORD_CHANGE_CODE_REQUEST,
  PASSWORD_CHANGE_CODE_RESPONSE,
  RETRIEVE_ACCOUNT_REQUEST,
  RETRIEVE_ACCOUNT_RESPONSE,
  KEEP_LOGGED_IN_RESPONSE,
  LOGIN_CONFIRMATION,
  HARDWARE_REPORT_SUBMISSION,
  BUG_REPORT_SUBMISSION_RESPONSE,
  FLOOD_WARNING;
  
  public static boolean isValidMessage(MessageType type)
  {
    boolean result;
    // A switch on a null type throws NullPointerException.
    switch(type)
    {
      case INVALID_COMMAND:
      case EOF:
      case CORRUPT:
        result = false;
        break;
      default:
        result = true;
        break;
    }
    return result;
  }
  }
