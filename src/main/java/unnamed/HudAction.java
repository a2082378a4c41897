package unnamed;

/**
 * The screen point a tutorial hint's arrow points at, and the arrow's rotation in degrees.
 * Subclasses move the point in update, which runs every frame before the arrow is drawn, for
 * example to follow a bar of the plane's HUD.
 */
abstract class HudAction {
	private int x;
	private int y;
	/**
	 * Only x and y change after construction; the rotation stays fixed for the life of the action.
	 */
	private final int rotation;

	HudAction(int x, int y, int rotation) {
		this.x = x;
		this.y = y;
		this.rotation = rotation;
	}

	public int getX() {
		return x;
	}

	/**
	 * The setters let update move the point each frame.
	 */
	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getRotation() {
		return rotation;
	}

	/**
	 * Moves the point for the frame fraction dt.
	 */
	public abstract void update(float dt);
}
