package unnamed;

/**
 * A step along an outline traced by EdgeTracer. dx and dy move in grid cells, where y grows
 * downwards; cellDx and cellDy move the outline's vertex, where y grows upwards.
 */
enum EdgeDirection {
	N(0, -1),
	E(1, 0),
	S(0, 1),
	W(-1, 0);

	final int dx;
	final int dy;
	final int cellDx;
	final int cellDy;

	private EdgeDirection(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
		this.cellDx = dx;
		// The vertex y is flipped: N moves the grid cell to y - 1 but the vertex to y + 1.
		this.cellDy = -dy;
	}
}
