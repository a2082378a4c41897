/*
 * Encodes a validation result as its message string followed by two booleans, and read rebuilds it
 * in the same order.
 */
package unnamed;

class ValidationResultSerializer
  implements Codec
{
  public ValidationResult read(BitInputStream _is)
  {
    ValidationResult usernameResultMessage = new ValidationResult();
    usernameResultMessage.setMessage(_is.readString());
    usernameResultMessage.setReady(_is.readBoolean());
    usernameResultMessage.setUsernameValid(_is.readBoolean());
    return usernameResultMessage;
  }

  public void writeResult(ValidationResult usernameResultMessage, BitOutputStream _os) {
    _os.writeString(usernameResultMessage.getMessage());
    // The second boolean comes from isSuccessful and is read back through setReady.
    _os.writeBoolean(usernameResultMessage.isSuccessful());
    _os.writeBoolean(usernameResultMessage.isUsernameValid());
  }

  public void write(Object user, BitOutputStream _os)
  {
    writeResult((ValidationResult)user, _os);
  }
}
