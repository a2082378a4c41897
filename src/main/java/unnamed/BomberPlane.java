/*
 * Fires a scaled flak shell at the target whenever computeBoundingRadius is called, weakens the
 * shell's intensity, and plays an explosion sound at this object's position.
 */
package unnamed;

public class BomberPlane extends TargetIndicator {

  public BomberPlane(Game p) {
    super(p, "planes/bomber/flak_tailgun_fire.wav", "planes/biplane/bullet_cannon.poly",
        "planes/biplane/shell_cannon.poly", "planes/biplane/trail_cannon.png", 55, ProjectileType.FLAK);
  }
  
  @Override
  public void computeBoundingRadius() {
    fireFlak();
  }
  
  private void fireFlak() {
    ExplosionEffect shell = AttackUtil.fireAtTargetScaled(getGame(), getSource(), getPosition(),
        78, 30, 0.5f, 1f, false);
    // fireAtTargetScaled may return null; the sound below still plays in that case.
    if (shell != null) {
      shell.intensity *= 0.89f;
    }
    WaveSound s = getGame().getResources().getShader("planes/bomber/bomb_explode.wav");
    getGame().getRenderer().createSoundSourceAt(s, getPosition()).play();
  }

}
