package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

// Widget container that lays out its child widgets in one axis and aligns them
// to the previous or next child edge.
public abstract class CellLayout
    extends Widget
{

    private static final Logger logger = Logger.getLogger( CellLayout.class );
    /**
     * List of child layout containers used for alignment.
     */
    protected List children3 = new ArrayList();

    /**
     * Insets of each child, used for alignment. Does not include the size.
     * Stored in parallel to children List.
     */
    protected List childInfos = new ArrayList();

    /**
     * Level of the deepest alignment for children. The level of the child
     * with the maximum level path from itself to a 'fill' relation.
     * Equal to the depth of the recursive tree built by the alignments.
     */
    protected int maxLevel;

    /**
     * Level of the shallowest alignments for children and fill level.
     * The level of the child with the minimum level path from itself to a
     * 'fill' relation.
     */
    protected int minLevel;

    /**
     * Level of deepest 'fill' alignment. This is the parent of the entire
     * tree.
     */
    protected int fillLevel = 0;

    /**
     * Padding space required to host children that align to the edges of the
     * container.
     */
    protected Insets padding = new Insets( 0, 0, 0, 0 );

    /**
     * Total height of the children widgets.
     */
    protected int totalSize;

    /**
     * Average height of the children widgets.
     */
    protected int averageSize;

    /**
     * Children that lie at least partly inside the visible content area.
     */
    protected List visibleChildren = new ArrayList();
    private Dimension accumSize = new Dimension();
    private Dimension cellSize = new Dimension();
    protected Dimension minimumSize = new Dimension();


    /**
     * Recursively updates GL objects update() functions and their bounds.
     *
     * @param delta Interpolation factor between last state and next state.
     */
    @Override protected void paint( float delta )
    {
        // The area starts at the full widget size. Each container takes its margins off at its
        // start level and adds them back at its pivot level, so after a full pass accumSize is
        // back at size. Example: 200x100 with margins 5/5/2/2 leaves 190x96 for the nested
        // children.
        accumSize.setSize( size );

        // render all children sequentially, transforming top-level 
        // nodes to page aligned blocks
        for ( int level = minLevel; level <= maxLevel; level++ )
        {
            for ( int index = 0; index < children3.size(); index++ )
            {
                LayoutLevels info = ( LayoutLevels ) childInfos.get( index );
                LayoutContainer child = ( LayoutContainer ) children3.get( index );

                // A container ending at this level paints with its own margins added back and its
                // transform popped. Both are undone right after the paint. Containers with start
                // >= end paint without any margin or matrix change.
                if ( info.end == level )
                {
                    Transform trans = child.getLayoutArea();

                    // don't adjust rootsize with root-level transform
                    if ( info.start < info.end )
                    {
                        // adjust width available to this constrained area
                        Insets margin = child.getMargins();
                        accumSize.width += margin.left + margin.right;
                        accumSize.height += margin.top + margin.bottom;

                        if ( trans != null )
                        {
                            GlDraw.popMatrix();
                        }
                    }
                    // Painting is skipped when the margins leave a zero or negative area.
                    if ( accumSize.width > 0 && accumSize.height > 0 )
                    {
                        child.paint( delta, accumSize, this );
                    }

                    // don't adjust rootsize with root-level transform
                    if ( info.start < info.end )
                    {
                        // reset width available to this constrained area
                        Insets margin = child.getMargins();
                        accumSize.width -= margin.left + margin.right;
                        accumSize.height -= margin.top + margin.bottom;

                        // Pushing the transform again after the pop keeps the number of pushes and
                        // pops in this block equal.
                        if ( ( trans = child.getLayoutArea() ) != null )
                        {
                            GlDraw.pushMatrix();
                            GlDraw.applyTransform( trans );
                        }
                    }
                }

                // push trans to transform nested children
                if ( info.start == level )
                {
                    // At its start level a container shrinks the area by its margins and pushes
                    // its transform. Both stay in force for the later levels until its pivot level
                    // undoes them.
                    Insets margin = child.getMargins();
                    accumSize.width -= margin.left + margin.right;
                    accumSize.height -= margin.top + margin.bottom;

                    Transform trans = child.getLayoutArea();
                    if ( trans != null )
                    {
                        GlDraw.pushMatrix();
                        GlDraw.applyTransform( trans );
                    }
                }

                // end allocation
                if ( info.pivot == level )
                {
                    // This mirrors the start-level step: the margins are restored and the matrix
                    // pushed at the start level is popped.
                    Insets margin = child.getMargins();
                    accumSize.width += margin.left + margin.right;
                    accumSize.height += margin.top + margin.bottom;

                    if ( child.getLayoutArea() != null )
                    {
                        GlDraw.popMatrix();
                    }
                }
            }

            // detect the end of the alignment hierarchy, update the
            // entire tree at that root.
            if ( fillLevel == level )
            {
                // This runs inside the level loop, so visible children render and lay out under
                // whatever transforms the levels up to fillLevel have pushed.
                updateChildren( delta );

                layoutChildren( delta );
            }
        }
    }

    /**
     * Hook called from paint at the fill level after the visible children render. It does nothing
     * by default.
     */
    protected void layoutChildren( float delta )
    {
    }


    @Override protected void translateOffset( IntPoint point, Widget child )
    {
        super.translateOffset( point, child );

        // add the translations of the alignment hierarchy up to the
        // fill level
        levels:
        for ( int level = minLevel; level <= maxLevel; level++ )
        {
            for ( int index = 0; index < children3.size(); index++ )
            {
                LayoutLevels info = ( LayoutLevels ) childInfos.get( index );
                LayoutContainer container = ( LayoutContainer ) children3.get( index );

                // Only trans.position is added to the point; the rest of the transform is not
                // applied here.
                if ( info.start == level )
                {
                    Transform trans = container.getLayoutArea();
                    if ( trans != null )
                    {
                        point.x += trans.position.x;
                        point.y += trans.position.y;
                    }
                }

                // do not include elements not part of the hierarchy of the
                // component
                if ( fillLevel == level && index == children3.size() - 1 )
                {
                    break levels;
                }
            }
        }
    }


    /**
     * Calls render() on all visible children.
     *
     * @param delta frame tween factor since last update
     */
    private void updateChildren( float delta )
    {
        for ( int index = 0; index < visibleChildren.size(); index++ )
        {
            ( ( Widget ) visibleChildren.get( index ) ).render( delta );
        }
    }


    /**
     * Updates total child size, average size.
     *
     * @param child The child to add.
     */
    @Override public void addChild( Widget child )
    {
        super.addChild( child );

        // update local state
        totalSize += child.getHeight();
        // Integer division truncates. Example: heights 10 and 15 give a totalSize of 25 and an
        // averageSize of 12.
        averageSize = totalSize / children.size();

        // update view
        layoutVisible();

        notifyChange( ChangeType.PREFERRED_SIZE, true, false );
    }

    /**
     * Removes a widget.
     *
     * @param child The widget to remove.
     */
    @Override public boolean removeChild( Widget child )
    {
        boolean result = super.removeChild( child );

        if ( result )
        {
            totalSize -= child.getHeight();

            // This guard avoids a division by zero once the last child is gone.
            if ( children.size() > 0 )
            {
                averageSize = totalSize / children.size();
            }
            else
            {
                averageSize = 0;
            }

            // layoutVisible returns early while the subtree is inactive. This explicit removal is
            // what keeps a removed child out of render, update and key dispatch in that state.
            visibleChildren.remove( child );

            // update view
            layoutVisible();
        }

        return result;
    }

    @Override public void removeAll()
    {
        super.removeAll();
        layoutVisible();
        totalSize = 0;
        averageSize = 0;
    }

    /**
     * Returns the average height of all children.
     */
    @Override public int getLayoutWeight()
    {
        // The weight is the truncated average child height.
        return averageSize;
    }


    /**
     * Computes the preferred size to contain all children. Computed by
     * examining the width and height of each child widget plus padding
     * required to align them along the edges of the layout.
     */
    @Override protected void computePreferredSize()
    {
        // First pass: the farthest edge of any child, which is its position plus its preferred
        // size. Example: a child at (10,20) with a preferred size of 50x30 needs 60x50.
        preferredSize.setSize( 0, 0 );

        // size plus position of each child
        for ( Iterator iterator = children.iterator(); iterator.hasNext(); )
        {
            Widget child = ( Widget ) iterator.next();
            cellSize.setSize( child.getPreferredSize() );
            cellSize.width += child.getPosition().x;
            cellSize.height += child.getPosition().y;

            if ( cellSize.width > preferredSize.width )
            {
                preferredSize.width = cellSize.width;
            }
            if ( cellSize.height > preferredSize.height )
            {
                preferredSize.height = cellSize.height;
            }
        }

        // backward computation from leaves to root for preferred size
        // start from max level
        padding.set( 0, 0, 0, 0 );
        // Second pass, from the deepest level up. Each container ending at a level adds its
        // margins to padding and is asked for its size given the preferredSize reached so far, so
        // deeper levels feed shallower ones.
        for ( int level = maxLevel; level >= minLevel; level-- )
        {
            for ( int index = 0; index < children3.size(); index++ )
            {
                LayoutContainer child = ( LayoutContainer ) children3.get( index );

                LayoutLevels info = ( LayoutLevels ) childInfos.get( index );

                // padding is accumulated from the margins of every
                // container ending on this level
                if ( info.end == level )
                {
                    cellSize.setSize( child.getPreferredSize( preferredSize, this ) );
                    padding.bottom += child.getMargins().bottom;
                    padding.left += child.getMargins().left;
                    padding.right += child.getMargins().right;
                    padding.top += child.getMargins().top;

                    if ( cellSize.width > preferredSize.width )
                    {
                        preferredSize.width = cellSize.width;
                    }
                    if ( cellSize.height > preferredSize.height )
                    {
                        preferredSize.height = cellSize.height;
                    }
                }
            }
        }

        // This must follow the padding pass, because minimumSize subtracts that padding.
        updateMinimumSize();
    }

    /**
     * Null lists are ignored. specs must hold at least as many entries as layouts, or get throws
     * IndexOutOfBoundsException.
     */
    public void addChildren( List layouts, List specs )
    {
        if ( layouts == null || specs == null )
        {
            return;
        }
        // adding component accepts insets to define the edge where
        // the top of the child is aligned. The size of the child
        // defines the base of the element.
        for ( int index = 0; index < layouts.size(); index++ )
        {
            addChild(
                ( LayoutContainer ) layouts.get( index ),
                ( LayoutLevels ) specs.get( index ) );
        }
    }

    public void addChild( LayoutContainer child, LayoutLevels levels )
    {
        // minLevel and maxLevel only widen to cover every start, end and pivot. removeChild never
        // narrows them; only removeAllChildren resets them. minLevel starts at 0, so it is never
        // above 0.
        children3.add( child );
        childInfos.add( new LayoutLevels( levels ) );

        // adjust level bounds
        if ( levels.pivot > maxLevel )
        {
            maxLevel = levels.pivot;
        }
        if ( levels.end > maxLevel )
        {
            maxLevel = levels.end;
        }
        if ( levels.start > maxLevel )
        {
            maxLevel = levels.start;
        }

        if ( levels.pivot < minLevel )
        {
            minLevel = levels.pivot;
        }
        if ( levels.end < minLevel )
        {
            minLevel = levels.end;
        }
        if ( levels.start < minLevel )
        {
            minLevel = levels.start;
        }

        // set root level
        if ( levels.pivot >= fillLevel )
        {
            // fillLevel becomes pivot - 1, clamped at 0, whenever the pivot is at or above the
            // current fill level, so it can also move down. Example: a pivot of 3 gives 2, then a
            // pivot of 2 gives 1.
            fillLevel = levels.pivot - 1;

            if ( fillLevel < 0 )
            {
                fillLevel = 0;
            }
        }

        // update view
        layoutVisible();

        notifyChange( ChangeType.PREFERRED_SIZE, true, false );
        notifyChange( ChangeType.POSITION, false, true );
    }

    public boolean removeChild( LayoutContainer child )
    {
        boolean result = false;

        int index = children3.indexOf( child );

        if ( index != -1 )
        {
            // The info is removed by index before the child, so the two lists stay parallel.
            // remove(child) drops the same first match that indexOf found.
            childInfos.remove( index );
            result = children3.remove( child );

            // don't set root level back when removing
            // throw resize event to parents
            notifyChange( ChangeType.PREFERRED_SIZE, true, false );

            // update view
            layoutVisible();
        }

        return result;
    }

    public void removeAllChildren()
    {
        // This iterates over a copy because removeChild changes children3.
        List copy = new ArrayList( children3 );
        for ( Iterator iterator = copy.iterator(); iterator.hasNext(); )
        {
            removeChild( ( LayoutContainer ) iterator.next() );
        }

        // reset level state
        fillLevel = 0;
        // This is the only place the level bounds shrink.
        minLevel = 0;
        maxLevel = 0;

        // throw resize event to parents
        notifyChange( ChangeType.PREFERRED_SIZE, true, false );

        // update view
        layoutVisible();
    }

    public List getChildren2()
    {
        // Callers get a copy, so editing it does not change the layout.
        return new ArrayList( children3 );
    }


    @Override public void onEvent( PointerEvent inputEvent )
    {
        if ( inputEvent.isConsumed() )
        {
            return;
        }

        boolean justPressed = isPressed();

        // keep view transform info in case needed
        this.mouseX = inputEvent.getX() - getPosition().x;
        this.mouseY = inputEvent.getY() - getPosition().y;
        // The dispatch coordinates start from the local position and have every container's
        // transform position taken off below.
        this.depth = mouseX;
        this.flags = mouseY;

        // transform from hierarchy to pixel coordinates
        for ( Iterator iterator = children3.iterator(); iterator.hasNext(); )
        {
            LayoutContainer widget = ( LayoutContainer ) iterator.next();

            Transform trans = widget.getLayoutArea();

            if ( trans != null )
            {
                // These mismatches are only logged; the coordinates are adjusted the same way
                // either way.
                if ( trans.position.x != widget.getMargins().left )
                {
                    logger.info( "transx " + trans.position.x );
                    logger.info( "insets " + widget.getMargins().left );
                }

                if ( trans.position.y != widget.getMargins().bottom )
                {
                    logger.info( "transy " + trans.position.y );
                    logger.info( "insets " + widget.getMargins().bottom );
                }
                depth -= trans.position.x;
                flags -= trans.position.y;
            }
        }

        // dispatch to children first
        dispatchPointer( inputEvent, depth, flags );

        // If a child consumed the event, hover and press state here stay unchanged.
        if ( inputEvent.isConsumed() )
        {
            return;
        }

        if ( RectHitTest.contains( 0, 0, size.width, size.height, mouseX, mouseY ) )
        {
            setMouseOver( true );

            // Inside the bounds, only code 0 changes the pressed state. Outside, any code except
            // -1 releases it.
            if ( inputEvent.getCode() == 0 )
            {
                setPressed( inputEvent.isPressed() );
            }
        }
        else
        {
            if ( isPressed() && inputEvent.getCode() != -1 )
            {
                setPressed( false );
            }

            if ( isMouseOver() )
            {
                setMouseOver( false );
            }
        }

        // A press fires on the pressed-to-released change, judged against the state saved on
        // entry. The pointer must be over the widget and the widget enabled.
        if ( inputEvent.getCode() != -1
            && !isPressed()
            && justPressed
            && isMouseOver()
            && isEnabled() )
        {
            onPointerPress( inputEvent );
        }
    }

    /**
     * Updates animations, hints flags for redraw.
     */
    @Override public void update()
    {
        // for all visible children
        for ( int k = 0; k < visibleChildren.size(); k++ )
        {
            Widget widget = ( Widget ) visibleChildren.get( k );

            widget.update();
        }
        // for all layout containers
        for ( int k = 0; k < children3.size(); k++ )
        {
            LayoutContainer container = ( LayoutContainer ) children3.get( k );

            // Containers are prepared after the visible widgets have updated.
            container.prepare();
        }

        if ( mouseOver )
        {
            animator.expire();
        }
    }

    /**
     * Dispatches key events to all visible child components. The first child
     * component will be the last to receive the event.
     *
     * @param inputEvent
     */
    @Override public void onKey( KeyboardEvent inputEvent )
    {
        if ( inputEvent.isConsumed() )
        {
            return;
        }

        // Keys go to the last visible child first and stop at the first consumer.
        for ( int index = visibleChildren.size() - 1; index >= 0; index-- )
        {
            Widget widget = ( Widget ) visibleChildren.get( index );

            widget.onKey( inputEvent );

            if ( inputEvent.isConsumed() )
            {
                return;
            }
        }
    }

    /**
     * Returns the padding around the entire contents.
     */
    public Insets getPadding()
    {
        // This returns the live field, so changes made by the caller alter the layout's padding.
        return padding;
    }

    /**
     * Returns the current size minus paddings for border or other
     * contained widgets. Updated with each resize request.
     *
     * @return Dimension representing the size available to child
     *         widgets without stomping over padding.
     */
    public Dimension getMinimumSize()
    {
        return minimumSize;
    }


    @Override public void setSize( int width, int height )
    {
        // When the size is unchanged, the minimum size is not recomputed.
        if ( width == size.width && height == size.height )
        {
            return;
        }

        super.setSize( width, height );

        updateMinimumSize();
    }

    private void updateMinimumSize()
    {
        // Example: a size of 200x100 with padding 5/5/2/2 gives 190x96. The result can go negative
        // when padding exceeds the size.
        minimumSize.setSize( getSize() );
        minimumSize.width -= padding.left + padding.right;
        minimumSize.height -= padding.top + padding.bottom;
    }

    @Override public void setViewOffset( int offset, int transformY )
    {
        if ( offset == viewOffset.x && transformY == viewOffset.y )
        {
            return;
        }

        super.setViewOffset( offset, transformY );

        // update view
        layoutVisible();
    }

    @Override public void setContentSize( int width, int height )
    {
        if ( width == contentSize.width && height == contentSize.height )
        {
            return;
        }

        super.setContentSize( width, height );

        // update view
        layoutVisible();
    }

    protected void layoutVisible()
    {
        // While inactive, nothing is recomputed. setSubtreeActive(true) runs this again.
        if ( !subtreeActive )
        {
            return;
        }

        visibleChildren.clear();

        // Negating the view offset maps child positions into the visible frame. Example: a view
        // offset y of 50 puts a child at y 120 at 70.
        int nextOffset = -viewOffset.x;
        int nextWidth = -viewOffset.y;

        // set available area to available area of self
        int wraplineX = contentSize.width;
        int wraplineY = contentSize.height;

        for ( int index = 0; index < children.size(); index++ )
        {
            Widget child = ( Widget ) children.get( index );

            // calc next block in container frame
            int childX = child.getPosition().x + nextOffset;
            int childY = child.getPosition().y + nextWidth;

            // if beyond the bottom of container, quit
            if ( childY >= wraplineY )
            {
                // Stopping instead of skipping relies on children being ordered by y. A later
                // child placed higher would not be made visible.
                break;
            }

            // if not visible...
            if ( childY + child.getHeight() <= 0
                || childX >= wraplineX
                || childX + child.getWidth() <= 0 )
            {
                // A child skipped here keeps its previous view offset and content size.
                continue;
            }

            // add visible child
            visibleChildren.add( child );


            // constrain view size and offset to the clip window
            int renderOffsetX;
            int renderOffsetY;
            int renderWindowWidth;
            int renderWindowHeight;
            renderOffsetX = 0;
            renderOffsetY = 0;

            int sizeX = child.getWidth();
            int sizeY = child.getHeight();

            if ( childX + sizeX > wraplineX )
            {
                int overHang = ( wraplineX - childX );
            }
            if ( childY + sizeY > wraplineY )
            {
                int overHang = ( wraplineY - childY );
            }

            renderWindowWidth = wraplineX;
            renderWindowHeight = wraplineY;

            // constrain view to current edge
            if ( viewOffset.x > child.getPosition().x )
            {
                // The offset is how far the view has scrolled past the child's origin. Example: a
                // view y of 50 and a child y of 30 give 20.
                renderOffsetX = viewOffset.x - child.getPosition().x;
            }
            if ( viewOffset.y > child.getPosition().y )
            {
                renderOffsetY += viewOffset.y - child.getPosition().y;
            }
            if ( child.getPosition().x > viewOffset.x )
            {
                // A child starting inside the view gets the rest of the content area. Example: a
                // view x of 0, a content width of 300 and a child x of 100 give 200.
                renderWindowWidth = ( viewOffset.x + contentSize.width
                    - child.getPosition().x );
            }
            if ( child.getPosition().y > viewOffset.y )
            {
                renderWindowHeight = ( viewOffset.y + contentSize.height
                    - child.getPosition().y );
            }

            // The clip window ends at the child's own far edge too, not only at this container's.
            renderWindowWidth = Math.min( renderWindowWidth, sizeX - renderOffsetX );
            renderWindowHeight = Math.min( renderWindowHeight, sizeY - renderOffsetY );

            child.setViewOffset( renderOffsetX, renderOffsetY );
            child.setContentSize( renderWindowWidth, renderWindowHeight );

            // correct absolute position if last position changed widget
            child.updateAbsolutePosition();
        }
    }

    @Override protected void childChanged(
        Widget child,
        ChangeType attribute )
    {
        super.childChanged( child, attribute );

        switch ( attribute )
        {
            case POSITION:
            {
                layoutVisible();
                break;
            }
            case SIZE:
            {
                // A size change alters the heights, so the average is recomputed before the
                // relayout.
                recomputeAverage();
                layoutVisible();
                break;
            }
            default:
                // no handler needed
        }
    }

    private void recomputeAverage()
    {
        totalSize = 0;
        for ( Iterator iterator = children.iterator(); iterator.hasNext(); )
        {
            Widget child = ( Widget ) iterator.next();
            totalSize += child.getHeight();
        }
        averageSize = totalSize / children.size();
    }

    @Override public void setSubtreeActive( boolean activeStatus )
    {
        if ( subtreeActive == activeStatus )
        {
            return;
        }

        this.subtreeActive = activeStatus;

        if ( activeStatus )
        {
            // The preferred size is notified and the layout rerun, because layoutVisible was
            // skipped while the subtree was inactive.
            notifyChange( ChangeType.PREFERRED_SIZE, true, true );
            layoutVisible();
        }
    }
}
