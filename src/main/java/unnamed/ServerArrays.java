/*
 * Groups two Vec2 arrays and one two-dimensional Vec2 array, and hands back the same array
 * references the constructor received.
 */
package unnamed;

public class ServerArrays {
	private Vec2[] primary;
	private Vec2[] secondary;
	private Vec2[][] matrix;

	public ServerArrays(Vec2[] primary, Vec2[] secondary, Vec2[][] matrix) {
		this.primary = primary;
		this.secondary = secondary;
		this.matrix = matrix;
	}

	public Vec2[] getPrimary() {
		return primary;
	}

	public Vec2[] getSecondary() {
		return secondary;
	}

	public Vec2[][] getMatrix() {
		return matrix;
	}
}
