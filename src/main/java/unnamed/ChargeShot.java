/*
 * A charged projectile whose charge fixes its damage, sprite size and how often it can re-arm
 * after a hit. With custom aim on, an aim angle and power from onHitResolved, or from
 * readUnsupported on other peers, make onHitTarget reflect and shift the shot, and update then
 * spends one tick only checking bounds.
 */
package unnamed;

public class ChargeShot extends Projectile
{
    private int charge;
    private float chargeRatio;
    private int shotCount;
    /**
     * Number of extra re-arms allowed; set only while charge is still 0, so the first nonzero
     * charge decides it.
     */
    private int chargeLevel;
    private boolean customAim;
    private NetworkObject lastTarget;
    private float aimAngle;
    private float aimPower;
    private float dx;
    private float dy;
    private float collisionX;
    private float collisionY;
    private int bounceCount;
    private float powerScale = 1.0F;
    private boolean pendingRelease;

    public ChargeShot(Game game)
    {
        super(game, "planes/miranda/charge_shot.poly", 0, MirandaPlane.DRIFT_TIME);
        setEffects(null, null, null);
    }

    @Override
    public void initialize(Plane plane, Vec2 position, Vec2 direction, Vec2 velocity, Vec2 up, float ageSeconds)
    {
        super.initialize(plane, position, direction, velocity, up, ageSeconds);
        powerScale = plane.getScale();
        // Reapplies the current charge so the sprite scale picks up the new plane scale.
        this.setCharge(charge);
        if(getGame().isWindowed())
        {
            WaveSound laserSound = this.getGame().getResources().getShader("planes/miranda/laser_fire.wav");
            AudioSource sound = this.getGame().getRenderer().createSoundSourceMoving(laserSound, getPosition(), getVelocity());
            // Volume rises with charge: 0.45 at charge 0, 0.9 at charge 1000.
            sound.setVolume(0.45F + chargeRatio * 0.45F);
            sound.play();
        }
    }

    @Override
    public void setSource(TeamMember source)
    {
        super.setSource(source);
        if(!getGame().isLocalPlayer(getSource().getIndex()))
            setCollisionFlags(0);
    }

    @Override
    public void read(BitInputStream reader)
    {
        super.read(reader);
        // Charge travels in 10 bits (0..1023) and must be read in the same order write writes
        // it.
        setCharge(reader.readUnsigned(10));
        customAim = reader.readBoolean();
    }

    @Override
    public void write(BitOutputStream writer)
    {
        super.write(writer);
        writer.writeBits(10, charge);
        writer.writeBoolean(customAim);
    }

    public void setCustomAim(boolean customAim)
    {
        this.customAim = customAim;
    }

    @Override
    protected void applyHitResult(Collision collision, Contact contact)
    {
        getGame().getServerState().enqueue(new ActivateTask(this.getGame(), this, this));
    }

    @Override
    public void onHitResolved(Contact contact)
    {
        super.onHitResolved(contact);
        if(customAim)
        {
            aimAngle = MathUtils.wrapFloat(MathUtils.angle(contact.normal), -180F, 180F);
            aimPower = MathUtils.clamp(contact.depth, -0.1F, 1.0F);
        }
    }

    @Override
    public void readUnsupported(BitInputStream reader)
    {
        super.readUnsupported(reader);
        if(customAim)
        {
            // Ranges match the clamps in onHitResolved and the writes in writeUnsupported, in the
            // same order.
            aimAngle = reader.readScaled(-180F, 180F, 1.0F);
            aimPower = reader.readScaled(-0.1F, 1.0F, 100F);
        }
    }

    @Override
    public void writeUnsupported(BitOutputStream writer)
    {
        super.writeUnsupported(writer);
        if(customAim)
        {
            writer.writeRangedFloat(-180F, 180F, 1.0F, aimAngle);
            writer.writeRangedFloat(-0.1F, 1.0F, 100F, aimPower);
        }
    }

    @Override
    public void update()
    {
        if(pendingRelease)
        {
            checkBounds();
            pendingRelease = false;
        } else
        {
            super.update();
        }
    }

    @Override
    public void onHitTarget(NetworkObject target)
    {
        if(!customAim)
        {
            super.onHitTarget(target);
            return;
        }
        // A second and later repeat hit with negative power puts the shot back at the stored
        // collision point, moving against its stored incoming velocity.
        if(lastTarget == target && aimPower < 0.0F)
        {
            bounceCount++;
            if(bounceCount > 1)
            {
                getPosition().set(collisionX, collisionY);
                getVelocity().set(-dx, -dy);
                setOrientation(MathUtils.angle(getVelocity()));
            }
            return;
        }
        bounceCount = 0;
        float dx = getVelocity().x;
        float dy = getVelocity().y;
        this.dx = dx;
        this.dy = dy;
        float targetX = MathUtils.cosDegrees(aimAngle);
        float targetY = MathUtils.sinDegrees(aimAngle);
        // Example: velocity (1, 0) and aim 180 give target (-1, 0) and dot -1, so the reflected
        // velocity is (-1, 0).
        float dot = dx * targetX + dy * targetY;
        // Reflect the velocity about the aim direction
        dx -= (2.0F * dot) * targetX;
        dy -= (2.0F * dot) * targetY;
        if(aimPower >= 0.0F)
        {
            pendingRelease = true;
            // The shift blends incoming and reflected velocity: power 0.25 moves by 0.25 of the
            // old velocity plus 0.75 of the new.
            float f = aimPower;
            float ff = 1.0F - f;
            getPosition().x += this.dx * f + dx * ff;
            getPosition().y += this.dy * f + dy * ff;
        }
        collisionX = getPosition().x;
        collisionY = getPosition().y;
        int damage = this.getDamage();
        // A repeat hit on the same target deals no damage; the damage is restored after the base
        // handler runs.
        if(lastTarget == target)
            this.setDamage(0);
        super.onHitTarget(target);
        getVelocity().set(dx, dy);
        setOrientation(MathUtils.angle(getVelocity()));
        this.setDamage(damage);
        // Each re-arm costs 200 charge and needs more than 50 left: from 1000 with level 2 the
        // shot goes to 800, then 600, then stops.
        int newCharge = charge - Math.round(200F);
        if(shotCount < chargeLevel && (float)newCharge > 50F)
        {
            setCharge(newCharge);
            markActive();
            shotCount++;
        }
        if(lastTarget != target)
            lastTarget = target;
    }

    public void setCharge(int charge)
    {
        chargeRatio = (float)charge / 1000F;
        if(this.charge == 0)
            if(chargeRatio > 0.98F)
                chargeLevel = 2;
            else
            if(chargeRatio > 0.35F)
                chargeLevel = 1;
        this.charge = charge;
        // Damage grows linearly: charge 0 gives 26, 500 gives 74, 1000 gives 122.
        setDamage(26 + Math.round((96F * (float)charge) / 1000F));
        // Integer division rounds charge down to a multiple of 100 first, so 873 is passed as 0.8.
        float scale = 0.18F + 1.15F * MirandaPlane.chargeScale(charge / CHARGE_SCALE * CHARGE_SCALE / 1000F);
        this.updateSprite(Float.valueOf(powerScale * scale));
    }

    private static final int CHARGE_SCALE = Math.round(100F);


}
