/*
 * Draws a damage smoke trail behind a plane from a fixed ring of 50 particles. Each update spawns
 * one particle into the next ring slot while the plane is alive, has no active powerup timer and
 * has lost over 45% health, then ages every live particle until its alpha reaches zero. collect
 * pads the view bounds used to cull drawing, so it must run before onValue draws. The effect stays
 * active while the plane lives or any particle remains.
 */
package unnamed;

public class SmokeEffect extends EmptyBoundsComponent implements FloatCallback {
    private ImageRegion smokeTexture1;
    private ImageRegion smokeTexture2;
    /**
     * Parallel arrays indexed by slot; active marks live slots and activeCount counts them.
     */
    private float[] particleX = new float[50];
    private float[] particleY = new float[50];
    private float[] velocityX = new float[50];
    private float[] velocityY = new float[50];
    private float[] scale = new float[50];
    private float[] alpha = new float[50];
    private boolean[] active = new boolean[50];
    /**
     * Next ring slot to overwrite; after slot 49 it wraps to 0, reusing the oldest particle.
     */
    private int nextIndex;
    private Plane world;
    private int activeCount;
    /**
     * Chooses the texture pair in the constructor and the draw color in onValue.
     */
    private boolean tinted;

    public SmokeEffect(Plane world, boolean tinted) {
        this.world = world;
        this.tinted = tinted;

        ExceptionSafeLookup lookup = world.getGame().getResources();

        if (tinted) {
            smokeTexture1 = lookup.getTexture("effects/smoke1.png");
            smokeTexture2 = lookup.getTexture("effects/smoke2.png");
        } else {
            smokeTexture1 = lookup.getTexture("effects/smoke_white1.png");
            smokeTexture2 = lookup.getTexture("effects/smoke_white2.png");
        }
    }

    @Override
    public void update() {
        // Spawn values scale with health loss. Example: loss 0.7 gives t = 0.5, alpha 0.925 and
        // decay 0.044; loss at or above 0.95 gives t = 1, alpha about 1.0 and decay 0.028.
        float healthLoss = 1.0F - world.getHealthRatio();
        float targetAlpha = 0.0F;
        // Used when no particle spawns, so existing smoke still fades after the plane dies or
        // heals.
        float decay = 0.028F;

        if (world.isAlive() && !world.getPowerupTimer().isActive() && healthLoss > 0.45F) {
            float t = (Math.min(0.95F, healthLoss) - 0.45F) / 0.5F;
            targetAlpha = 0.85F + t * 0.14999998F;
            float baseDecay = 0.028F;
            float maxDecay = 0.06F;

            decay = baseDecay + (1.0F - t) * (maxDecay - baseDecay);
        }

        if (targetAlpha > 0.0F) {
            float speed = world.getVelocity().length();
            float heading = world.getHeading();
            float cos = MathUtils.cosDegrees(heading);
            float sin = MathUtils.sinDegrees(heading);
            Vec2 offset = world.getRightVelocity();
            // Rotates the offset vector by the heading so the emission point turns with the plane.
            float rotatedX = offset.x * cos - offset.y * sin;
            float rotatedY = offset.x * sin + offset.y * cos;
            Vec2 position = world.getPosition();

            particleX[nextIndex] = position.x + rotatedX;
            particleY[nextIndex] = position.y + rotatedY;
            // Each particle inherits the plane's velocity plus a jitter of up to 10% of its speed
            // on each axis.
            velocityX[nextIndex] = world.getVelocity().x + MathUtils.randomFloatRange(-0.1F, 0.1F) * speed;
            velocityY[nextIndex] = world.getVelocity().y + MathUtils.randomFloatRange(-0.1F, 0.1F) * speed;
            scale[nextIndex] = 4.0F;
            alpha[nextIndex] = targetAlpha;

            // Only counts up when the slot was free; overwriting a live slot leaves activeCount
            // unchanged.
            if (!active[nextIndex]) {
                activeCount += 1;
                active[nextIndex] = true;
            }

            nextIndex = (nextIndex + 1) % 50;

            // Ages the slot that will be overwritten next three extra times, so the oldest
            // particle fades faster before reuse.
            for (int i = 0; i < 3; i++) {
                updateParticle(nextIndex, decay);
            }
        }

        // The freshly spawned particle is also aged once here, in the same frame.
        for (int i = 0; i < 50; i++) {
            updateParticle(i, decay);
        }
    }

    private void updateParticle(int index, float decay) {
        if (active[index]) {
            particleX[index] += velocityX[index];
            particleY[index] += velocityY[index];
            // Velocity keeps 80% each step, and the constant 0.01 on y makes particles drift along
            // y once their speed dies down.
            velocityX[index] *= 0.8F;
            velocityY[index] *= 0.8F;
            velocityY[index] += 0.01F;
            scale[index] += 0.45F;
            alpha[index] -= decay;

            // Hitting zero or below frees the slot; inactive slots skip all work and are never
            // counted twice.
            if (alpha[index] <= 0.0F) {
                active[index] = false;
                activeCount -= 1;
            }
        }
    }

    @Override
    public int getLayer() {
        return LayerIds.getMinorLayer8(9, null);
    }

    @Override
    public boolean isActive() {
        // False only once the plane is dead and every particle has faded.
        if (!world.isAlive() && activeCount <= 0)
            return false;

        return true;
    }

    private final IntRect viewBounds = new IntRect();

    @Override
    public void collect(IntRect bounds, UpdateCallback updateCallback) {
        // Widened by 40 on each side so large particles just off-screen still draw.
        viewBounds.left = bounds.left - 40;
        viewBounds.top = bounds.top - 40;
        viewBounds.right = bounds.right + 40;
        viewBounds.bottom = bounds.bottom + 40;

        updateCallback.onUpdate(this, getLayer());
    }

    /**
     * Draws each live particle inside the padded bounds, alternating textures by even and odd slot
     * index.
     */
    public void onValue(float delta) {
        for (int i = 0; i < 50; i++) {
            if (!active[i] || !viewBounds.containsPoint(particleX[i], particleY[i])) {
                continue;
            }

            if (tinted) {
                GlDraw.setColorRgba(1.0F, 1.0F, 1.0F, alpha[i]);
            } else {
                GlDraw.setColorRgba(0.55F, 0.55F, 0.55F, alpha[i]);
            }

            ImageRegion region = i % 2 == 0 ? smokeTexture1 : smokeTexture2;
            // Draw scale is particle scale divided by 10: a new particle (4.0) draws at 0.4 and
            // grows by 0.045 each step.
            float size = scale[i] / 10.0F;
            GlDraw.pushMatrix();
            // Offsets by half the scaled texture size so the sprite is centered on the particle.
            GlDraw.translateBy(particleX[i] - size * region.getWidth() / 2.0F, particleY[i] - size * region.getHeight() / 2.0F);
            GlDraw.scaleUniform(size);
            region.drawAll();
            GlDraw.popMatrix();
        }
    }
}
