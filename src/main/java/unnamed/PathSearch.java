/*
 * Walks a polygon's vertices in order from a start vertex, using the shared origin vertex and
 * side-of-line tests. It builds a stack of vertex indices, each tagged with a move kind from 0 to
 * 3. When an edge turns back toward the origin, search either pops back to an earlier pivot or
 * scans forward with scanRight or scanLeft for a closing edge, then pushes that result. Afterwards
 * pop returns only entries of kind 2 or 3, skipping the pivot markers of kinds 0 and 1.
 */
package unnamed;

/**
 * Walks the vertices of an {@link ItemList} polygon from a start vertex and keeps
 * a stack of vertex indices, each tagged with the kind of move that pushed it.
 */
final class PathSearch {

    /**
     * The stack arrays are sized to the vertex count, and a top of -1 means empty.
     */
    public PathSearch(ItemList itemList) {
        int size = itemList.getSize();
        spList   = itemList;
        list     = new int[size];
        moves    = new int[size];
        top      = -1;
    }

    /**
     * The loop counter i is not wrapped. It runs from start to start plus the vertex count, and
     * getItem maps it back onto the polygon cyclically. Because of this, stored indices can be at
     * or above the vertex count.
     */
    public void search(int start) {
        origin = spList.getItem(start);
        top = -1;
        int i = start;

        // The start vertex and the one after it are always pushed as kind 2 before any test runs.
        push(i++, 2);
        outer:
        do {
            push(i++, 2);
            // The search stops once every vertex after the start has been pushed.
            if(i >= spList.getSize() + start) return;
            LinearForm2D line = getItem(i - 1).crossVector(getItem(i));
            // This case applies when the origin is not on the positive side of the edge from i-1
            // to i.
            if(!line.isPositiveAt(origin)) {
                // If the vertex before the edge lies on the edge's positive side, earlier entries
                // are popped back to a pivot. The inner loop then advances i until it finds where
                // to resume.
                if(line.isPositiveAt(getItem(i - 2))) {
                    popPivot();
                    while(true) {
                        if(Point2D.isRightTurn(origin, topPoint(), getItem(i))) {
                            if(Point2D.isLeftTurn(getItem(i), getItem(i + 1), origin)) {
                                i++;
                            } else {
                                if(!line.isPositiveAt(getItem(i + 1))) {
                                    pushPivot();
                                    push(i++, 3);
                                    continue outer;
                                }
                                i = scanLeft(i, getItem(i), getItem(pivot).crossVector(getItem(pivot - 1))) + 1;
                            }
                            line = getItem(i - 1).crossVector(getItem(i));
                            continue;
                        }
                        if(!line.isPositiveAt(topPoint())) {
                            i = scanRight(i, topPoint(), line.negate());
                            push(i++, 0);
                            continue outer;
                        }
                        popPivot();
                    }
                }
                // In the other case, it scans forward past the part hidden behind the current top
                // vertex and pushes the found vertex as kind 0.
                i = scanRight(i, topPoint(), LinearForm2D.UNIT);
                push(i++, 0);
            }
        } while(i < spList.getSize() + start);
    }

    public boolean isEmpty() {
        if(top < 0) return true;
        return false;
    }

    /**
     * Kinds 0 and 1 are skipped, so only kind 2 and 3 entries are returned. The index may need
     * reducing modulo the vertex count.
     */
    public int pop() {
        while(moves[top] == 0 || moves[top] == 1) top--;
        return list[top--];
    }

    private final Point2D getItem(int index) {
        return this.spList.getItemCyclic(index);
    }

    private final Point2D topPoint() {
        return this.getItem(list[top]);
    }

    /**
     * Pushes with no bounds check, relying on the stack capacity equal to the vertex count.
     */
    private final void push(int index, int moveKind) {
        ++top;
        list[top] = index;
        moves[top] = moveKind;
    }

    /** Scans forward on the right side for the closing edge; fails after three rounds of the polygon. */
    int scanRight(int from, Point2D through, LinearForm2D stopLine) {
        int     lvl = 0;
        LinearForm2D rc = origin.crossVector(through);
        boolean onRight = false;
        int     index = from;

        while(true) {
            index++;
            // The limit is an absolute index of three times the vertex count, not an offset from
            // the start.
            if(index >= 3 * spList.getSize())
                throw new ResourceException("VP_ErrorRight");
            boolean wasRight = onRight;
            onRight = rc.isPositiveAt(getItem(index));
            if(onRight != wasRight && Point2D.isRightTurn(getItem(index - 1), getItem(index), origin) == onRight) {
                if(!onRight) {
                    lvl--;
                    continue;
                }
                // lvl counts side crossings. Only a crossing onto the positive side with no
                // unmatched crossings is tested as the closing edge, which is why the
                // post-increment compares the old value to 0.
                if(lvl++ == 0) {
                    LinearForm2D edge = getItem(index - 1).crossVector(getItem(index));
                    if(edge.isPositiveAt(through) && !LinearForm2D.isClockwise(rc, edge, stopLine))
                        return index - 1;
                }
            }
        }
    }

    /** Scans forward on the left side for the closing edge; fails after three rounds of the polygon. */
    int scanLeft(int from, Point2D bend, LinearForm2D stopLine) {
        int     lvl = 0;
        LinearForm2D rc = origin.crossVector(bend);
        boolean onLeft = false;
        int     index = from;

        while(true) {
            index++;
            if(index >= 3 * spList.getSize())
                throw new ResourceException("VP_ErrorLeft");
            boolean wasLeft = onLeft;
            onLeft = rc.isNegativeAt(getItem(index));
            if(onLeft != wasLeft && Point2D.isLeftTurn(getItem(index - 1), getItem(index), origin) == onLeft) {
                if(!onLeft) {
                    lvl++;
                    continue;
                }
                if(lvl-- == 0) {
                    LinearForm2D edge = getItem(index - 1).crossVector(getItem(index));
                    if(edge.isNegativeAt(bend) && !LinearForm2D.isClockwise(rc, edge, stopLine))
                        return index - 1;
                }
            }
        }
    }

    // labels of the move kinds, indexed by the values stored in moves
    static final String[] moveNames = {
        "RL ", "LL ", "RW ", "LW "
    };

    private ItemList spList;
    private int pivot, previousPivot;
    private int[] list;
    private int[] moves;
    private int top;

    /**
     * Drops a kind-3 entry on top, takes the next entry as the pivot, and also removes the entry
     * below it into previousPivot when that entry is kind 0. Otherwise previousPivot is -1.
     */
    private final void popPivot() {
        if(moves[top] == 3) top--;
        pivot = list[top--];
        if(moves[top] == 0) previousPivot = list[top--];
        else previousPivot = -1;
    }

    /**
     * Undoes popPivot's stack effect. It puts back previousPivot as kind 0 if one was saved, then
     * the pivot as kind 1.
     */
    private final void pushPivot() {
        if(previousPivot != -1) push(previousPivot, 0);
        push(pivot, 1);
    }

    private Point2D origin;

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("VP " + top + ": ");
        // Each entry prints as its index followed by the label for its move kind.
        for(int i = 0; i <= top; i++)
            s.append(list[i] + moveNames[moves[i]]);
        s.append("\nVP:");
        for(int i = 0; i <= top; i++)
            s.append(getItem(list[i]).toString());
        s.append("\nSP:");
        s.append(spList.toString());
        s.append("\n");
        return s.toString();
    }
}
