package unnamed;

/**
 * Walks a loop mesh to emit its dirty regions and their boundaries, and checks
 * the winding of a buffered polygon.
 *
 * <p>All methods are static; the class is non-instantiable.</p>
 *
 * @see ShapeWriter
 * @see StatCollection
 */
class EdgeMesh {

    // Shared sinks that receive the chosen scan result
    private static final ZeroCostPolicy NO_EFFECT = new ZeroCostPolicy();
    private static final ChainSerializer SINK_B = new ChainSerializer();
    private static final DelayAdjuster DEFAULT_SINK = new DelayAdjuster();

    private EdgeMesh() {}

    /**
     * Emits every dirty region that has not been removed yet, using the best
     * scan found for it, then flushes any pending chain.
     */
    public static void tessellateLoops(ShapeWriter out, StatCollection mesh) {
        out.writer = null;

        // Clears every tentative removed flag first, so marks left by an earlier pass cannot make
        // a dirty region look already handled.
        for (MeshFace e = mesh.samples.prev; e != mesh.samples; e = e.prev) {
            e.removed = false;
        }

        // Walks the list backwards through prev links and stops on returning to the sentinel; an
        // empty list does nothing.
        for (MeshFace e = mesh.samples.prev; e != mesh.samples; e = e.prev) {
            if (!e.dirty || e.removed) {
                continue;
            }
            emitBest(out, e);
        }

        // A chain may still be pending once the loop ends; it is emitted once here and cleared so
        // the next call starts empty.
        if (out.writer != null) {
            emitLoop(out, out.writer);
            out.writer = null;
        }
    }

    /**
     * Tries straight and alternating scans from three starting edges and
     * hands the longest result to its sink.
     */
    static void emitBest(ShapeWriter ctx, MeshFace e) {
        // The default of length 1 aimed at the start edge goes to DEFAULT_SINK, so even in fast
        // mode or with no longer scan the region is still emitted on its own.
        HalfEdge start = e.key;
        StateRecord best = new StateRecord();
        StateRecord cand = new StateRecord();
        best.time = 1;
        best.target = start;
        best.source = DEFAULT_SINK;

        if (!ctx.hasCallback) {
            cand = scanStraight(start);
            // The comparison is strict, so on a tie the earlier candidate is kept; straight scans
            // win over alternating scans of the same length.
            if (cand.time > best.time) best = cand;

            cand = scanStraight(start.bottom);
            if (cand.time > best.time) best = cand;

            cand = scanStraight(start.top.right);
            if (cand.time > best.time) best = cand;

            cand = scanAlternating(start);
            if (cand.time > best.time) best = cand;

            cand = scanAlternating(start.bottom);
            if (cand.time > best.time) best = cand;

            cand = scanAlternating(start.top.right);
            if (cand.time > best.time) best = cand;
        }

        // The winning scan's sink decides how the region is emitted, using the target edge and
        // count it found.
        best.source.visit(ctx, best.target, best.time);
    }

    /**
     * Tests whether an edge still needs processing.
     * Returns true if non-dirty or already removed.
     */
    static boolean isResolved(MeshFace e) {
        // Both sweeps stop at the first resolved region, so flags set by linkEdge also stop a scan
        // from counting a region twice.
        return !e.dirty || e.removed;
    }

    /**
     * Links an edge onto the current chain and marks it tentatively removed.
     */
    static MeshFace linkEdge(MeshFace e, MeshFace head) {
        // Pushes the edge on the front of the chain, so the chain lists regions in reverse order
        // of visit.
        e.child = head;
        e.removed = true;
        return e;
    }

    /**
     * Clears the tentative removed flags along a scan chain.
     */
    private static void clearChain(MeshFace head) {
        MeshFace e = head;
        while (e != null) {
            e.removed = false;
            e = e.child;
        }
    }

    /**
     * Even/odd parity test for scan path length.
     */
    private static boolean isEven(long n) {
        return (n & 1L) == 0;
    }

    /**
     * Counts the unresolved regions reachable in a straight line from the
     * start edge, walking in both directions.
     */
    static StateRecord scanStraight(HalfEdge start) {
        // NO_EFFECT is the sink, so a straight scan that wins is drawn as one triangle fan.
        StateRecord result = new StateRecord(0, null, NO_EFFECT);
        MeshFace chain = null;
        HalfEdge cur;

        // Downward sweep
        cur = start;
        while (!isResolved(cur.shape)) {
            chain = linkEdge(cur.shape, chain);
            result.time++;
            cur = cur.top;
        }

        // Upward sweep
        cur = start;
        // The upward sweep also stops at regions the downward sweep flagged, so the start region
        // is counted only once.
        while (!isResolved(cur.right.shape)) {
            chain = linkEdge(cur.right.shape, chain);
            result.time++;
            cur = cur.right.bottom;
        }

        result.target = cur;
        // Flags are set only for the length of one scan; clearing them lets the next candidate
        // scan see the same regions again.
        clearChain(chain);
        return result;
    }

    /**
     * Walks the mesh in a zigzag pattern to find the longest
     * alternating region from the given starting configuration.
     */
    static StateRecord scanAlternating(HalfEdge start) {
        StateRecord result = new StateRecord(0, null, SINK_B);
        MeshFace chain = null;
        HalfEdge cur;
        long lenA = 0;
        long lenB = 0;

        // Downward sweep
        cur = start;
        while (!isResolved(cur.shape)) {
            chain = linkEdge(cur.shape, chain);
            lenA++;

            // Each step moves one region across the mesh and then back, so the path zigzags; it
            // stops as soon as the next region is resolved.
            cur = cur.bottom.right;
            if (isResolved(cur.shape)) {
                break;
            }
            chain = linkEdge(cur.shape, chain);
            lenA++;

            cur = cur.top;
        }
        HalfEdge downEnd = cur;

        // Upward sweep
        cur = start;
        while (!isResolved(cur.right.shape)) {
            chain = linkEdge(cur.right.shape, chain);
            lenB++;

            cur = cur.right.bottom;
            if (isResolved(cur.right.shape)) {
                break;
            }
            chain = linkEdge(cur.right.shape, chain);
            lenB++;

            cur = cur.right.top.right;
        }
        HalfEdge upEnd = cur;

        result.time = lenA + lenB;

        // The target depends on parity. With lenA = 3 and lenB = 3 both are odd, so one region is
        // dropped (time 5) and the target moves to upEnd.top.
        if (isEven(lenA)) {
            result.target = downEnd.right;
        } else if (isEven(lenB)) {
            result.target = upEnd;
        } else {
            result.time--;
            result.target = upEnd.top;
        }

        clearChain(chain);
        return result;
    }

    /**
     * Emits every region on the chain in one batch, walking each region's
     * edges via bottom-links.
     */
    static void emitLoop(ShapeWriter ctx, MeshFace e) {
        // Starts at -1, which neither smooth state uses, so the first vertex in fast mode always
        // sets the smooth flag.
        int currentSmooth = -1;

        ctx.notifyEvent(4);
        while (e != null) {
            HalfEdge edge = e.key;
            // Walks a closed ring through bottom links until it reaches the key edge again, so
            // each region's vertices are sent exactly once.
            do {
                if (ctx.hasCallback) {
                    // 1 when the neighbouring region is not dirty, else 0
                    int smooth_state = edge.right.shape.dirty ? 0 : 1;

                    if (currentSmooth != smooth_state) {
                        currentSmooth = smooth_state;
                        ctx.notifyFlag(currentSmooth != 0);
                    }
                }

                ctx.notifyData(edge.data.value);
                edge = edge.bottom;
            } while (edge != e.key);

            // Follows the child links made by linkEdge, sending every region on the chain inside
            // one begin/end pair.
            e = e.child;
        }
        ctx.notifyComplete();
    }

    /**
     * Emits the boundary of every dirty region as a separate line loop.
     */
    public static void emitAll(ShapeWriter ctx, StatCollection mesh) {
        for (MeshFace e = mesh.samples.prev; e != mesh.samples; e = e.prev) {
            if (!e.dirty) continue;
            // Each dirty region gets its own begin/end pair, so loops never join across regions.
            ctx.notifyEvent(2);
            HalfEdge m = e.key;
            do {
                ctx.notifyData(m.data.value);
                m = m.bottom;
            } while (m != e.key);
            ctx.notifyComplete();
        }
    }

    /**
     * Newell's method: computes a normal vector from the polygon's vertices.
     *
     * <p>When {@code checkOnly} is {@code false}, the accumulated cross products
     * are written into {@code norm}. When {@code true}, the method classifies
     * the winding as consistent (+1 or -1) or mixed (2).</p>
     *
     * @return +1/-1 for consistent winding, 0 for degenerate, 2 for mixed
     */
    static int accumulateNormal(ShapeWriter buf, float[] norm, boolean checkOnly) {
        // Needs at least two vertices because v[1] is read before the loop; isConvex only calls it
        // with three or more.
        PositionHolder v[] = buf.pendingOps;
        int count = buf.pendingCount;
        float ax, ay, az, bx, by, bz, cx, cy, cz;
        int mode;
        int j;

        if (!checkOnly) {
            norm[2] = 0;
            norm[1] = 0;
            norm[0] = 0;
        }

        mode = 0;
        j = 1;
        // Every vertex is measured from v[0], making a fan of triangles; each cross product of
        // neighbouring spokes is twice that triangle's area vector.
        ax = v[j].vector[0] - v[0].vector[0];
        ay = v[j].vector[1] - v[0].vector[1];
        az = v[j].vector[2] - v[0].vector[2];

        for (j = 1 + 1; j < count; j++) {
            bx = ax;
            by = ay;
            bz = az;
            ax = v[j].vector[0] - v[0].vector[0];
            ay = v[j].vector[1] - v[0].vector[1];
            az = v[j].vector[2] - v[0].vector[2];
            cx = by * az - bz * ay;
            cy = bz * ax - bx * az;
            cz = bx * ay - by * ax;

            // Dot product with the current normal
            float dot = cx * norm[0] + cy * norm[1] + cz * norm[2];

            if (!checkOnly) {
                // When not checking, the sign of each triangle is flipped to match the running
                // normal, so opposite windings add up instead of cancelling.
                if (dot >= 0) {
                    norm[0] += cx;
                    norm[1] += cy;
                    norm[2] += cz;
                } else {
                    norm[0] -= cx;
                    norm[1] -= cy;
                    norm[2] -= cz;
                }
            } else {
                // Checking the winding of each triangle
                if (dot != 0.0f) {
                    if (dot > 0.0f) {
                        if (mode < 0) return 2; // Mixed
                        mode = 1;
                    } else {
                        if (mode > 0) return 2; // Mixed
                        mode = -1;
                    }
                }
            }
        }
        return mode;
    }

    /**
     * Returns true when the buffered polygon has fewer than three vertices or
     * is degenerate; false for mixed or consistent winding.
     * Computes the face normal first if none is set.
     */
    public static boolean isConvex(ShapeWriter buf) {
        PositionHolder v[] = buf.pendingOps;
        int count = buf.pendingCount;
        float norm[] = new float[3];
        int ret;

        if (buf.pendingCount < 3) {
            return true;
        }

        norm[0] = buf.lastPosition[0];
        norm[1] = buf.lastPosition[1];
        norm[2] = buf.lastPosition[2];

        // An all-zero normal is taken to mean none was set, so one is accumulated from the
        // vertices before the winding check.
        if (norm[0] == 0 && norm[1] == 0 && norm[2] == 0) {
            accumulateNormal(buf, norm, false);
        }

        // The check uses the normal from the step above, and each triangle is tested against that
        // fixed normal.
        ret = accumulateNormal(buf, norm, true);

        if (ret == 2) return false; // Mixed winding
        if (ret == 0) return true;  // Degenerate
        return false;               // Consistent winding
    }
}
