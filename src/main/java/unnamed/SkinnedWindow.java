/*
 * Describes the look of a small framed window as a Drawable: a nine-patch frame built from edge
 * and corner textures with decals and rivets, an opaque white fill and a half-transparent white
 * stroke colour. The constructor takes the keys and values of a ListPair, appends an error icon to
 * the first list and a layout entry to the second. The getters hand these lists out directly, so
 * callers see and change the same lists.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class SkinnedWindow implements Drawable{
	private List overlays;
	private List items = new ArrayList();
	private NinePatchStyle border;
	private RgbaColor background;
	private RgbaColor highlight;

	public SkinnedWindow(ProjectResources resources, ListPair lists) {
        TextureUvs uvs = createUvs(resources);

        background = new RgbaColor(1f, 1f, 1f, 1f);
        highlight = new RgbaColor(1f, 1f, 1f, .5f);

        // In Insets order of top, left, bottom and right the frame margins are 27, 15, 14 and 15.
        Insets insets = new Insets(27, 15, 14, 15);

        border = new NinePatchStyle(uvs, uvs, uvs, uvs, uvs, null, insets , background);

        
        // The keys are copied into a new list, so appending the error icon leaves the ListPair's
        // own list unchanged.
        overlays = new ArrayList(lists.getKeys());
        
        ImageRegion errorIcon = resources.getTexture("images/altitude_ui_images/ui/ErrorXSmall.png");
      
        
        AlignedContainer container = new AlignedContainer(errorIcon, null, false, false, Alignment.RIGHT);
        
        // The right-aligned error icon container always ends up last in the overlay list.
        overlays.add(container);
        
        items.addAll(lists.getValues());
        
        items.add(new LayoutLevels(4,4,6));
	}
	
	 /**
	  * Fills a TextureUvs with one texture and offset per frame slot, attaches decals and rivets
	  * to the right, front, left and back slots, and computes the UV data last.
	  */
	 private TextureUvs createUvs(ProjectResources resources) {
	        TextureUvs uvs = new TextureUvs();
	        uvs.topTexture = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/bottom_left.png");
	        uvs.frontTexture = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/left.png");
	        uvs.bottomTexture = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/top_left.png");
	        uvs.rightTexture = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/top.png");
	        uvs.sideTexture = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/top_left.png");
	        uvs.backTexture = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/right.png");
	        uvs.overlayTexture = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/bottom_left.png");
	        uvs.leftTexture = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/bottom.png");
	        
	        uvs.topState.set(-5, -5);
	        uvs.frontState.set(-3, -8);
	        uvs.width = -27;
	        uvs.bottomState.set(-5, 5);
	        uvs.rightState.set(-13, 2);
	        uvs.height = -27;
	        // mirrored offsets for the opposite corners and edge
	        uvs.sideState.set(-uvs.bottomState.x, uvs.bottomState.y);
	        // With frontState (-3, -8) and topState (-5, -5) these give backState (3, -8) and
	        // overlayState (5, -5); sideState above becomes (5, 5).
	        uvs.backState.set(-uvs.frontState.x, uvs.frontState.y);
	        uvs.overlayState.set(-uvs.topState.x, uvs.topState.y);
	        uvs.leftState.set(-13, -3);
	        uvs.depth = -22;
	        
	        ImageRegion decal11 = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/top_decal_1.png");
	        ImageRegion decal12 = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/top_decal_2.png");
	        // Each Points list is paired by index with its Edges list, so a region and its
	        // EdgeSpec have to be added together and in the same order.
	        uvs.rightPoints.add(decal11);
	        uvs.rightEdges.add(new EdgeSpec(0, 8, 40, 0, 200, 0, false));
	        uvs.rightPoints.add(decal12);
	        uvs.rightEdges.add(new EdgeSpec(0, 12, 155, 0, 200, 0, false));
	        
	        ImageRegion decal21 = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/left_right_decal_1.png");
	        ImageRegion decal22 = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/left_right_decal_2.png");
	        uvs.frontPoints.add(decal21);
	        uvs.frontEdges.add(new EdgeSpec(8, 0, 0, 16, 0, 127, false));
	        uvs.frontPoints.add(decal22);
	        uvs.frontEdges.add(new EdgeSpec(7, 0, 0, 56, 0, 148, false));
	        
	        ImageRegion decal31 = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/bottom_decal_1.png");
	        ImageRegion decal32 = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/bottom_decal_2.png");
	        uvs.leftPoints.add(decal31);
	        uvs.leftEdges.add(new EdgeSpec(0, 8, 43, 0, 184, 0, false));
	        uvs.leftPoints.add(decal32);
	        uvs.leftEdges.add(new EdgeSpec(0, 7, 155, 0, 156, 0, false));
	        
	        // The back slot reuses the two side decals in reverse order.
	        uvs.backPoints.add(decal22);
	        uvs.backEdges.add(new EdgeSpec(9, 0, 0, 33, 0, 147, false));
	        uvs.backPoints.add(decal21);
	        uvs.backEdges.add(new EdgeSpec(12, 0, 0, 86, 0, 108, false));
	        
	        // One rivet region is shared by all eight rivet entries, two per slot.
	        ImageRegion rivet = resources.getTexture("images/altitude_ui_images/ui/components/window/window_mini/rivet.png");
	        uvs.rightPoints.add(rivet);
	        uvs.rightEdges.add(new EdgeSpec(0, 11, 0, 0, 40, 0, true));
	        uvs.rightPoints.add(rivet);
	        uvs.rightEdges.add(new EdgeSpec(0, 23, 0, 0, 40, 0, true));
	        uvs.leftPoints.add(rivet);
	        uvs.leftEdges.add(new EdgeSpec(0, 8, 0, 0, 40, 0, true));
	        uvs.leftPoints.add(rivet);
	        uvs.leftEdges.add(new EdgeSpec(0, 6, 0, 0, 40, 0, true));
	        uvs.frontPoints.add(rivet);
	        uvs.frontEdges.add(new EdgeSpec(7, 0, 0, 0, 0, 40, true));
	        uvs.frontPoints.add(rivet);
	        uvs.frontEdges.add(new EdgeSpec(10, 0, 0, 0, 0, 40, true));
	        uvs.backPoints.add(rivet);
	        uvs.backEdges.add(new EdgeSpec(11, 0, 0, 0, 0, 40, true));
	        uvs.backPoints.add(rivet);
	        uvs.backEdges.add(new EdgeSpec(13, 0, 0, 0, 0, 40, true));
	        
	        // Runs last, after every slot, offset and decal pair has been filled in.
	        uvs.computeUvs();
	        
			return uvs;
		}

	/**
	 * Returns the live overlay list built in the constructor, not a copy.
	 */
	public List getPoints() {
		return overlays;
	}

	/**
	 * Returns the live item list: the ListPair values followed by the LayoutLevels entry.
	 */
	public List getSegments() {
		return items;
	}

	public NinePatchStyle getShape() {
		return border;
	}

	public RgbaColor getFillColor() {
		return background;
	}

	public RgbaColor getStrokeColor() {
		return highlight;
	}

	
}
