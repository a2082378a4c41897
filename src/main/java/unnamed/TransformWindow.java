/*
 * Dialog that previews its transform settings on a list of widgets around a source point. Each
 * notifyChanged builds transformed copies for display and remembers their transforms, and close
 * writes those transforms onto the original widgets before hiding. close therefore relies on
 * notifyChanged having run after the widget list was set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransformWindow extends TransformDialog {
	private Vec2 source;
	private List luons;
	private List activeLuons;
	private List savedTransforms;
	
	public List getOriginalLuons() {
		return luons;
	}
	
	public List getDisplayLuons() {
		return activeLuons;
	}
	
	public TransformWindow() {
		super("Transform Luons");
	}
	
	public void init(Vec2 source, List luons) {
		this.source = source;
		this.luons = luons;
	}
	
	public void show(Vec2 source, List luons) {
		init(source, luons);
		setVisible(true);
	}
	
	@Override
	public void notifyChanged() {
		super.notifyChanged();
			activeLuons = new ArrayList(luons.size());
			savedTransforms = new ArrayList(luons.size());
			Vec2 s;
			Transform ft;
			for (Iterator it = luons.iterator(); it.hasNext();) {
				BaseWidget s2 = (BaseWidget)it.next();
				s = s2.getPosition();
				
				// apply the settings relative to the source point
				ft = new Transform(s, 1.0f, 0.0f, false, false);
				// p refers to ft.position, so the in-place subtract and add move the transform
				// itself: translate to the source, apply the settings, then translate back.
				Vec2 p = ft.position;
				p.subtractInPlace(source);
				ft = ft.concat(getSettings());
				p = ft.position;
				p.addInPlace(source);
				savedTransforms.add(new Transform(ft));
				BaseWidget s3 = s2.copy();
				s3.setTransform(ft);
				activeLuons.add(s3);
			}
	}
	
	@Override
	public void close() {
		for (int i = 0; i < luons.size(); i++)
			((BaseWidget)luons.get(i)).setTransform((Transform)savedTransforms.get(i));
		setVisible(false);
	}	
}
