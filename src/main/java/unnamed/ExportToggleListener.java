/*
 * Keeps the export config's compression flag in step with the compress checkbox, and enables the
 * JPEG and alpha sliders only while compression is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportToggleListener implements ActionListener {
	final ExportMapDialog owner;
	
	ExportToggleListener(ExportMapDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		boolean enabled = owner.compressCheck.isSelected();
		owner.map.getOwner().getExportMapConfig().setCompressed(enabled);
		owner.jpegSlider.setEnabled(enabled);
		owner.alphaSlider.setEnabled(enabled);
	}
}
