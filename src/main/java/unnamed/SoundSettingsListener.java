package unnamed;

/**
 * Sets the enabled state, speed and volume of a controller and resets it.
 */
public interface SoundSettingsListener
{
   /**
    * Sets the enabled value for this controller.
    *
    * @param enabled the new enabled value
    */
   void setEnabled (boolean enabled);

   /**
    * Sets the speed.
    *
    * @param speed the new speed
    */
   void setSpeed (float speed);

   /**
    * Sets the volume.
    *
    * @param volume the new volume
    */
   void setVolume (float volume);

   /**
    * Resets the controller.
    */
   void reset ();
}
