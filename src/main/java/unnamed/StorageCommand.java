package unnamed;

/**
 * Commands and replies for storage exchanges, including end-of-stream, invalid-command and corrupt
 * markers.
 */
public enum StorageCommand {
   EOF,
   INVALID_COMMAND,
   STORAGE_REQUEST,
   CORRUPT,
   STORAGE_RESPONSE,
   STORAGE_UPDATE_REQUEST,
   STORAGE_UPDATE_RESPONSE,
   VALIDATED_CONTENT_REQUEST,
   VALIDATED_CONTENT_RESPONSE;
}
