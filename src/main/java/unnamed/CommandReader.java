/*
 * Decodes one incoming storage message from a packet, hands it to a ResultListener, and builds
 * outgoing messages in the same layout. A message is one command byte, used as an index into
 * StorageCommand's values, followed by a body read by the serializer that matches that command. On
 * each path readCommand makes one listener call and returns a StorageCommand for the outcome. That
 * is the parsed type on success, EOF when the id byte can't be read, INVALID_COMMAND for unknown
 * or unhandled ids, and CORRUPT when a body fails to parse.
 */
package unnamed;

import java.io.IOException;

public class CommandReader {

    public static StorageCommand readCommand(ResultListener listener, HostAddress host, Packet input) {

        final byte commandId;
        try {
            if (false) throw new IOException(); // the calls below throw it undeclared
            commandId = input.readByte();
        }
        catch (IOException ex) {
            listener.onStop(host, input);
            return StorageCommand.EOF;
        }

        // The id is a signed byte, so wire values 128 to 255 arrive negative and are rejected here
        // along with ids past the enum's end; the listener gets a null type because none can be
        // looked up.
        if (commandId < 0 || commandId >= StorageCommand.values().length) {
            listener.onReceive(commandId, null, host, input);
            return StorageCommand.INVALID_COMMAND;
        }

        // Wire ids are enum ordinals, so changing the declaration order of StorageCommand changes
        // which constant each byte selects; id 0 is whichever constant is declared first.
        StorageCommand type = StorageCommand.values()[commandId];

        switch (type) {
            case VALIDATED_CONTENT_RESPONSE: {
                GameContentInfo simpleCommand;
                try {
                    if (false) throw new IOException(); // the calls below throw it undeclared
                    simpleCommand = (GameContentInfo) GameContentInfo.SERIALIZER.read(input);
                }
                catch (IOException ex) {
                    // The listener receives the exception, the raw id and the resolved type, so it
                    // can log which command's body failed.
                    listener.onFailure(ex, commandId, type, host, input);
                    return StorageCommand.CORRUPT;
                }

                listener.onResult(host, input, simpleCommand);
                return type;
            }
            case STORAGE_RESPONSE: {
                OperationResult passResult;
                try {
                    if (false) throw new IOException(); // the calls below throw it undeclared
                    passResult = (OperationResult) OperationResult.converter.read(input);
                }
                catch (IOException ex) {
                    listener.onFailure(ex, commandId, type, host, input);
                    return StorageCommand.CORRUPT;
                }

                listener.onMessage(host, input, passResult);
                return type;
            }
            case STORAGE_UPDATE_RESPONSE: {
                Response responseCommand;
                try {
                    if (false) throw new IOException(); // the calls below throw it undeclared
                    responseCommand = (Response) Response.FACTORY.read(input);
                }
                catch (IOException ex) {
                    listener.onFailure(ex, commandId, type, host, input);
                    return StorageCommand.CORRUPT;
                }

                listener.onData(host, input, responseCommand);
                return type;
            }
            // Ids that resolve to any constant without a body parser here, including EOF,
            // INVALID_COMMAND and CORRUPT themselves, are rejected, but the listener still gets
            // the resolved type.
            default:
                listener.onReceive(commandId, type, host, input);
                return StorageCommand.INVALID_COMMAND;
        }
    }

    /**
     * Writes the layout readCommand expects: the id byte first, then the codec's encoding of node,
     * and sends the buffer to host with guaranteed delivery.
     */
    public static void sendMessage(AbstractDispatchHandler target, byte messageId, HostAddress host, Object node, Codec adapter) {

        PacketBuffer buffer = new PacketBuffer();

        buffer.writeByte(messageId);
        adapter.write(node, buffer);

        target.send(host, DeliveryMode.GUARANTEED, buffer);
    }
}
