/*
 * Flight-condition tip that, when toggled, queues a button on the owner's hud for seven seconds'
 * worth of frames, explaining tighter turns at lower speed with Down Arrow colorized.
 */
package unnamed;

class SlowTurnTip extends FlightCondition {
  final PlayerHud owner;
  
  SlowTurnTip(PlayerHud owner, PlayerHud hud, final float minAltitude,
      final float minSpeed) {
    super(hud, minAltitude, minSpeed);
    this.owner = owner;
  }
  
  @Override
  public void toggle() {
    owner.hud.enqueue( owner.createButton( TimeUnits.framesFromSeconds(7.0f), "Your plane can make tighter turns at slower speeds.\nPress " +
      TutorialHintOverlay.colorize("Down Arrow") + " to slow down before sharp turns." ) );
  }
}
