package unnamed;

/**
 * Randomly sets the delay between random targeting iterations
 */
class RandomDelayTask extends Delay {
  final AiTargeter owner;

  RandomDelayTask(AiTargeter owner, Duration duration) {
    super(duration);
    this.owner = owner;
  }

  @Override
  public void onExpire() {
    owner.chooseTarget();
    // Picks the target first, then waits 50 to 100% of the aim smoother's step, so retargeting
    // comes at uneven intervals.
    reset(new Duration(MathUtils.randomFloatRange(0.5f, 1.0f)*owner.aimSmoother.getValue()));
  }
}
