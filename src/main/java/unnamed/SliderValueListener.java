/*
 * Maps the slider percentage to music volume, so 50 becomes 0.5; presses on the track are ignored.
 */
package unnamed;

class SliderValueListener implements Resizable {
   final SoundOptionsPanel owner;

   SliderValueListener(SoundOptionsPanel panel) {
      this.owner = panel;
   }

   public void setSize(int x, int y, boolean pressed) {
   }

   public void setScale(float range) {
      this.owner.settings.setMusicVolume(range / 100.0F);
   }
}
