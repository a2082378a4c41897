/*
 * Transform dialog that previews its current settings applied to a list of point lists and commits
 * the result when closed. setItems must be called first, because notifyChanged and close both read
 * sourceItems. Every settings change rebuilds the shape list and, for TrackList items, the
 * combined style transforms. close writes them back by index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FrameListPanel extends TransformDialog {
	private boolean useTransforms;
	private List sourceItems;

	private List shapes, transforms;

	public FrameListPanel(final String title) {
		super(title);
	}

	/**
	 * Uses the transform of the source entry
	 */
	public void setItems(final List items) {
		// useTransforms is only ever set to true here, so every item must be a TrackList or the
		// casts in notifyChanged and close fail.
		this.useTransforms = true;
		this.sourceItems = items;
		this.setVisible(true);
	}

	public List getShapes() {
		return this.shapes;
	}

	public List getTransforms() {
		return this.transforms;
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
		// Rebuilds both lists from the untouched source items each time, so the settings are
		// applied once and never stacked. Index i in shapes and transforms matches item i.
		this.shapes = new ArrayList(this.sourceItems
				.size());
		this.transforms = new ArrayList(
				this.sourceItems.size());
		for (final PointList lg : (List<PointList>) this.sourceItems) {
			final ListModel p = PathTransformer
					.transformAll(lg, this.getSettings());
			this.shapes.add(p);
			if (this.useTransforms) {
				final Viewport viewport = ((TrackList) lg)
						.getStyle();
				final Viewport copy = new Viewport(viewport
						.getLevel(), viewport.getCamera()
						.concat(this.getSettings()));
				this.transforms.add(copy);
			}
		}
	}

	@Override
	public void close() {
		// Copies each previewed shape, and its camera transform, back onto the source item at the
		// same index, then hides the dialog.
		for (int i = 0; i < this.sourceItems.size(); i++) {
			final PointList lg = (PointList) this.sourceItems
					.get(i);
			lg
					.setPoints(((ListModel) this.shapes
							.get(i)).toArray());
			if (this.useTransforms) {
				((TrackList) lg).getStyle().setCamera(
						((Viewport) this.transforms.get(i))
								.getCamera());
			}
		}
		this.setVisible(false);
	}
}
