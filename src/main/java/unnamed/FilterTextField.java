/*
 * Text field that filters an ImageDescriptorTable by path. A FilterChangeListener is registered on
 * its document, and updateFilter turns the typed text plus a trailing * into a case-insensitive
 * regex on the table's path column, installed as the sole filter.
 */
package unnamed;

import java.util.regex.Pattern;

import javax.swing.JTextField;

import org.jdesktop.swingx.decorator.Filter;
import org.jdesktop.swingx.decorator.FilterPipeline;
import org.jdesktop.swingx.decorator.PatternFilter;

@SuppressWarnings("serial")
class FilterTextField extends JTextField {

	final ImageDescriptorTable owner;

		FilterTextField(ImageDescriptorTable owner2, int columns) {
			super(columns);
			owner = owner2;
			getDocument().addDocumentListener(new FilterChangeListener(this));
		}

		final void updateFilter() {
			String pattern = GlobToRegex.toRegex(getText() + "*");
			PatternFilter filter = new PatternFilter(pattern, Pattern.CASE_INSENSITIVE, owner.columns.indexOf(owner.pathColumn));
			owner.setFilters(new FilterPipeline(new Filter[] { filter }));
		}
	};
