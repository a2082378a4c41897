/*
 * Rounds each slider change and stores it as the export map config's alpha quality, as long as it
 * lies between the first and last entries of the bounds array.
 */
package unnamed;

class ClampedSlider extends SliderField
{
	final ExportMapDialog owner;
	private final float[] limits;

	ClampedSlider(ExportMapDialog dialog, String s, float[] values, int i, float[] bounds)
	{
		super(s, values, i);
		owner = dialog;
		limits = bounds;
	}

	@Override
	public void onValueChanged(float f)
	{
		int i = Math.round(f);
		// A value out of range is reset to the nearest bound instead of being stored. For example,
		// with bounds {10, 50, 90}, 95.4 rounds to 95 and is reset to 90.
		if(i < limits[0])
			setValue(limits[0]);
		else if(i > limits[limits.length - 1])
			setValue(limits[limits.length - 1]);
		else
			owner.map.getOwner().getExportMapConfig().setAlphaQuality(i);
	}
}
