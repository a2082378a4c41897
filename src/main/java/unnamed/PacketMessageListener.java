package unnamed;

/**
 * Listener for the different kinds of received messages.
 */
public interface PacketMessageListener
{
   /**
    * Handles a byte message.
    * @param b the byte that was received
    * @param sourceHost address the message came from
    * @param packet packet that carried the message
    */
   public void handleByte(byte b, HostAddress sourceHost, Packet packet);

   /**
    * Handles a {@link MessageData} message.
    * @param fileData the received data
    * @param sourceHost address the message came from
    * @param datagram packet that carried the message
    */
   public void handleMessageData(MessageData fileData, HostAddress sourceHost, Packet datagram);

   /**
    * Handles a {@link TypedValue} message.
    * @param assignment the received value
    * @param requester address the message came from
    * @param datagram packet that carried the message
    */
   public void handleTypedValue(TypedValue assignment, HostAddress requester, Packet datagram);

   /**
    * Handles a {@link CodecHolder} message.
    * @param data the received data
    * @param requester address the message came from
    * @param datagram packet that carried the message
    */
   public void handleCodecHolder(CodecHolder data, HostAddress requester, Packet datagram);

   /**
    * Handles a {@link SquelchUserMessage} message.
    * @param data the received data
    * @param requester address the message came from
    * @param datagram packet that carried the message
    */
   public void handleUuid(SquelchUserMessage data, HostAddress requester, Packet datagram);

   /**
    * Handles a {@link SquelchUserMessage} result message.
    * @param data the received data
    * @param requester address the message came from
    * @param datagram packet that carried the message
    */
   public void handleUuidResult(SquelchUserMessage data, HostAddress requester, Packet datagram);

   /**
    * Handles a {@link MessageData} result message.
    * @param data the received data
    * @param requester address the message came from
    * @param datagram packet that carried the message
    */
   public void handleMessageDataResult(MessageData data, HostAddress requester, Packet datagram);
}
