/*
 * Draws a fading textured quad for a particle each frame. onValue extrapolates position and angle
 * by partialTick times velocity and angular velocity, and takes alpha from the delay timer. It
 * then emits four vertices whose texture and vertex coordinates are all fixed by the constructor.
 */
package unnamed;

class TexturedQuadParticle extends Particle {
    final TargetedBarrageWeapon owner;
    private final float halfWidth;
    private final float halfHeight;
    private final Texture texture;
    private final float x1;
    private final float y1;
    private final float y2;
    private final float y3;
    private final float x2;
    private final float x3;

    TexturedQuadParticle(TargetedBarrageWeapon owner, int direction, float timer, Duration duration, float halfWidth, float halfHeight, Texture texture, float x1, float y1, float y2, float y3, float x2, float x3) {
        super(direction, timer, duration);

        this.owner = owner;
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        this.texture = texture;
        this.x1 = x1;
        this.y1 = y1;
        this.y2 = y2;
        this.y3 = y3;
        this.x2 = x2;
        this.x3 = x3;
    }

    @Override
    public void onValue(float partialTick) {
        float time = this.getDelay().getElapsedAfter(partialTick);
        float fadeTime = this.getDelay().getInitial() * 0.5F;
        // Alpha follows time / fadeTime until time passes half the delay's initial value, then
        // stays at 1: an initial value of 2.0 and a time of 0.25 give 0.25.
        float brightness = time > fadeTime ? 1.0F : time / fadeTime;

        Vec2 position = getPosition();
        Vec2 velocity = getVelocity();
        GlDraw.pushMatrix();
        GlDraw.translateBy(position.x + velocity.x * partialTick, position.y + velocity.y * partialTick);
        GlDraw.rotate(getOrientation() + getAngularVelocity() * partialTick);
        GlDraw.setColorRgba(1.0F, 1.0F, 1.0F, brightness);
        // Applied after the rotation, this offset of half the size plus 6 pixels moves the quad
        // relative to the particle position, so the rotation turns it about that point.
        GlDraw.translateBy(-this.halfWidth - 6.0F, -this.halfHeight - 6.0F);
        GlDraw.begin(7, this.texture);
        GlDraw.texCoord(this.x1, this.y1);
        GlDraw.vertex(this.halfWidth, this.y2);
        GlDraw.texCoord(this.x1, this.y3);
        GlDraw.vertex(this.halfWidth, this.halfHeight);
        GlDraw.texCoord(this.x2, this.y3);
        GlDraw.vertex(this.x3, this.halfHeight);
        GlDraw.texCoord(this.x2, this.y1);
        GlDraw.vertex(this.x3, this.y2);
        GlDraw.end();
        GlDraw.popMatrix();
    }
}
