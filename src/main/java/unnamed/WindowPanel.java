/*
 * Describes a framed window for drawing: the constructor builds a nine-patch frame from the window
 * skin textures and fills the header and body item lists, and the getters return those stored
 * objects themselves. Header items are the pair's keys followed by a close icon, and body items
 * are its values followed by a LayoutLevels entry. createWindowSkin loads the edge and corner
 * textures, offsets each piece, adds decals and rivets to four edges, and calls computeUvs last,
 * after every piece has been set.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class WindowPanel implements Drawable {
	/** the given keys followed by the close icon */
	private List headerItems;
	/** the given values followed by the spacing item */
	private List bodyItems = new ArrayList();
	private NinePatchStyle frame;
	private RgbaColor normalColor;
	private RgbaColor dimColor;

	public WindowPanel(ProjectResources w, ListPair rf) {
		final TextureUvs ximages = createWindowSkin(w);
		this.normalColor = new RgbaColor(1, 1, 1, 1);
		// The dim color is the same white at half alpha; getStrokeColor returns it and
		// getFillColor returns the full-alpha one.
		this.dimColor = new RgbaColor(1, 1, 1, 0.5F);
		// The insets reserve 55 units at the top and 28 on each other side, and the full-alpha
		// white is passed as the frame's color.
		this.frame = new NinePatchStyle(ximages, ximages, ximages, ximages, ximages, null, new Insets(55, 28, 28, 28), this.normalColor);

		// create the header items
		this.headerItems = new ArrayList(rf.getKeys());
		final ImageRegion p = w.getTexture("images/altitude_ui_images/ui/ErrorX.png");
		// The close icon is added last, after every key, and is wrapped with right alignment.
		AlignedContainer d = new AlignedContainer(p, null, false, false, Alignment.RIGHT);
		this.headerItems.add(d);

		// create the body items
		this.bodyItems.addAll(rf.getValues());
		this.bodyItems.add(new LayoutLevels(4, 4, 6));
	}

	private TextureUvs createWindowSkin(ProjectResources w) {
		final TextureUvs ximages = new TextureUvs();

		ximages.topTexture = w.getTexture("images/altitude_ui_images/ui/components/window/bottom_left.png");				// bottom
		ximages.frontTexture = w.getTexture("images/altitude_ui_images/ui/components/window/left.png");						// left
		ximages.bottomTexture = w.getTexture("images/altitude_ui_images/ui/components/window/top_left.png");					// top
		ximages.rightTexture = w.getTexture("images/altitude_ui_images/ui/components/window/top.png");					// top
		ximages.sideTexture = w.getTexture("images/altitude_ui_images/ui/components/window/top_left.png");				// top
		ximages.backTexture = w.getTexture("images/altitude_ui_images/ui/components/window/right.png");					// right
		ximages.overlayTexture = w.getTexture("images/altitude_ui_images/ui/components/window/bottom_left.png");					// bottom
		ximages.leftTexture = w.getTexture("images/altitude_ui_images/ui/components/window/bottom.png");							// bottom

		// offset the pieces; mirrored pieces reuse the negated x offsets
		ximages.topState.translate(-11, -11);
		ximages.frontState.translate(-7, -17);
		ximages.width = -54;
		ximages.bottomState.translate(-11, 11);
		ximages.rightState.translate(-26, 5);
		ximages.height = -54;
		// These three pieces mirror earlier ones: each moves by that piece's x negated and its y
		// unchanged, so these lines must follow the translates they read.
		ximages.sideState.translate(-ximages.bottomState.x, ximages.bottomState.y);
		ximages.backState.translate(-ximages.frontState.x, ximages.frontState.y);
		ximages.overlayState.translate(-ximages.topState.x, ximages.topState.y);
		ximages.leftState.translate(-26, -7);
		ximages.depth = -44;

		ImageRegion p = w.getTexture("images/altitude_ui_images/ui/components/window/top_decal_1.png");
		ImageRegion p2 = w.getTexture("images/altitude_ui_images/ui/components/window/top_decal_2.png");
		// Points and edge specs are added in matching pairs here, each texture followed right away
		// by its EdgeSpec.
		ximages.rightPoints.add(p);
		ximages.rightEdges.add(new EdgeSpec(0, 16, 80, 0, 400, 0, false));
		ximages.rightPoints.add(p2);
		ximages.rightEdges.add(new EdgeSpec(0, 25, 311, 0, 400, 0, false));
		ImageRegion sideDecal = w.getTexture("images/altitude_ui_images/ui/components/window/left_right_decal_1.png");
		ImageRegion sideDecal2 = w.getTexture("images/altitude_ui_images/ui/components/window/left_right_decal_2.png");
		ximages.frontPoints.add(sideDecal);
		ximages.frontEdges.add(new EdgeSpec(17, 0, 0, 33, 0, 255, false));
		ximages.frontPoints.add(sideDecal2);
		ximages.frontEdges.add(new EdgeSpec(15, 0, 0, 113, 0, 297, false));
		p = w.getTexture("images/altitude_ui_images/ui/components/window/bottom_decal_1.png");
		p2 = w.getTexture("images/altitude_ui_images/ui/components/window/bottom_decal_2.png");
		ximages.leftPoints.add(p);
		ximages.leftEdges.add(new EdgeSpec(0, 17, 87, 0, 369, 0, false));
		ximages.leftPoints.add(p2);
		ximages.leftEdges.add(new EdgeSpec(0, 15, 311, 0, 313, 0, false));
		// The back edge reuses both side decals in swapped order, with the second decal first.
		ximages.backPoints.add(sideDecal2);
		ximages.backEdges.add(new EdgeSpec(18, 0, 0, 67, 0, 295, false));
		ximages.backPoints.add(sideDecal);
		ximages.backEdges.add(new EdgeSpec(24, 0, 0, 173, 0, 217, false));

		// add the rivets, two on each side
		ImageRegion p3 = w.getTexture("images/altitude_ui_images/ui/components/window/rivet.png");
		// The same rivet texture is added twice per edge, each time with its own EdgeSpec; the
		// rivet specs pass true as the last argument where the decal specs pass false.
		ximages.rightPoints.add(p3);
		ximages.rightEdges.add(new EdgeSpec(0, 23, 0, 0, 80, 0, true));
		ximages.rightPoints.add(p3);
		ximages.rightEdges.add(new EdgeSpec(0, 46, 0, 0, 80, 0, true));

		ximages.leftPoints.add(p3);
		ximages.leftEdges.add(new EdgeSpec(0, 17, 0, 0, 80, 0, true));
		ximages.leftPoints.add(p3);
		ximages.leftEdges.add(new EdgeSpec(0, 12, 0, 0, 80, 0, true));
		ximages.frontPoints.add(p3);
		ximages.frontEdges.add(new EdgeSpec(15, 0, 0, 0, 0, 80, true));
		ximages.frontPoints.add(p3);
		ximages.frontEdges.add(new EdgeSpec(20, 0, 0, 0, 0, 80, true));
		ximages.backPoints.add(p3);
		ximages.backEdges.add(new EdgeSpec(22, 0, 0, 0, 0, 80, true));
		ximages.backPoints.add(p3);
		ximages.backEdges.add(new EdgeSpec(27, 0, 0, 0, 0, 80, true));

		// compute the quads
		ximages.computeUvs();
		return ximages;
	}

	/**
	 * Returns the live header list, so a caller that changes it also changes the panel's header.
	 */
	public List getPoints() {
		return headerItems;
	}

	public List getSegments() {
		return bodyItems;
	}

	public NinePatchStyle getShape() {
		return frame;
	}

	public RgbaColor getFillColor() {
		return normalColor;
	}

	public RgbaColor getStrokeColor() {
		return dimColor;
	}
}
