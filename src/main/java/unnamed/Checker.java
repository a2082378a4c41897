package unnamed;

/**
 * The plane sweep of the tessellator: walks the mesh's vertices from left to right, keeps the
 * edges crossing the sweep line in order, splits edges where they cross, and marks every face
 * inside or outside the polygon by its winding number. The faces left inside are monotone.
 *
 * <p>Half-edge links: left is the next edge, right the partner, top the next edge around the
 * origin and bottom the next edge around the left face. The region ring keeps regions in order,
 * so the node's left neighbour holds the region above and its right neighbour the one below.</p>
 */
class Checker {
	/** Beyond any coordinate the tessellator accepts. */
	private static final float SENTINEL_COORD = 4.0e37F;

	/**
	 * Winding rule codes as tess.mode holds them. Any other value makes isWindingInside throw.
	 */
	private static final int WINDING_ODD = 100130;
	private static final int WINDING_NONZERO = 100131;
	private static final int WINDING_POSITIVE = 100132;
	private static final int WINDING_NEGATIVE = 100133;
	private static final int WINDING_ABS_GEQ_TWO = 100134;

	/** Reported when intersecting edges need a combine callback and none is set. */
	private static final int NEED_COMBINE_CALLBACK = 100156;

	private Checker() {
	}

	/**
	 * Sweeps the mesh; false when the event queue could not be built.
	 */
	static boolean validate(ShapeWriter tess) {
		// Cleared so that a missing combine callback is reported at most once per sweep.
		tess.deferred = false;
		// Degenerate edges are removed before queueing, so the sweep never sees zero-length edges
		// or contours of one or two edges.
		removeDegenerateEdges(tess);
		if (!initPriorityQ(tess)) {
			return false;
		}
		initEdgeDict(tess);

		TreeNode v;
		while ((v = (TreeNode) tess.handler.next()) != null) {
			for (;;) {
				// Only the vertices the queue hands out next are compared, so coincident vertices
				// are merged only when they come out in a row.
				TreeNode vNext = (TreeNode) tess.handler.peek();
				if (vNext == null || !CurveMath.isSamePoint(vNext, v)) {
					break;
				}
				// Vertices at exactly the same place are merged.
				vNext = (TreeNode) tess.handler.next();
				spliceMergeVertices(tess, v.bounds, vNext.bounds);
			}
			// v is swept once every coincident vertex has been merged into it.
			sweepEvent(tess, v);
		}

		tess.factory = regionKey(LinkedRing.firstNode(tess.listener)).kind.data;
		doneEdgeDict(tess);
		// The queue is reset after the sweep; removeDegenerateFaces works on the mesh alone.
		tess.handler.reset();

		removeDegenerateFaces(tess.context);
		return true;
	}

	private static NodeEntry regionKey(ListNode node) {
		return (NodeEntry) LinkedRing.getValue(node);
	}

	private static NodeEntry regionAbove(NodeEntry reg) {
		return regionKey(LinkedRing.getPrev(reg.node));
	}

	private static NodeEntry regionBelow(NodeEntry reg) {
		return regionKey(LinkedRing.getNext(reg.node));
	}

	private static void addWinding(HalfEdge eDst, HalfEdge eSrc) {
		// Each half carries its own winding, so each half adds its counterpart's count.
		eDst.count += eSrc.count;
		eDst.right.count += eSrc.right.count;
	}

	/**
	 * Any failed mesh operation ends the sweep with an unchecked exception. Changes already made
	 * to the mesh are not undone.
	 */
	private static void fail() {
		throw new RuntimeException("tessellation mesh operation failed");
	}

	private static void splice(HalfEdge eOrg, HalfEdge eDst) {
		if (!QuadEdgeOps.connect(eOrg, eDst)) {
			fail();
		}
	}

	private static void delete(HalfEdge e) {
		if (!QuadEdgeOps.deleteEdge(e)) {
			fail();
		}
	}

	private static HalfEdge splitEdge(HalfEdge e) {
		HalfEdge eNew = QuadEdgeOps.swapEdge(e);
		if (eNew == null) {
			fail();
		}
		return eNew;
	}

	private static HalfEdge connectEdges(HalfEdge eOrg, HalfEdge eDst) {
		HalfEdge eNew = QuadEdgeOps.spliceEdges(eOrg, eDst);
		if (eNew == null) {
			fail();
		}
		return eNew;
	}

	private static void deleteRegion(ShapeWriter tess, NodeEntry reg) {
		// A null body marks the edge as out of the ring; sweepEvent relies on this to find the
		// edges still in it.
		reg.kind.body = null;
		LinkedRing.unlink(reg.node);
	}

	private static void fixUpperEdge(NodeEntry reg, HalfEdge newEdge) {
		// The old upper edge is deleted from the mesh, while the region keeps its place in the
		// ring.
		delete(reg.kind);
		reg.locked = false;
		reg.kind = newEdge;
		newEdge.body = reg;
	}

	private static NodeEntry topLeftRegion(NodeEntry reg) {
		TreeNode org = reg.kind.data;
		// Finds the region above the uppermost edge with the same origin.
		do {
			// The walk ends at the upper sentinel at the latest, whose origin is none of the real
			// vertices.
			reg = regionAbove(reg);
		} while (reg.kind.data == org);
		// An edge above that was added by connectRightVertex is fixed now.
		if (reg.locked) {
			HalfEdge e = connectEdges(regionBelow(reg).kind.right, reg.kind.bottom);
			fixUpperEdge(reg, e);
			reg = regionAbove(reg);
		}
		return reg;
	}

	private static NodeEntry topRightRegion(NodeEntry reg) {
		TreeNode dst = reg.kind.right.data;
		do {
			reg = regionAbove(reg);
		} while (reg.kind.right.data == dst);
		return reg;
	}

	private static NodeEntry addRegionBelow(ShapeWriter tess, NodeEntry regAbove, HalfEdge eNewUp) {
		NodeEntry regNew = new NodeEntry();
		regNew.kind = eNewUp;
		// Inserted right after regAbove, so the new region sits directly below it.
		regNew.node = LinkedRing.insertAfter(tess.listener, regAbove.node, regNew);
		// A new region starts unlocked, not a sentinel and not dirty; the caller sets its winding.
		regNew.locked = false;
		regNew.enabled = false;
		regNew.dirty = false;
		eNewUp.body = regNew;
		return regNew;
	}

	private static boolean isWindingInside(ShapeWriter tess, int n) {
		switch (tess.mode) {
		case WINDING_ODD:
			// Example for n = -2: odd gives outside, nonzero inside, positive outside, negative
			// inside, and abs >= 2 inside.
			return (n & 1) != 0;
		case WINDING_NONZERO:
			return n != 0;
		case WINDING_POSITIVE:
			return n > 0;
		case WINDING_NEGATIVE:
			return n < 0;
		case WINDING_ABS_GEQ_TWO:
			return n >= 2 || n <= -2;
		default:
			throw new IllegalStateException("unknown winding rule " + tess.mode);
		}
	}

	private static void computeWinding(ShapeWriter tess, NodeEntry reg) {
		// Example: a region above with count 1 and an edge counting +1 give 2.
		reg.count = regionAbove(reg).count + reg.kind.count;
		reg.visible = isWindingInside(tess, reg.count);
	}

	/**
	 * Marks the region's face inside or outside and drops the region.
	 */
	private static void finishRegion(ShapeWriter tess, NodeEntry reg) {
		HalfEdge e = reg.kind;
		MeshFace f = e.shape;
		// The face takes its inside flag from the region before the region is dropped; key keeps
		// one of the face's edges.
		f.dirty = reg.visible;
		f.key = e;
		deleteRegion(tess, reg);
	}

	private static HalfEdge finishLeftRegions(ShapeWriter tess, NodeEntry regFirst, NodeEntry regLast) {
		NodeEntry regPrev = regFirst;
		HalfEdge ePrev = regFirst.kind;
		// Walks down from regFirst. With regLast null the walk stops only at the break, at the
		// first edge not leaving the event.
		while (regPrev != regLast) {
			regPrev.locked = false;
			NodeEntry reg = regionBelow(regPrev);
			HalfEdge e = reg.kind;
			if (e.data != ePrev.data) {
				if (!reg.locked) {
					// The last left-going edge: finish it and stop.
					finishRegion(tess, regPrev);
					break;
				}
				// A temporary edge from connectRightVertex is replaced by a real one.
				e = connectEdges(ePrev.top.right, e.right);
				fixUpperEdge(reg, e);
			}
			// Relinks ePrev so its left-going edges are in the same order as the regions.
			if (ePrev.top != e) {
				splice(e.right.bottom, e);
				splice(ePrev, e);
			}
			finishRegion(tess, regPrev);
			// ePrev is read from reg after any replacement, so it is always the real edge.
			ePrev = reg.kind;
			regPrev = reg;
		}
		return ePrev;
	}

	private static void addRightEdges(ShapeWriter tess, NodeEntry regUp, HalfEdge eFirst, HalfEdge eLast,
			HalfEdge eTopLeft, boolean cleanUp) {
		// Inserts the new right-going edges in the region ring.
		HalfEdge e = eFirst;
		// Inserts eFirst up to the edge before eLast, each one directly below regUp, so the last
		// one inserted ends up highest. eLast itself is not inserted.
		do {
			addRegionBelow(tess, regUp, e.right);
			e = e.top;
		} while (e != eLast);

		// Walks the new edges, setting winding numbers and relinking them in ring order.
		if (eTopLeft == null) {
			// With no top-left edge given, the edge before the first new one around the origin is
			// used.
			eTopLeft = regionBelow(regUp).kind.right.top;
		}
		NodeEntry regPrev = regUp;
		HalfEdge ePrev = eTopLeft;
		boolean firstTime = true;
		for (;;) {
			NodeEntry reg = regionBelow(regPrev);
			e = reg.kind.right;
			// Stops at the first region whose edge does not leave this origin.
			if (e.data != ePrev.data) {
				break;
			}
			if (e.top != ePrev) {
				splice(e.right.bottom, e);
				splice(ePrev.right.bottom, e);
			}
			// Going down across an edge subtracts its count. Example: 1 above and an edge count of
			// 1 give 0.
			reg.count = regPrev.count - e.count;
			reg.visible = isWindingInside(tess, reg.count);

			// An edge is dirty if it may cross the edge above it.
			regPrev.dirty = true;
			// On the first pass regPrev is regUp, which is not one of the new edges, so it is not
			// checked.
			if (!firstTime && checkForRightSplice(tess, regPrev)) {
				// After a splice the two edges coincide, so ePrev's winding is added to e before
				// ePrev is deleted.
				addWinding(e, ePrev);
				deleteRegion(tess, regPrev);
				delete(ePrev);
			}
			firstTime = false;
			regPrev = reg;
			ePrev = e;
		}
		regPrev.dirty = true;

		if (cleanUp) {
			// With cleanUp false the caller walks the dirty regions itself, after marking the
			// temporary edge.
			walkDirtyRegions(tess, regPrev);
		}
	}

	/**
	 * Asks the combine callback for the data of a new vertex; without a result the first source's
	 * data is kept, or, when the data is needed, the error is reported once.
	 */
	private static void callCombine(ShapeWriter tess, TreeNode isect, Object[] data, float[] weights, boolean needed) {
		// The callback gets a copy of the coordinates, so writing to that array never moves the
		// vertex.
		float[] coords = new float[] { isect.position[0], isect.position[1], isect.position[2] };
		Object[] outData = new Object[1];
		tess.notifyBatch(coords, data, weights, outData);
		isect.value = outData[0];
		// When needed is false, a merge of points at one place keeps the first vertex's data.
		if (isect.value == null) {
			if (!needed) {
				isect.value = data[0];
			} else if (!tess.deferred) {
				tess.notifyError(NEED_COMBINE_CALLBACK);
				// deferred limits the error to one report per sweep.
				tess.deferred = true;
			}
		}
	}

	/**
	 * Merges the origins of e1 and e2, which lie at the same place.
	 */
	private static void spliceMergeVertices(ShapeWriter tess, HalfEdge e1, HalfEdge e2) {
		Object[] data = new Object[4];
		// Each of the two merged vertices weighs half; the last two slots stay 0.
		float[] weights = new float[] { 0.5F, 0.5F, 0.0F, 0.0F };
		data[0] = e1.data.value;
		data[1] = e2.data.value;
		callCombine(tess, e1.data, data, weights, false);
		splice(e1, e2);
	}

	/**
	 * Weighs org and dst by their closeness to isect and adds their weighted coordinates to it.
	 */
	private static void vertexWeights(TreeNode isect, TreeNode org, TreeNode dst, float[] weights, int at) {
		float t1 = CurveMath.manhattanDistance(org, isect);
		float t2 = CurveMath.manhattanDistance(dst, isect);
		// The closer endpoint weighs more. Example: t1 = 1 and t2 = 3 give 0.375 to org and 0.125
		// to dst; each pair sums to 0.5.
		weights[at] = 0.5F * t2 / (t1 + t2);
		weights[at + 1] = 0.5F * t1 / (t1 + t2);
		for (int i = 0; i < 3; i++) {
			isect.position[i] += weights[at] * org.position[i] + weights[at + 1] * dst.position[i];
		}
	}

	private static void getIntersectData(ShapeWriter tess, TreeNode isect, TreeNode orgUp, TreeNode dstUp,
			TreeNode orgLo, TreeNode dstLo) {
		Object[] data = new Object[] { orgUp.value, dstUp.value, orgLo.value, dstLo.value };
		float[] weights = new float[4];
		// Cleared first, because vertexWeights adds into the position; the two pairs together
		// weigh 1.
		isect.position[0] = isect.position[1] = isect.position[2] = 0;
		vertexWeights(isect, orgUp, dstUp, weights, 0);
		vertexWeights(isect, orgLo, dstLo, weights, 2);
		// needed is true: a new crossing vertex has no data of its own, so a missing callback is
		// reported.
		callCombine(tess, isect, data, weights, true);
	}

	/**
	 * Makes the upper edge's origin and the lower edge's origin agree with the ring order,
	 * splicing one into the other edge where needed. False when nothing changed.
	 */
	private static boolean checkForRightSplice(ShapeWriter tess, NodeEntry regUp) {
		NodeEntry regLo = regionBelow(regUp);
		HalfEdge eUp = regUp.kind;
		HalfEdge eLo = regLo.kind;

		// The origin that is further left decides which edge takes the splice.
		if (CurveMath.isLessThan(eUp.data, eLo.data)) {
			if (CurveMath.areaTermX(eLo.right.data, eUp.data, eLo.data) > 0) {
				return false;
			}
			// eUp's origin is below eLo.
			if (!CurveMath.isSamePoint(eUp.data, eLo.data)) {
				// eLo is split, and eUp's origin is spliced in at the new vertex; both regions
				// need another check.
				splitEdge(eLo.right);
				splice(eUp, eLo.right.bottom);
				regUp.dirty = regLo.dirty = true;
			} else if (eUp.data != eLo.data) {
				// Merges the two vertices, dropping eUp's origin.
				tess.handler.removeAt(eUp.data.depth);
				spliceMergeVertices(tess, eLo.right.bottom, eUp);
			}
		} else {
			if (CurveMath.areaTermX(eUp.right.data, eLo.data, eUp.data) < 0) {
				return false;
			}
			// eLo's origin is above eUp, so it is spliced into eUp.
			regionAbove(regUp).dirty = regUp.dirty = true;
			splitEdge(eUp.right);
			splice(eLo.right.bottom, eUp);
		}
		return true;
	}

	/**
	 * The same check for the destinations of the two edges.
	 */
	private static boolean checkForLeftSplice(ShapeWriter tess, NodeEntry regUp) {
		NodeEntry regLo = regionBelow(regUp);
		HalfEdge eUp = regUp.kind;
		HalfEdge eLo = regLo.kind;
		HalfEdge e;

		if (CurveMath.isLessThan(eUp.right.data, eLo.right.data)) {
			if (CurveMath.areaTermX(eUp.right.data, eLo.right.data, eUp.data) < 0) {
				return false;
			}
			// eLo's destination is above eUp, so it is spliced into eUp.
			regionAbove(regUp).dirty = regUp.dirty = true;
			e = splitEdge(eUp);
			splice(eLo.right, e);
			e.shape.dirty = regUp.visible;
		} else {
			if (CurveMath.areaTermX(eLo.right.data, eUp.right.data, eLo.data) > 0) {
				return false;
			}
			// eUp's destination is below eLo, so it is spliced into eLo.
			regUp.dirty = regLo.dirty = true;
			e = splitEdge(eLo);
			splice(eUp.bottom, eLo.right);
			e.right.shape.dirty = regUp.visible;
		}
		return true;
	}

	/**
	 * Checks whether the upper and lower edges of regUp cross and, if so, splits both at the
	 * crossing. True when the regions were processed again recursively.
	 */
	private static boolean checkForIntersect(ShapeWriter tess, NodeEntry regUp) {
		NodeEntry regLo = regionBelow(regUp);
		HalfEdge eUp = regUp.kind;
		HalfEdge eLo = regLo.kind;
		TreeNode orgUp = eUp.data;
		TreeNode orgLo = eLo.data;
		TreeNode dstUp = eUp.right.data;
		TreeNode dstLo = eLo.right.data;
		TreeNode event = tess.factory;

		if (orgUp == orgLo) {
			// The right endpoints are the same.
			return false;
		}
		// The weight ranges are compared first, a quick rejection before any orientation test.
		float tMinUp = Math.min(orgUp.weight, dstUp.weight);
		float tMaxLo = Math.max(orgLo.weight, dstLo.weight);
		if (tMinUp > tMaxLo) {
			// The t ranges do not overlap.
			return false;
		}
		if (CurveMath.isLessThan(orgUp, orgLo)) {
			if (CurveMath.areaTermX(dstLo, orgUp, orgLo) > 0) {
				return false;
			}
		} else {
			if (CurveMath.areaTermX(dstUp, orgLo, orgUp) < 0) {
				return false;
			}
		}

		// The edges cross, at least marginally.
		TreeNode isect = new TreeNode();
		CurveMath.computeTangents(dstUp, orgUp, dstLo, orgLo, isect);
		if (CurveMath.isLessThan(isect, event)) {
			// Just left of the sweep line: moved onto it.
			isect.priority = event.priority;
			isect.weight = event.weight;
		}
		// The crossing is kept no further right than the leftmost of the two origins.
		TreeNode orgMin = CurveMath.isLessThan(orgUp, orgLo) ? orgUp : orgLo;
		if (CurveMath.isLessThan(orgMin, isect)) {
			isect.priority = orgMin.priority;
			isect.weight = orgMin.weight;
		}

		if (CurveMath.isSamePoint(isect, orgUp) || CurveMath.isSamePoint(isect, orgLo)) {
			// The crossing is at one of the right endpoints.
			checkForRightSplice(tess, regUp);
			return false;
		}

		if ((!CurveMath.isSamePoint(dstUp, event) && CurveMath.areaTermX(dstUp, event, isect) >= 0)
				|| (!CurveMath.isSamePoint(dstLo, event) && CurveMath.areaTermX(dstLo, event, isect) <= 0)) {
			// The crossing is not strictly right of the event.
			if (dstLo == event) {
				// Splices dstLo into eUp and processes the new regions.
				splitEdge(eUp.right);
				splice(eLo.right, eUp);
				regUp = topLeftRegion(regUp);
				eUp = regionBelow(regUp).kind;
				finishLeftRegions(tess, regionBelow(regUp), regLo);
				addRightEdges(tess, regUp, eUp.right.bottom, eUp, eUp, true);
				return true;
			}
			if (dstUp == event) {
				// Splices dstUp into eLo and processes the new regions.
				splitEdge(eLo.right);
				splice(eUp.bottom, eLo.right.bottom);
				regLo = regUp;
				regUp = topRightRegion(regUp);
				HalfEdge e = regionBelow(regUp).kind.right.top;
				regLo.kind = eLo.right.bottom;
				eLo = finishLeftRegions(tess, regLo, null);
				addRightEdges(tess, regUp, eLo.top, eUp.right.top, e, true);
				return true;
			}
			// An edge passing on the wrong side of the event is split there, and
			// connectRightVertex splices it.
			if (CurveMath.areaTermX(dstUp, event, isect) >= 0) {
				regionAbove(regUp).dirty = regUp.dirty = true;
				splitEdge(eUp.right);
				eUp.data.priority = event.priority;
				eUp.data.weight = event.weight;
			}
			if (CurveMath.areaTermX(dstLo, event, isect) <= 0) {
				regUp.dirty = regLo.dirty = true;
				splitEdge(eLo.right);
				eLo.data.priority = event.priority;
				eLo.data.weight = event.weight;
			}
			return false;
		}

		// General case: both edges are split and spliced into a new vertex at the crossing.
		splitEdge(eUp.right);
		splitEdge(eLo.right);
		splice(eLo.right.bottom, eUp);
		eUp.data.priority = isect.priority;
		eUp.data.weight = isect.weight;
		// The new vertex is queued. MAX_VALUE means the queue could not take it, which drops the
		// queue and aborts the sweep.
		eUp.data.depth = tess.handler.indexOf(eUp.data);
		if (eUp.data.depth == Integer.MAX_VALUE) {
			tess.handler.reset();
			tess.handler = null;
			fail();
		}
		getIntersectData(tess, eUp.data, orgUp, dstUp, orgLo, dstLo);
		// The three regions around the new vertex are checked again on the walk.
		regionAbove(regUp).dirty = regUp.dirty = regLo.dirty = true;
		return false;
	}

	/**
	 * Restores the ring order and removes crossings for every dirty region, walking up from the
	 * lowest.
	 */
	private static void walkDirtyRegions(ShapeWriter tess, NodeEntry regUp) {
		NodeEntry regLo = regionBelow(regUp);
		for (;;) {
			// Finds the lowest dirty region.
			while (regLo.dirty) {
				regUp = regLo;
				regLo = regionBelow(regLo);
			}
			if (!regUp.dirty) {
				regLo = regUp;
				regUp = regionAbove(regUp);
				if (regUp == null || !regUp.dirty) {
					// Every dirty region has been walked.
					return;
				}
			}
			// Cleared before the checks, which may set it again.
			regUp.dirty = false;
			HalfEdge eUp = regUp.kind;
			HalfEdge eLo = regLo.kind;

			if (eUp.right.data != eLo.right.data) {
				// Checks the edge order at the destination vertices.
				if (checkForLeftSplice(tess, regUp)) {
					// A temporary edge is no longer needed.
					if (regLo.locked) {
						deleteRegion(tess, regLo);
						delete(eLo);
						regLo = regionBelow(regUp);
						eLo = regLo.kind;
					} else if (regUp.locked) {
						deleteRegion(tess, regUp);
						delete(eUp);
						regUp = regionAbove(regLo);
						eUp = regUp.kind;
					}
				}
			}
			if (eUp.data != eLo.data) {
				// Crossings are looked for only when one edge ends at the current event and
				// neither edge is temporary.
				if (eUp.right.data != eLo.right.data && !regUp.locked && !regLo.locked
						&& (eUp.right.data == tess.factory || eLo.right.data == tess.factory)) {
					if (checkForIntersect(tess, regUp)) {
						// Processed recursively; done here.
						return;
					}
				} else {
					// The origins may still break the ring order.
					checkForRightSplice(tess, regUp);
				}
			}
			if (eUp.data == eLo.data && eUp.right.data == eLo.right.data) {
				// A degenerate loop of two edges is deleted.
				addWinding(eLo, eUp);
				deleteRegion(tess, regUp);
				delete(eUp);
				regUp = regionAbove(regLo);
			}
		}
	}

	/**
	 * The event has no right-going edges: a temporary edge connects it to the right, to be
	 * replaced when the sweep reaches its other end.
	 */
	private static void connectRightVertex(ShapeWriter tess, NodeEntry regUp, HalfEdge eBottomLeft) {
		HalfEdge eTopLeft = eBottomLeft.top;
		NodeEntry regLo = regionBelow(regUp);
		HalfEdge eUp = regUp.kind;
		HalfEdge eLo = regLo.kind;
		boolean degenerate = false;

		if (eUp.right.data != eLo.right.data) {
			// A crossing between the bounding edges is resolved first, since it can move them
			// through the event.
			checkForIntersect(tess, regUp);
		}

		// The upper or lower edge may now pass through the event.
		if (CurveMath.isSamePoint(eUp.data, tess.factory)) {
			splice(eTopLeft.right.bottom, eUp);
			regUp = topLeftRegion(regUp);
			eTopLeft = regionBelow(regUp).kind;
			finishLeftRegions(tess, regionBelow(regUp), regLo);
			degenerate = true;
		}
		if (CurveMath.isSamePoint(eLo.data, tess.factory)) {
			splice(eBottomLeft, eLo.right.bottom);
			eBottomLeft = finishLeftRegions(tess, regLo, null);
			degenerate = true;
		}
		if (degenerate) {
			addRightEdges(tess, regUp, eBottomLeft.top, eTopLeft, eTopLeft, true);
			return;
		}

		// Connects to the closer of the two origins with a temporary edge.
		HalfEdge eNew;
		if (CurveMath.isLessThan(eLo.data, eUp.data)) {
			eNew = eLo.right.bottom;
		} else {
			eNew = eUp;
		}
		eNew = connectEdges(eBottomLeft.top.right, eNew);

		// No clean-up yet, so eNew stays until it is marked temporary.
		addRightEdges(tess, regUp, eNew, eNew.top, eNew.top, false);
		// Locks the temporary edge's region; locked regions are later replaced or deleted by
		// topLeftRegion, finishLeftRegions, walkDirtyRegions and connectLeftDegenerate.
		eNew.right.body.locked = true;
		// The walk runs only after the lock is set, so every check sees the edge as temporary.
		walkDirtyRegions(tess, regUp);
	}

	/**
	 * The event lies on the upper edge of regUp, or at its destination.
	 */
	private static void connectLeftDegenerate(ShapeWriter tess, NodeEntry regUp, TreeNode vEvent) {
		HalfEdge e = regUp.kind;
		if (CurveMath.isSamePoint(e.data, vEvent)) {
			// e's origin is not processed yet: the two are merged.
			spliceMergeVertices(tess, e, vEvent.bounds);
			return;
		}

		if (!CurveMath.isSamePoint(e.right.data, vEvent)) {
			// General case: the event is spliced into the edge passing through it.
			splitEdge(e.right);
			if (regUp.locked) {
				// The unused part of a temporary edge is deleted.
				delete(e.top);
				regUp.locked = false;
			}
			splice(vEvent.bounds, e);
			// The event now has left-going edges, so it is swept again from the start.
			sweepEvent(tess, vEvent);
			return;
		}

		// The event is at e's destination, already processed: the further right-going edges are
		// spliced in.
		regUp = topRightRegion(regUp);
		NodeEntry reg = regionBelow(regUp);
		HalfEdge eTopRight = reg.kind.right;
		HalfEdge eTopLeft = eTopRight.top;
		HalfEdge eLast = eTopLeft;
		if (reg.locked) {
			// The single temporary edge going right is no longer needed.
			deleteRegion(tess, reg);
			delete(eTopRight);
			eTopRight = eTopLeft.right.bottom;
		}
		splice(vEvent.bounds, eTopRight);
		if (!CurveMath.isForwardEdge(eTopLeft)) {
			// No left-going edges.
			eTopLeft = null;
		}
		addRightEdges(tess, regUp, eTopRight.top, eLast, eTopLeft, true);
	}

	/**
	 * The event has only right-going edges: they are added to the ring and, inside the polygon,
	 * connected to the mesh already processed.
	 */
	private static void connectLeftVertex(ShapeWriter tess, TreeNode vEvent) {
		// Finds the region containing the event.
		NodeEntry tmp = new NodeEntry();
		tmp.kind = vEvent.bounds.right;
		// tmp is only a search key and is never linked into the ring.
		NodeEntry regUp = regionKey(LinkedRing.findNode(tess.listener, tmp));
		NodeEntry regLo = regionBelow(regUp);
		HalfEdge eUp = regUp.kind;
		HalfEdge eLo = regLo.kind;

		// An area of zero means the event lies on eUp's line.
		if (CurveMath.areaTermX(eUp.right.data, vEvent, eUp.data) == 0) {
			connectLeftDegenerate(tess, regUp, vEvent);
			return;
		}

		// Connects to the rightmost processed vertex of either chain.
		NodeEntry reg = CurveMath.isLessThan(eLo.right.data, eUp.right.data) ? regUp : regLo;

		// Inside the polygon, or below a temporary edge, the event must be joined to the processed
		// mesh.
		if (regUp.visible || reg.locked) {
			HalfEdge eNew;
			if (reg == regUp) {
				eNew = connectEdges(vEvent.bounds.right, eUp.bottom);
			} else {
				eNew = connectEdges(eLo.right.top.right, vEvent.bounds).right;
			}
			if (reg.locked) {
				fixUpperEdge(reg, eNew);
			} else {
				computeWinding(tess, addRegionBelow(tess, regUp, eNew));
			}
			// Sweeping again now finds the new left-going edge.
			sweepEvent(tess, vEvent);
		} else {
			// Outside the polygon the event needs no connection.
			addRightEdges(tess, regUp, vEvent.bounds, vEvent.bounds, null, true);
		}
	}

	/**
	 * Processes one vertex: finishes the regions that close at it, then adds its right-going
	 * edges.
	 */
	private static void sweepEvent(ShapeWriter tess, TreeNode vEvent) {
		tess.factory = vEvent;

		// An edge of the event already in the ring saves a search.
		HalfEdge e = vEvent.bounds;
		// body is null for edges not in the ring; a full turn around the event means none of its
		// edges are.
		while (e.body == null) {
			e = e.top;
			if (e == vEvent.bounds) {
				// All edges go right.
				connectLeftVertex(tess, vEvent);
				return;
			}
		}

		NodeEntry regUp = topLeftRegion(e.body);
		NodeEntry reg = regionBelow(regUp);
		HalfEdge eTopLeft = reg.kind;
		// Left regions are finished before the right edges are added, so their faces are marked
		// with the windings from before this event.
		HalfEdge eBottomLeft = finishLeftRegions(tess, reg, null);

		if (eBottomLeft.top == eTopLeft) {
			// No right-going edges: a temporary one is added.
			connectRightVertex(tess, regUp, eBottomLeft);
		} else {
			addRightEdges(tess, regUp, eBottomLeft.top, eTopLeft, eTopLeft, true);
		}
	}

	/**
	 * Adds a horizontal edge far beyond the polygon, bounding the region ring.
	 */
	private static void addSentinel(ShapeWriter tess, float t) {
		NodeEntry reg = new NodeEntry();
		HalfEdge e = QuadEdgeOps.newQuadEdge(tess.context);
		if (e == null) {
			fail();
		}
		// The sentinel runs from +SENTINEL_COORD to -SENTINEL_COORD at height t, beyond every
		// vertex.
		e.data.priority = SENTINEL_COORD;
		e.data.weight = t;
		e.right.data.priority = -SENTINEL_COORD;
		e.right.data.weight = t;
		tess.factory = e.right.data;

		reg.kind = e;
		reg.count = 0;
		reg.visible = false;
		reg.locked = false;
		// enabled is true only for the two sentinel regions; addRegionBelow clears it for all
		// others.
		reg.enabled = true;
		reg.dirty = false;
		reg.node = LinkedRing.append(tess.listener, reg);
	}

	private static void initEdgeDict(ShapeWriter tess) {
		tess.listener = LinkedRing.create(tess, new ChunkConditionAdapter(tess));
		// Both sentinels exist before any event, so every vertex falls between two regions.
		addSentinel(tess, -SENTINEL_COORD);
		addSentinel(tess, SENTINEL_COORD);
	}

	private static void doneEdgeDict(ShapeWriter tess) {
		NodeEntry reg;
		// Every remaining region, sentinels included, is unlinked before the ring is reset.
		while ((reg = regionKey(LinkedRing.firstNode(tess.listener))) != null) {
			deleteRegion(tess, reg);
		}
		LinkedRing.reset(tess.listener);
		tess.listener = null;
	}

	/**
	 * Removes zero-length edges and contours of fewer than three edges.
	 */
	private static void removeDegenerateEdges(ShapeWriter tess) {
		HalfEdge eHead = tess.context.activeTimer;
		HalfEdge eNext;
		for (HalfEdge e = eHead.left; e != eHead; e = eNext) {
			// eNext is read first because e may be deleted. It is advanced again when a deleted
			// edge is eNext or its partner.
			eNext = e.left;
			HalfEdge eLnext = e.bottom;

			// The e.bottom.bottom != e test leaves two-edge contours to the check below.
			if (CurveMath.isSamePoint(e.data, e.right.data) && e.bottom.bottom != e) {
				// A zero-length edge in a contour of at least three edges.
				spliceMergeVertices(tess, eLnext, e);
				delete(e);
				e = eLnext;
				eLnext = e.bottom;
			}
			if (eLnext.bottom == e) {
				// A contour of one or two edges.
				if (eLnext != e) {
					if (eLnext == eNext || eLnext == eNext.right) {
						eNext = eNext.left;
					}
					delete(eLnext);
				}
				if (e == eNext || e == eNext.right) {
					eNext = eNext.left;
				}
				delete(e);
			}
		}
	}

	/**
	 * Queues every vertex; false when the queue could not take them.
	 */
	private static boolean initPriorityQ(ShapeWriter tess) {
		CollectionAdapter pq = CollectionAdapter.create(null);
		tess.handler = pq;
		TreeNode vHead = tess.context.counters;
		TreeNode v;
		for (v = vHead.left; v != vHead; v = v.left) {
			// Each vertex keeps the handle the queue returns, which is used later to remove it.
			v.depth = pq.indexOf(v);
			if (v.depth == Integer.MAX_VALUE) {
				break;
			}
		}
		// A vertex the queue refused, or a queue with nothing to hand out, drops the queue and
		// fails the sweep.
		if (v != vHead || !pq.hasNext()) {
			pq.reset();
			tess.handler = null;
			return false;
		}
		return true;
	}

	/**
	 * Deletes faces of only two edges, adding their winding to the edge that stays.
	 */
	private static void removeDegenerateFaces(StatCollection mesh) {
		MeshFace fNext;
		for (MeshFace f = mesh.samples.next; f != mesh.samples; f = fNext) {
			// fNext is read first, because deleting the edge can remove the face f.
			fNext = f.next;
			HalfEdge e = f.key;
			// A face of two edges: its winding moves to the next edge around the origin before the
			// edge is deleted.
			if (e.bottom.bottom == e) {
				addWinding(e.top, e);
				delete(e);
			}
		}
	}
}
