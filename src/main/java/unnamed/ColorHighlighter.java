/*
 * Colors table rows by whether the table accepts the row's texture descriptor: accepted rows keep
 * the inherited background, rejected rows turn red.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.LegacyHighlighter;

class ColorHighlighter extends LegacyHighlighter {
		/** Enclosing instance. */
		final ImageDescriptorTable table;
		
		ColorHighlighter(final ImageDescriptorTable table) {
			this.table = table;
		}
		
		/** {@inheritDoc} */
		
		@Override
		protected Color computeBackground(final Component renderer, final ComponentAdapter adapter) {
			// The view row is mapped to a model index first, so sorting or filtering the table
			// still fetches the matching descriptor.
			final int index = this.table.convertRowIndexToModel(adapter.row);
			final TextureDescriptor dd = (TextureDescriptor)this.table.getDescriptor(index);
			if (this.table.accepts(dd)) {
				return super.computeBackground(renderer, adapter);
			}
			return Color.red;
		}
	}
