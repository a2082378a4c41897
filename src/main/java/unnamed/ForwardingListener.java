/*
 * Sound settings listener that only forwards enabled changes, showing or hiding the options
 * panel's microphone test; volume, speed and reset do nothing.
 */
package unnamed;

class ForwardingListener implements SoundSettingsListener {
   final SoundOptionsPanel target;

   ForwardingListener(SoundOptionsPanel target) {
      this.target = target;
   }

   public void setEnabled(boolean enabled) {
      target.setMicTestVisible(enabled);
   }

   public void setVolume(float volume) {
   }

   @Override
   public void reset(){}

   public void setSpeed(float speed) {
   }
}
