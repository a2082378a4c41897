/*
 * Named Float view of a turret's right arc: reads and writes go straight to the Turret, and a null
 * value fails when unboxed.
 */
package unnamed;

class TurretValue extends NamedValue
{
	final TurretEntity owner;
	
	private final Turret turret;
	
	TurretValue(TurretEntity ey, String name, Turret turret)
	{
		super(name);
		owner = ey;
		this.turret = turret;
	}
	
	public Float getValue()
	{
		return turret.getRightArc();
	}
	
	public void setValue(Float value)
	{
		turret.setRightArc(value.floatValue());
	}
	
	public void setValue(Object value)
	{
		setValue((Float) value);
	}
}
