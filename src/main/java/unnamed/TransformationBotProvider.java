/*
 * Converts a Transform to and from named attributes: createBot reads each field with a default,
 * and configure writes each one back.
 */
package unnamed;

class TransformationBotProvider implements BotProvider
{
	public String getName()
	{
		return "Transformation";
	}
	
	public Transform createBot(XmlAttributeReader gb)
	{
		Transform ft = new Transform();
		ft.position = (Vec2) gb.getObject("translate", Vec2.DEFAULT_INSTANCE, ft.position);
		// Scale falls back to the new Transform's own value, while rotate and both flips default
		// to 0 and false whatever the Transform starts with.
		ft.scale = gb.getFloat("scale", Float.valueOf(ft.scale));
		ft.rotate = gb.getFloat("rotate", Float.valueOf(0f));
		ft.flipX = gb.getBoolean("flipX", Boolean.valueOf(false));
		ft.flipY = gb.getBoolean("flipY", Boolean.valueOf(false));
		return ft;
	}
	
	/**
	 * Writes the same keys that createBot reads; translation is written with Vec2.DEFAULT_INSTANCE as its
	 * default.
	 */
	public void configure(Transform ft, ElementWriter wy)
	{
		wy.setObject("translate", ft.position, Vec2.DEFAULT_INSTANCE);
		wy.setFloat("scale", ft.scale);
		wy.setFloat("rotate", ft.rotate);
		wy.setBoolean("flipX", ft.flipX);
		wy.setBoolean("flipY", ft.flipY);
	}
	
	public void configure(Object ft, ElementWriter wy)
	{
		configure((Transform)ft, wy);
	}
}
