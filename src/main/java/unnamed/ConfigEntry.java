/*
 * A setting with a label and an on/off flag, plus a shared codec for it.
 */
package unnamed;

public class ConfigEntry {
   public static final Codec<ConfigEntry> defaultValue=new ConfigEntryCodec();
   private String label;
   private boolean enabled;

   public boolean isEnabled() {
      return enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled=enabled;
   }

   public String getLabel() {
      return label;
   }

   public void setLabel(String label) {
      this.label=label;
   }
}
