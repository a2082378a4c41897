/*
 * Stores an x,y pair and, on every setPosition, asks its plan to allocate for twice the x value.
 */
package unnamed;

class PositionHolder2 {
	void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
		this.tracker.allocate(x * 2);
	}

	FftPlan tracker = new FftPlan();
	int posX;
	int posY;
}
