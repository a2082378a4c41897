package unnamed;

public interface NotificationListener
   extends Listener
{
   /**
    * Callback for receiving Notifications.
    * 
    * @param notification the Notification.
    */
   public void onNotify(ValidationResult2 notification);
}
