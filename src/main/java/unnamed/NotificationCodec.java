package unnamed;

/**
 * read and write must keep one field order: message, popup, sound, persistent, dismissable,
 * status. Changing one side alone breaks decoding.
 */
class NotificationCodec implements Codec{
   public Notification read(BitInputStream input)
   {
      Notification notification = new Notification();
      notification.setMessage(input.readString());
      notification.setPopup(input.readBoolean());
      notification.setSound(input.readBoolean());
      notification.setPersistent(input.readBoolean());
      notification.setDismissable(input.readBoolean());
      notification.setStatus((AccountStatus) AccountStatus.decoratedStatus.read(input));
      return notification;
   }

   public void write(Notification notification, BitOutputStream output)
   {
      output.writeString(notification.getMessage());
      output.writeBoolean(notification.isPopup());
      output.writeBoolean(notification.hasSound());
      output.writeBoolean(notification.isPersistent());
      output.writeBoolean(notification.isDismissable());
      AccountStatus.decoratedStatus.write(notification.getStatus(), output);
   }

	/**
	 * Untyped entry point. Anything other than a Notification throws ClassCastException.
	 */
	@Override
	public void write(Object object, BitOutputStream output) {
		this.write((Notification) object, output);
	}
}
