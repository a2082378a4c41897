/*
 * Offers every TextureQuality constant as a choice under a fixed label and description, and
 * returns the selected value cast back to TextureQuality.
 */
package unnamed;

/** Graphics option parameter for texture quality. */

class TextureQualityOption extends ChoiceParameter {
	public TextureQualityOption() {
		super("Texture Quality", "Change the texture quality level", TextureQuality.values(), null);
	}

	public TextureQuality getQuality() {
		return (TextureQuality) this.value;
	}
}
