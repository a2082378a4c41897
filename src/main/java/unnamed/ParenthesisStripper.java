/*
 * Removes each parenthesised span from a description, so "Foo (R) Bar" becomes "Foo  Bar", then
 * stores the manufacturer extracted from what remains.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ParenthesisStripper extends GraphicsCardManufacturerParser {
	ParenthesisStripper(Pattern p1) {
		super(p1);
	}

	Pattern PAREN_PATTERN = Pattern.compile("\\([^\\)]+\\)");

	@Override
	protected final void handleMatch(String description, HardwareInfo hinf) {
		String descr = description;
		Matcher m1 = PAREN_PATTERN.matcher(descr);

		if (m1.find()) {
			descr = m1.replaceAll("");
		}
		hinf.setGraphicsCardManufacturer(HardwareInfo.extractManufacturer(descr));
	}
}
