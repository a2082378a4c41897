/*
 * Reads and writes a notification as a message string, four flags, then an account status. read
 * must take the fields in exactly the order write puts them out, or every later field is decoded
 * wrongly.
 */
package unnamed;

class NotificationCodec implements Codec{
   public Notification read(BitInputStream input)
   {
      Notification notification = new Notification();
      notification.setMessage(input.readString());
      notification.setUserNotFound(input.readBoolean());
      notification.setUserInvalid(input.readBoolean());
      notification.setKeyInuse(input.readBoolean());
      notification.setKeyInvalid(input.readBoolean());
      // The status goes through the decorated status codec rather than as raw bits, and both
      // directions use that same codec.
      notification.setUserValidationStatus((AccountStatus) AccountStatus.decoratedStatus.read(input));
      return notification;
   }

   public void write(Notification notification, BitOutputStream output)
   {
      output.writeString(notification.getMessage());
      output.writeBoolean(notification.isUserNotFound());
      output.writeBoolean(notification.isUserInvalid());
      output.writeBoolean(notification.isKeyInuse());
      output.writeBoolean(notification.isKeyInvalid());
      AccountStatus.decoratedStatus.write(notification.getUserValidationStatus(), output);
   }

	/**
	 * Untyped entry point; an argument that is not a Notification throws ClassCastException.
	 */
	@Override
	public void write(Object object, BitOutputStream output) {
		this.write((Notification) object, output);
	}
}
