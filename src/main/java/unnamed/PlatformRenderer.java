/*
 * Draws a bomb sprite that rides on a plane. The bomb is created landed, at the plane's position
 * and velocity. Each onValue call draws it in the plane's rendered frame, offset by the plane's
 * left-velocity vector, inside a push/pop pair that restores the matrix.
 */
package unnamed;

public class PlatformRenderer implements FloatCallback {
    final Plane owner;
    public BigBomb bomb;

    public PlatformRenderer(Plane owner) {
    	this.owner = owner;
        bomb = new BigBomb(owner.getGame());
        bomb.setLanded(true);
        bomb.initialize(owner, owner.getPosition(), null, owner.getVelocity(), null, 0);
    }

    public void onValue(float f) {
        GlDraw.setTexture(bomb.getSprite().getFirstLayer());
        GlDraw.pushMatrix();
        GlDraw.translateBy(owner.getRenderX(f), owner.getRenderY(f));
        GlDraw.rotate((float)owner.getRenderAngle(f));
        GlDraw.translate(owner.getLeftVelocity());
        bomb.drawSprite(f);
        GlDraw.popMatrix();
    }
}
