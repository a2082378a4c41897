/*
 * ColorOption that keeps its BanCommand and ignores every setOption call.
 */
package unnamed;

class NoOpListener extends ColorOption {
  final BanCommand owner;

  NoOpListener(BanCommand command)
  {
    this.owner = command;
  }

  @Override
  public void setOption(String name, boolean value) {
  }
}
