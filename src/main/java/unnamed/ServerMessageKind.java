package unnamed;

public enum ServerMessageKind
{
    INVALID_COMMAND,

    CORRUPT,

    EOF,

    SERVER_LIST_REQUEST,

    SERVER_LIST_RESPONSE;


    /**
     * Returns false for the error kinds and true for server list messages.
     */
    public static boolean isServerListMessage(ServerMessageKind messageKind){

      switch (messageKind)
      {
        case INVALID_COMMAND:
        case CORRUPT:
        case EOF:
          return false;

        case SERVER_LIST_REQUEST:
        case SERVER_LIST_RESPONSE:
          return true;
      }

      // This covers any constant without a case above. A null argument throws in the switch
      // instead.
      return false;
    }

}
