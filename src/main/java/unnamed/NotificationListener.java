package unnamed;

public interface NotificationListener
   extends RequestErrorHandler
{
   /**
    * Callback for receiving Notifications.
    * 
    * @param notification the Notification.
    */
   public void onNotify(Notification notification);
}
