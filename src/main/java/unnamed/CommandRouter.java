package unnamed;

/**
 * Encapsulates all valid commands that the client and server can send
 * to one another. <p> This class has two responsiblities:
 * <ol>
 *  <li> send commands used in network communication,
 *  specifying the opcode first as a unique byte.
 *  <li> parse opcodes in network communication
 *  and pass the stream off to a valid packet reader.
 * </ol>
 */
public class CommandRouter
{

    private CommandRouter()
    {
    }

    /**
     * Parse the specified opcode and redirect it to one of the
     * designated handler methods in the client or server. The CommandRouter
     * assumes the specified input points at the start of the packet.
     *
     * @param input input stream containing the inbound packet in
     *              question, starting from its opcode position
     */
    public static Opcode dispatch(PacketMessageListener handler, HostAddress host,
            Packet input)
    {
        final byte b = input.readByte();
        // The opcode byte is the enum ordinal, so reordering Opcode changes the wire format;
        // negative or too-large bytes are refused.
        if (b < 0 || b >= Opcode.values().length)
        {
            handler.handleByte(b, host, input);
            return Opcode.INVALID_COMMAND;
        }
        Opcode oh = Opcode.values()[b];

        // invoke our packet handlers accordingly
        switch (oh)
        {
        case CLIENT_VOICE_DATA:
            handler.handleMessageData((MessageData) MessageData.CODEC.read(input),
                    host, input);
            break;

        case CLIENT_LOGIN:
            handler.handleTypedValue((TypedValue) TypedValue.SERIALIZER.read(input),
                    host, input);
            break;

        case CLIENT_LOGOUT:
            handler.handleCodecHolder(
                    (CodecHolder) CodecHolder.serializer.read(input),
                    host, input);
            break;
            
        case SQUELCH_USER:
            handler.handleUuid((SquelchUserMessage) SquelchUserMessage.DEFAULT
                    .read(input), host, input);
            break;
        case UNSQUELCH_USER:
            handler.handleUuidResult((SquelchUserMessage) SquelchUserMessage.DEFAULT
                    .read(input), host, input);
            break;

        case CLIENT_TEXT_DATA:
            handler.handleMessageDataResult((MessageData) MessageData.CODEC.read(input),
                    host, input);
            break;
            
        // Known opcodes that only the server sends also fall here and are treated as invalid when
        // received.
        default:
            handler.handleByte((byte) oh.ordinal(), host, input);
            return Opcode.INVALID_COMMAND;
        }
        return oh;
    }

    public static void sendLoginResponse(byte val,
            AbstractDispatchHandler dispatchHandler, HostAddress host,
            FloatTag data)
    {
        PacketBuffer buffer = new PacketBuffer();
        // Every packet begins with its opcode ordinal byte before the body.
        buffer.writeByte((byte) Opcode.CLIENT_LOGIN_RESPONSE.ordinal());
        FloatTag.RESULT_SERIALIZER.write(data, buffer);
        dispatchHandler.send(host, val,
                DeliveryMode.GUARANTEED, buffer);
    }

    public static void sendVoiceData(byte val,
            AbstractDispatchHandler dispatchHandler, HostAddress host,
            MessageData data)
    {
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeByte((byte) Opcode.SERVER_VOICE_DATA.ordinal());
        MessageData.CODEC.write(data, buffer);
        // Voice data is sent without guaranteed delivery, so lost packets are not resent; text and
        // control packets are guaranteed.
        dispatchHandler.send(host, val,
                DeliveryMode.NON_GUARANTEED, buffer);
    }

    public static void sendTextData(byte val,
            AbstractDispatchHandler dispatchHandler, HostAddress host,
            MessageData data)
    {
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeByte((byte) Opcode.SERVER_TEXT_DATA.ordinal());
        MessageData.CODEC.write(data, buffer);
        dispatchHandler.send(host, val, DeliveryMode.GUARANTEED,
                buffer);
    }

    public static void sendDisconnect(byte val,
            AbstractDispatchHandler dispatchHandler, HostAddress host)
    {
        PacketBuffer buffer = new PacketBuffer();
        // A disconnect has no body beyond the opcode.
        buffer.writeByte((byte) Opcode.DISCONNECTED.ordinal());
        dispatchHandler.send(host, val,
                DeliveryMode.GUARANTEED, buffer);
    }
    
    public static void sendUserConnected(byte b,
            AbstractDispatchHandler dispatchHandler, HostAddress host,
            PlayerInfo data)
    {
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeByte((byte)  Opcode.USER_CONNECTED.ordinal());
        VaporUserInfoSerializer.PLAYER_INFO_SERIALIZER
                .write(data, buffer);
        dispatchHandler.send(host, b,
                DeliveryMode.GUARANTEED, buffer);
    }

    public static void sendUserDisconnected(byte b,
            AbstractDispatchHandler dispatchHandler, HostAddress host,
            PlayerInfo data)
    {
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeByte((byte)  Opcode.USER_DISCONNECTED.ordinal());
        VaporUserInfoSerializer.PLAYER_INFO_SERIALIZER
                .write(data, buffer);
        dispatchHandler.send(host, b,
                DeliveryMode.GUARANTEED, buffer);
    }

}
