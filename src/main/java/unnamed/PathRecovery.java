package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The subproblems of the minimum convex decomposition of a simple polygon (after Keil and
 * Snoeyink). For a diagonal (i, k) with a reflex end it keeps the fewest diagonals that cut the
 * vertices i..k into convex pieces (the cost) and the ends (a, b) of the piece on (i, k) that
 * reach that cost: a next to i, b next to k. ConvexDecomposer runs the passes over the
 * subproblems, then the diagonals of the solution are recovered and handed on as a graph of the
 * polygon's vertices.
 */
final class PathRecovery {
	/** The cost of a diagonal that is seen but not yet solved. */
	private static final int UNSOLVED = 100000;
	/** The cost of two vertices that do not see each other. */
	private static final int HIDDEN = 999990;

	private final ItemList vertices;
	private final int size;
	private boolean[] reflex;
	/**
	 * Only entries with i < k are used. Every real cost is below UNSOLVED, which is below HIDDEN;
	 * isSolved and isWithinLimit depend on that order.
	 */
	private int[][] costs;
	/** The (a, b) ends of the piece on each diagonal, as int[2], all of the lowest cost. */
	private List[][] ends;
	/** The ends each subproblem is recovered with, as an index into its list. */
	private int[][] chosen;
	/**
	 * Diagonals as int[2], appended by recoverRange and never cleared.
	 */
	private final List diagonals = new ArrayList();

	/** Subproblems recovered before the recovery gives up; it ends a recovery that loops. */
	int remaining;

	public PathRecovery(ItemList vertices) {
		this.vertices = vertices;
		this.size = vertices.getSize();
	}

	/**
	 * Marks the reflex vertices, finds which vertices each reflex vertex sees, and solves the
	 * edges and the triangles.
	 */
	public void solve() {
		reflex = new boolean[size];
		costs = new int[size][size];
		ends = new List[size][size];
		chosen = new int[size][size];
		// Vertex 0 counts as reflex, so the subproblems of the whole polygon (0, size-1) are solved.
		reflex[0] = true;
		for (int i = 1; i < size; i++) {
			// The modulo wraps, so the last vertex's turn uses vertex 0.
			reflex[i] = isReflexTurn(i - 1, i, (i + 1) % size);
		}
		// Every pair starts hidden; the search below lowers the pairs it finds to UNSOLVED.
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				costs[i][j] = HIDDEN;
			}
		}
		PathSearch search = new PathSearch(vertices);
		// Only reflex vertices are searched; getBound returns the vertex count after the last one,
		// which ends the loop.
		for (int i = getFirst(); i < size; i = getBound(i)) {
			search.search(i);
			while (!search.isEmpty()) {
				// The popped value is reduced modulo the vertex count, then stored with the
				// smaller index first; j equal to i is skipped.
				int j = search.pop() % size;
				if (j < i) {
					costs[j][i] = UNSOLVED;
				} else if (j > i) {
					costs[i][j] = UNSOLVED;
				}
			}
		}
		// Neighbours need no diagonal. This overrides HIDDEN, but only for edges up to (size-2,
		// size-1).
		for (int i = 0; i < size - 1; i++) {
			costs[i][i + 1] = 0;
		}
		for (int i = 0; i < size - 2; i++) {
			if (isWithinLimit(i, i + 2)) {
				clearEntry(i, i + 2);
				// A triangle needs no diagonal; i + 1 is the end on both sides.
				offer(i, i + 2, 0, i + 1, i + 1);
			}
		}
	}

	/** The first reflex vertex. */
	public int getFirst() {
		return getLimit(0);
	}

	/** The first reflex vertex at or after i; the vertex count when there is none. */
	public int getLimit(int i) {
		while (i < size && !reflex[i]) {
			i++;
		}
		return i;
	}

	/** The reflex vertex after i; the vertex count when there is none. */
	public int getBound(int i) {
		return getLimit(i + 1);
	}

	public boolean isFlagged(int i) {
		return reflex[i];
	}

	/** Whether vertices i and k (i before k) see each other. */
	public boolean isWithinLimit(int i, int k) {
		// Unsolved and solved pairs both count as seen.
		return costs[i][k] < HIDDEN;
	}

	/** Opens the subproblem (i, k): no solution yet. */
	public void clearEntry(int i, int k) {
		costs[i][k] = UNSOLVED;
		// A fresh list drops any ends kept before.
		ends[i][k] = new ArrayList();
	}

	/**
	 * The piece on (i, k) with j next to k (i reflex): the solution of (j, k) stays apart, the
	 * triangle i, j, k joins the piece on (i, j) where it stays convex.
	 */
	public void updateCost(int i, int j, int k) {
		if (!isSolved(i, j)) {
			return;
		}
		int cost = costs[i][j];
		// When j is not next to k, (j, k) is solved on its own plus its diagonal. Example: costs 1
		// and 2 give 4.
		if (k - j > 1) {
			if (!isSolved(j, k)) {
				return;
			}
			cost += costs[j][k] + 1;
		}
		if (j - i > 1) {
			// Every piece on (i, j) that the triangle joins gives ends; without one, (i, j) stays.
			boolean joined = false;
			for (int n = 0; n < ends[i][j].size(); n++) {
				int[] pair = (int[]) ends[i][j].get(n);
				if (joinsBefore(pair, i, j, k)) {
					// The joined piece keeps its end next to i and gets j next to k.
					offer(i, k, cost, pair[0], j);
					joined = true;
				}
			}
			if (joined) {
				return;
			}
			// No piece on (i, j) can take the triangle, so the diagonal (i, j) is added.
			cost++;
		}
		// The triangle starts its own piece, with j next to both i and k.
		offer(i, k, cost, j, j);
	}

	/**
	 * The piece on (i, k) with j next to i (k reflex): the solution of (i, j) stays apart, the
	 * triangle i, j, k joins the piece on (j, k) where it stays convex.
	 */
	public void updateCostBack(int i, int j, int k) {
		if (!isSolved(j, k)) {
			return;
		}
		int cost = costs[j][k];
		if (j - i > 1) {
			if (!isSolved(i, j)) {
				return;
			}
			cost += costs[i][j] + 1;
		}
		if (k - j > 1) {
			// Every piece on (j, k) that the triangle joins gives ends; without one, (j, k) stays.
			boolean joined = false;
			for (int n = 0; n < ends[j][k].size(); n++) {
				int[] pair = (int[]) ends[j][k].get(n);
				if (joinsAfter(pair, i, j, k)) {
					// Mirror of updateCost: the joined piece keeps its end next to k and gets j
					// next to i.
					offer(i, k, cost, j, pair[1]);
					joined = true;
				}
			}
			if (joined) {
				return;
			}
			cost++;
		}
		offer(i, k, cost, j, j);
	}

	/**
	 * Collects the diagonals of the solution of (i, k), with the ends chosen for it, and of the
	 * subproblems it is made of.
	 */
	public void recoverRange(int i, int k) {
		// Checked before decrementing: remaining 2 allows three calls, and the fourth throws.
		if (remaining-- < 0) {
			throw new ResourceException("Convex decomposition could not be recovered");
		}
		// Two neighbours form an edge and hold no diagonal.
		if (k - i < 2) {
			return;
		}
		if (ends[i][k] == null || ends[i][k].isEmpty()) {
			throw new ResourceException("Convex decomposition has no solution for " + i + ", " + k);
		}
		int[] pair = (int[]) ends[i][k].get(chosen[i][k]);
		// With i reflex the ends were stored by updateCost, so j is pair[1]; otherwise
		// updateCostBack stored j as pair[0].
		if (reflex[i]) {
			int j = pair[1];
			if (k - j > 1) {
				diagonals.add(new int[] { j, k });
				recoverRange(j, k);
			}
			if (j - i > 1) {
				// An end other than j means the triangle joined a piece on (i, j), so (i, j) is no
				// cut. That piece is chosen before the recursion reads it.
				if (pair[0] != j) {
					chosen[i][j] = findJoinBefore(i, j, k, pair[0]);
				} else {
					diagonals.add(new int[] { i, j });
				}
				recoverRange(i, j);
			}
		} else {
			int j = pair[0];
			if (j - i > 1) {
				diagonals.add(new int[] { i, j });
				recoverRange(i, j);
			}
			if (k - j > 1) {
				if (pair[1] != j) {
					chosen[j][k] = findJoinAfter(i, j, k, pair[1]);
				} else {
					diagonals.add(new int[] { j, k });
				}
				recoverRange(j, k);
			}
		}
	}

	/**
	 * The vertices linked by the polygon's edges and the recovered diagonals, in vertex order.
	 */
	public List buildDrawList() {
		List nodes = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			Point2D p = vertices.getItem(i);
			nodes.add(new GraphNode(i, new Vec2((float) p.x, (float) p.y)));
		}
		// The modulo closes the ring from the last vertex back to vertex 0.
		for (int i = 0; i < size; i++) {
			((GraphNode) nodes.get(i)).connect((GraphNode) nodes.get((i + 1) % size));
		}
		for (int i = 0; i < diagonals.size(); i++) {
			int[] diagonal = (int[]) diagonals.get(i);
			((GraphNode) nodes.get(diagonal[0])).connect((GraphNode) nodes.get(diagonal[1]));
		}
		return nodes;
	}

	private boolean isSolved(int i, int k) {
		return costs[i][k] < UNSOLVED;
	}

	/** Keeps (a, b) as ends of (i, k) when the cost is the lowest found. */
	private void offer(int i, int k, int cost, int a, int b) {
		// A higher cost is dropped, an equal one adds ends, and a lower one replaces all ends kept
		// before.
		if (cost > costs[i][k]) {
			return;
		}
		if (cost < costs[i][k]) {
			costs[i][k] = cost;
			ends[i][k].clear();
		}
		// The same ends are never kept twice.
		for (int n = 0; n < ends[i][k].size(); n++) {
			int[] pair = (int[]) ends[i][k].get(n);
			if (pair[0] == a && pair[1] == b) {
				return;
			}
		}
		ends[i][k].add(new int[] { a, b });
	}

	/**
	 * Whether the piece on (i, j) with ends (s, t) stays convex with the triangle i, j, k added:
	 * at j (t, j, k) and at i (k, i, s).
	 */
	private boolean joinsBefore(int[] pair, int i, int j, int k) {
		return !isReflexTurn(pair[1], j, k) && !isReflexTurn(k, i, pair[0]);
	}

	/**
	 * Whether the piece on (j, k) with ends (s, t) stays convex with the triangle i, j, k added:
	 * at j (i, j, s) and at k (t, k, i).
	 */
	private boolean joinsAfter(int[] pair, int i, int j, int k) {
		return !isReflexTurn(i, j, pair[0]) && !isReflexTurn(pair[1], k, i);
	}

	/** The ends of (i, j) that start with first and that the triangle i, j, k joins. */
	private int findJoinBefore(int i, int j, int k, int first) {
		List list = ends[i][j];
		for (int n = 0; n < list.size(); n++) {
			int[] pair = (int[]) list.get(n);
			if (pair[0] == first && joinsBefore(pair, i, j, k)) {
				return n;
			}
		}
		throw new ResourceException("Convex decomposition lost the piece on " + i + ", " + j);
	}

	/** The ends of (j, k) that end with last and that the triangle i, j, k joins. */
	private int findJoinAfter(int i, int j, int k, int last) {
		List list = ends[j][k];
		for (int n = 0; n < list.size(); n++) {
			int[] pair = (int[]) list.get(n);
			if (pair[1] == last && joinsAfter(pair, i, j, k)) {
				return n;
			}
		}
		throw new ResourceException("Convex decomposition lost the piece on " + j + ", " + k);
	}

	/** Whether the boundary turns against the polygon's winding at b, going a, b, c. */
	private boolean isReflexTurn(int a, int b, int c) {
		// A left turn counts as reflex, so the vertices must run in the winding where that holds.
		return Point2D.isLeftTurn(vertices.getItem(a), vertices.getItem(b), vertices.getItem(c));
	}
}
