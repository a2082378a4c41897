/*
 * Stores element state as parallel float arrays, where index i in every array describes the same
 * element.
 */
package unnamed;

class TrailBuffer {

	float[] posX, posY;
	float[] velX, velY;
	float[] angle;
	float[] angularVelocity;
	float[] scale;
	float[] alpha, red, green, blue;
	float[] lifetime, age;
	float[] startX, startY, endX, endY;

	float[] hue, saturation, brightness;

	float[] weight;

	void reset() {}

	/**
	 * All 21 arrays start with 5 slots, each holding zero.
	 */
	TrailBuffer() {
		posX = new float[5];
		posY = new float[5];
		velX = new float[5];
		velY = new float[5];
		angle = new float[5];
		angularVelocity = new float[5];
		scale = new float[5];
		alpha = new float[5];
		red = new float[5];
		green = new float[5];
		blue = new float[5];
		lifetime = new float[5];
		age = new float[5];
		startX = new float[5];
		startY = new float[5];
		endX = new float[5];
		endY = new float[5];
		hue = new float[5];
		saturation = new float[5];
		brightness = new float[5];
		weight = new float[5];
	}
}
