/*
 * Adds homing-missile state to the base aiming sync, only for sequences of 4 and above. It sends
 * the turn speed and a target flag, and only when the flag is set, the target position and both
 * velocity components. readB must read the fields in exactly the order and with the same bounds
 * writeB uses, or all following bits are misread.
 */
package unnamed;

class SliderFieldEditor extends AimingBehavior {

	final HomingMissile missile;
	public SliderFieldEditor(HomingMissile missile, Projectile c) {
		super(c);
		this.missile =  missile;
	}

	@Override
	public boolean isRelevant(int sequence) {
		return super.isRelevant(sequence) && sequence >= 3 + 1;
	}

	@Override
	public void writeB(BitOutputStream buffer) {
		super.writeB(buffer);
		buffer.writeRangedFloat(-180f/12f, 360f/12f, 10f, missile.turnSpeed);
		
		buffer.writeBoolean(missile.hasTarget);
		if(missile.hasTarget) {
			WireCodecs.writeBoundedPoint(buffer, missile.targetPos, missile.getWorld(), 50);
			buffer.writeRangedFloat(-50f/2f, 50f/2f, 10f, missile.targetVelocity.x);
			buffer.writeRangedFloat(-50f/2f, 50f/2f, 10f, missile.targetVelocity.y);
		}
	}

	@Override
	public void readB(BitInputStream input) {
		super.readB(input);
		missile.turnSpeed = input.readScaled(-180f/12f, 360f/12f, 10f);
		
		missile.hasTarget = input.readBoolean();
		if(missile.hasTarget) {
			WireCodecs.readBoundedPoint(input, missile.targetPos, missile.getWorld(), 50);
			missile.targetVelocity.x = input.readScaled(-50f/2f, 50f/2f, 10f);
			missile.targetVelocity.y = input.readScaled(-50f/2f, 50f/2f, 10f);
		}
		
	}
}
