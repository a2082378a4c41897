/*
 * Command output sink that logs the output as an error for a failed vote command instead of
 * showing it.
 */
package unnamed;

class VoteErrorSink extends ColorOption {
  final VoteManager manager;

  VoteErrorSink(VoteManager manager) {
    this.manager = manager;
  }

  @Override
  public void setOption(String message, boolean flag) {
    // The flag is ignored; every message is logged with the voted command's name.
    VoteManager.log.error("Voted on command " + manager.voteCommand.getName() + " failed to execute. " + message);
  }
}
