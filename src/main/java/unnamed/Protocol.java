package unnamed;

import java.io.IOException;
import java.util.UUID;

/**
 * Parses commands from an input stream and handles their results.
 */
public class Protocol
{
    /**
     * Parses a command from an input buffer.
     * 
     * @param listener Listener to notify events to
     * @param source Host address of a sender
     * @param buffer Source buffer holding the packet data
     */
    public static CommandType readCommand(EventListener listener, HostAddress source, Packet buffer)
    {
        // An empty buffer is reported through onStart, and EOF is returned.
        byte type = 0;
        try
        {
            if (false) throw new IOException(); // the calls below throw it undeclared
            type = buffer.readByte();
        }
        catch (IOException e2)
        {
            listener.onStart(source, buffer);
            return CommandType.EOF;
        }

        // The command byte indexes CommandType.values(). Negative or too-large values are rejected
        // so the array lookup cannot throw.
        if (type < 0 || type >= CommandType.values().length)
        {
            listener.onStop(source, buffer);
            return CommandType.INVALID_COMMAND;
        }

        CommandType command = CommandType.values()[type];

        Codec serializer;
        Object response;
        // Only three response types are parsed here. Any other valid command is reported as
        // invalid.
        switch (command)
        {
            case GAME_SERVER_KEEP_LOGGEDIN_RESPONSE:
                serializer = FlaggedText.CODEC;
                try
                {
                    if (false) throw new IOException(); // the calls below throw it undeclared
                    response = serializer.read(buffer);
                }
                catch (IOException e1)
                {
                    // A payload read failure is reported through onError, and CORRUPT is returned
                    // instead of a command.
                    listener.onError(source, buffer, e1);
                    return CommandType.CORRUPT;
                }
                listener.onUpdate(source, buffer, (FlaggedText)response);
                break;
            case GAME_SERVER_ADD_RESPONSE:
                serializer = GameServerAddResponse.DEFAULT_VALUE;
                try
                {
                    if (false) throw new IOException(); // the calls below throw it undeclared
                    response = serializer.read(buffer);
                }
                catch (IOException e1)
                {
                    listener.onError(source, buffer, e1);
                    return CommandType.CORRUPT;
                }
                listener.onComplete(source, buffer, (GameServerAddResponse)response);
                break;
            case GAME_SERVER_HELLO_RESPONSE:
                serializer = HintState.EMPTY;
                try
                {
                    if (false) throw new IOException(); // the calls below throw it undeclared
                    response = serializer.read(buffer);
                }
                catch (IOException e1)
                {
                    listener.onError(source, buffer, e1);
                    return CommandType.CORRUPT;
                }
                listener.onEvent(source, buffer, (HintState)response);
                break;
            default:
                listener.onStop(source, buffer);
                return CommandType.INVALID_COMMAND;
        }

        // On success, returns the parsed command after its listener callback has run.
        return command;
    }

    /**
     * Sends a <tt>GAME_SERVER_CHALLENGE_RESPONSE</tt> packet.
     * 
     * @param handler Handler from which this packet is sent
     * @param dest     Destination address to send packet to
     * @param uuid     Challenge uuid to send
     */
    public static void sendChallengeResponse(AbstractDispatchHandler handler, HostAddress dest, UUID uuid)
    {
        PacketBuffer packet = new PacketBuffer();
        // The first byte is the command ordinal. Reordering CommandType changes the wire format on
        // both ends.
        packet.writeByte((byte)CommandType.GAME_SERVER_CHALLENGE_RESPONSE.ordinal());
        UuidSerializer.INSTANCE.write(uuid, packet);
        handler.send(dest, DeliveryMode.GUARANTEED, packet);
    }

    /**
     * Sends a <tt>GAME_SERVER_KEEP_LOGGEDIN</tt> packet.
     * 
     * @param handler Handler from which this packet is sent
     * @param dest     Destination address to send packet to
     */
    public static void sendKeepLoggedIn(AbstractDispatchHandler handler, HostAddress dest)
    {
        PacketBuffer packet = new PacketBuffer();
        // This packet carries only the command byte.
        packet.writeByte((byte)CommandType.GAME_SERVER_KEEP_LOGGEDIN.ordinal());
        handler.send(dest, DeliveryMode.GUARANTEED, packet);
    }

    /**
     * Sends a <tt>GAME_SERVER_GET_CHALLENGE_ID</tt> packet.
     * 
     * @param handler Handler from which this packet is sent
     * @param dest     Destination address to send packet to
     * @param id       Data written after the command byte
     */
    public static void sendGetChallengeId(AbstractDispatchHandler handler, HostAddress dest, IntHolder id)
    {
        PacketBuffer packet = new PacketBuffer();
        packet.writeByte((byte)CommandType.GAME_SERVER_GET_CHALLENGE_ID.ordinal());
        // The id follows the command byte using IntHolder's default codec.
        IntHolder.DEFAULT_CODEC.write(id, packet);
        handler.send(dest, DeliveryMode.GUARANTEED, packet);
    }
}
