/*
 * Builds the missile power-up for the local player's team. The constructor picks the team-coloured
 * animation path, and updateModel draws the model rotated 90 degrees. Each effect it creates is a
 * MarkerEntity tied to the plane.
 */
package unnamed;

public class SpriteFactory extends PowerupContainer {
  public SpriteFactory(Game game) {
    super(game, missileAnimationPath(game), MAX_DISTANCE);
  }
  
  @Override
  public void updateModel(float delta) {
    // Pushing before and popping after keeps the rotation from leaking into later drawing.
    GlDraw.pushMatrix();
    GlDraw.rotate(90.0F);
    super.updateModel(delta);
    GlDraw.popMatrix();
  }

  public static final String missileAnimationPath(Game game) {
    PlayerSlot slot = game.getClientState().getCurrentPlayer();
    Team team;
    // With no current player, or a spectator, the path uses the team at index 0.
    if (slot == null || slot.getPlayer().getTeam() == Team.SPECTATOR) {
      team = Team.getByIndex(0);
    } else {
      team = slot.getPlayer().getTeam();
    }

    return "render/powerups/missile/" + team.getDisplayName() + ".animatedpoly";
  }

  @Override
  public Effect createEffect(Plane plane) {
    return new MarkerEntity(this, getGame(), plane);
  }
}
