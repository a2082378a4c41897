/*
 * Base for a tree of layout nodes whose children are themselves LayoutContainers. Adding a child
 * recomputes size and then bounds. updateSize sums padding and the children's margins and keeps
 * the largest child preferred size. updateBounds composes the children's transforms into one
 * layout area. paint walks the children first, pushing each one's transform, then draws this node
 * with paintSelf under all of them, and finally pops one matrix per pushed transform.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class LayoutContainer
{

	/**
	 * Raw list: every element is cast to LayoutContainer wherever it is read.
	 */
	protected List children;
	protected Dimension minSize;
	protected Dimension prefSize;
	protected Transform tempArea;
	protected Transform totalArea;
	protected boolean empty;
	protected Insets padding;
	protected Insets margins;
	protected final Dimension maxSize;
	
	public abstract void prepare();
	
	public void paint(float time, Dimension bounds, Widget ui)
	{
		// maxSize is reset from bounds on each paint and then shrinks by each child's margins, so
		// later children get less room. For example, bounds 100x50 and a first child with left
		// plus right margins of 10 leave 90 wide for the second child.
		maxSize.setSize(bounds);
		int size = children.size();
		for (int i = 0; i < size; i++)
		{
			LayoutContainer c = (LayoutContainer)children.get(i);
			// Once either dimension reaches zero or less, later children are not painted, but
			// their transforms are still pushed.
			if(maxSize.width > 0 && maxSize.height > 0)
				c.paint(time, maxSize, ui);
			Transform b = c.getLayoutArea();
			if(b != null)
			{
				GlDraw.pushMatrix();
				GlDraw.applyTransform(b);
			}
			Insets margins = c.getMargins();
			maxSize.width -= margins.left + margins.right;
			maxSize.height -= margins.top + margins.bottom;
		}
		
		paintSelf(time, bounds, ui);
		// Pops one matrix for each child whose layout area is non-null, matching the pushes in the
		// first loop.
		for (int i = 0; i < size; i++)
		{
			LayoutContainer l = (LayoutContainer)children.get(i);
			if(l.getLayoutArea() != null)
				GlDraw.popMatrix();
		}
	}
	
    public abstract void paintSelf(float time, Dimension bounds, Widget ui);
    
    public Dimension getPreferredSize(Dimension bounds, Object data)
    {
    	// The result is minSize plus bounds, returned in a reused field, so the next call
    	// overwrites it.
    	prefSize.setSize(minSize);
    	if(bounds != null)
    	{
    		prefSize.width += bounds.width; 	prefSize.height += bounds.height;
    		
    	}
    	return prefSize;
    }

    public void updateSize()
    {
    	// Margins restart from padding on every call so that repeated calls do not compound.
    	margins.bottom = padding.bottom;
    	margins.left = padding.left;
    	margins.right = padding.right;
    	margins.top = padding.top;
    	minSize.setSize(margins.left + margins.right, margins.top + margins.bottom);
        for(Iterator iterator = children.iterator(); iterator.hasNext();)
		{
		LayoutContainer l = (LayoutContainer)iterator.next();
		margins.bottom += l.getMargins().bottom;
		margins.left += l.getMargins().left;
		margins.right += l.getMargins().right;
		margins.top += l.getMargins().top;
		// With the base getPreferredSize, a child reports its own minimum plus this node's running
		// minimum, which grows as the loop goes.
		Dimension d = l.getPreferredSize(minSize, this);
		if(d.width > minSize.width)
			minSize.width = d.width;
		if(d.height > minSize.height)
			minSize.height = d.height;
		}
    }

    public void updateBounds()
    {
    tempArea.position.x = getMargins().left;
    tempArea.position.y = getMargins().bottom;
    totalArea.copyFrom(tempArea);
    for(Iterator iterator = children.iterator(); iterator.hasNext();)
		{
		LayoutContainer b = (LayoutContainer)iterator.next();
		Transform l = b.getLayoutArea();
		if(l != null)
		totalArea.concat(l);
    	}
    	// An identity composition makes getLayoutArea return null, so paint pushes no matrix for
    	// this node.
    	empty = totalArea.isIdentity();
    }

    public void add(LayoutContainer l)
    {
    add(children.size(), l);
    }

    public void add(int i, LayoutContainer l)
    {
    	children.add(i, l);
    	// Size comes before bounds because updateBounds reads the margins that updateSize
    	// rebuilds.
    	updateSize();
    	updateBounds();
    }
    
    public Transform getLayoutArea()
    {
    	if(empty)
			return null;
		else
			return totalArea;
	}
    
    public Insets getMargins()
    {
	return margins;
    }
    
	public LayoutContainer()
		{
		children = new ArrayList();
		minSize = new Dimension();
		prefSize = new Dimension();
		tempArea = new Transform();
		totalArea = new Transform();
		empty = true;
		padding = new Insets(0, 0, 0, 0);
		margins = new Insets(0, 0, 0, 0);
		maxSize = new Dimension();
		}
}
