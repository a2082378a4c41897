/*
 * Edits one camera transform for a list of viewports. The first viewport seeds the dialog, live
 * edits are mirrored into imageSettings, and closing writes the settings to every viewport.
 */
package unnamed;

import java.util.List;

public class ImageConfigDialog extends TransformDialog {
	private List images;
	private final Viewport imageSettings = new Viewport();

	public Viewport getImageSettings() {
		return this.imageSettings;
	}

	public ImageConfigDialog() {
		super("Configure Image");
	}

	public void setImages(List images) {
		this.images = images;
		// An empty list throws NoSuchElementException here, so setImages needs at least one
		// viewport; reset relies on the same first element.
		this.imageSettings.setCamera(((Viewport) images.iterator()
				.next()).getCamera());
		this.setVisible(true);
	}

	@Override
	public void reset() {
		Viewport image = (Viewport) this.images.iterator()
				.next();
		this.setSettings(new Transform(image.getCamera()));
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
		this.imageSettings.setCamera(this.getSettings());
	}

	@Override
	public void close() {
		for (int i = 0; i < this.images.size(); ++i) {
			((Viewport) this.images.get(i)).setCamera(this.getSettings());
		}
		this.setVisible(false);
	}
}
