/*
 * Plain holder of an enabled flag and a label, with one shared Codec instance exposed as a static
 * field.
 */
package unnamed;

public class SettingsEntry {
   public static final Codec serializer = new GameSaveSerializer();
   private boolean enabled;
   private String label;

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public String getLabel() {
      return this.label;
   }

   public void setLabel(String label) {
      this.label = label;
   }
}
