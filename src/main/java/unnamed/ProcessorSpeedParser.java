/*
 * Reads a processor clock speed from a matched string and stores it in megahertz, or -1 when no
 * speed is found.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ProcessorSpeedParser extends PatternHandler {
   Pattern frequencyPattern;

   public ProcessorSpeedParser(Pattern rx) {
      super(rx);
      frequencyPattern = Pattern.compile("(\\d+\\.?\\d*)\\s*((m|g)hz)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
   }

   /**
    * @see PatternHandler#handleMatch(String, HardwareInfo)
    */
   @Override
   protected void handleMatch(String text, HardwareInfo info) {
      Matcher m = frequencyPattern.matcher(text);
      // Stays -1 when no number followed by a MHz or GHz unit appears.
      int frequencyInMhz = -1;
      if (m.find()) {
         double frequency = Double.parseDouble(m.group(1));
         String unit = m.group(2);

         if (unit.equalsIgnoreCase("ghz")) {
            // GHz scales by 1000, and both units truncate: "3.5 GHz" gives 3500, and "800.7 MHz"
            // gives 800.
            frequencyInMhz = (int) (frequency * 1000);
         } else if (unit.equalsIgnoreCase("mhz")) {
            frequencyInMhz = (int) frequency;
         }
      }

      info.setProcessorMegaHertz(frequencyInMhz);
   }
}
