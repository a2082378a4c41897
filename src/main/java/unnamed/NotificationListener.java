package unnamed;

public interface NotificationListener
   extends Listener3
{
   /**
    * Callback for receiving Notifications.
    * 
    * @param notification the Notification.
    */
   public void onNotify(Notification notification);
}
