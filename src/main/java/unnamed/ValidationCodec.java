package unnamed;

import java.io.IOException;
import java.security.PublicKey;

/**
 * A codec for handling user validation packets.
 */
public class ValidationCodec {

  /**
   * Reads the given packet data and notifies the handler of the events.
   * 
   * @param handler The callback to notify.
   * @param source The sender.
   * @param input The data input.
   * @param fingerprint The public key passed to the payload codec.
   * @return The message type.
   */
  public static ValidationMessage readPacket(ReadHandler handler,
      HostAddress source, Packet input, PublicKey fingerprint) {
    // Built per call; it verifies the signed payload against the given key.
    SignedCodec codec = new SignedCodec(AccountStatus.defaultStatus, null, fingerprint);
    byte msgType;
    try {
      if (false) throw new IOException(); // the calls below throw it undeclared
      // A failed read of the type byte counts as end of stream, not corruption.
      msgType = input.readByte();
    } catch (IOException ioe) {
      handler.reset();
      return ValidationMessage.EOF;
    }
    // The range check uses the same enum as the lookup below.
    if (msgType < 0 || msgType >= ValidationMessage.values().length) {
      handler.logInvalidCommand(msgType);
      return ValidationMessage.INVALID_COMMAND;
    }

    ValidationMessage msg = ValidationMessage.values()[msgType];
    switch (msg) {
    case USER_VALIDATION_STATUS:
      // Decode a LoginAccountStatus value
      try {
        if (false) throw new IOException(); // the calls below throw it undeclared
        handler.dispatchPacket(source,
            (AccountStatus) codec.read(input));
        return msg;
      } catch (IOException e) {
        handler.onConnectionError(source, msgType, e);
        return ValidationMessage.CORRUPT;
      }
    default:
      handler.logInvalidCommand(msgType);
      return ValidationMessage.INVALID_COMMAND;
    }
  }

  /**
   * Sends a validation request to the given target.
   * 
   * @param service The dispatch handler to use for sending.
   * @param target The target address.
   * @param credentials The user info to send.
   */
  public static void sendValidationRequest(AbstractDispatchHandler service,
      HostAddress target, UserGameInfo credentials) {
    PacketBuffer buffer = new PacketBuffer();
    // Layout: type byte, dispatch id as an int, then the encoded user info.
    buffer.writeByte((byte) ValidationMessage.VALIDATE_USER.ordinal());
    buffer.writeInt(service.getDispatchId());
    UserGameInfo.DEFAULT.write(credentials, buffer);
    service.send(target, (byte) ServiceType.VALIDATION.ordinal(),
        DeliveryMode.GUARANTEED, buffer);
  }

}
