/*
 * A server command that starts a vote on another command registered with the VoteManager. handle
 * checks in order that the ballot's command accepts the remaining arguments, that no vote is
 * active, and that the manager allows this caller. Only after these checks are the sender and
 * context stored. perform reads the stored fields and starts the vote with the ballot's command
 * and the saved arguments. Parameter hints and the flag check defer to the named command when the
 * first argument matches one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Command for calling a vote: /vote (command) (arguments)
 *
 */
public class VoteCommand extends ServerCommand {
  private List options;
  private CommandVoteOption ballot;
  private VoteManager voteManager;
  private String[] args;
  private CommandUser target;
  private ColorOption sender;
  private CommandContext player;

  public VoteCommand(Game game, VoteManager voteManager) {
    super("vote", game);
    this.options = voteManager.getCommands();
    ballot = new CommandVoteOption(options);
    this.voteManager = voteManager;
    setPermission(PlayerType.ADMINISTRATOR);
    setPermission(PlayerType.ANONYMOUS);
  }

  @Override
  public OptionItem[] getParameters(String[] enteredArgs) {
    if (enteredArgs != null && enteredArgs.length > 0) {
      List ret = new ArrayList();
      String cmd = enteredArgs[0];
      Command cmdToExec = voteManager.findCommand(cmd);
      if (cmdToExec == null) {
        return new OptionItem[] { ballot };
      }
      else {
        ret.add(ballot);
        // Drops the command name; for example, ["kick","bob"] yields ["bob"] for the inner
        // command's hints.
        String[] args = new String[enteredArgs.length - 1];
        System.arraycopy(enteredArgs, 1, args, 0, args.length);
        ret.addAll(Arrays.asList(cmdToExec.getParameters(args)));
        return (OptionItem[]) ret.toArray(new OptionItem[ret.size()]);
      }
    }
    else {
      return new OptionItem[]{ ballot };
    }
  }

  @Override
  protected boolean handle(ColorOption sender, CommandUser target,
      CommandContext event, String[] requestedArgs) {
    //Check if the ballot permits this vote.
    ServerCommand ballotOption = ballot.getCommand();
    //Slice off first arg; args are now the options.
    args = new String[requestedArgs.length - 1];
    // requestedArgs must hold at least one element, or the array length above is negative.
    System.arraycopy(requestedArgs, 1, args, 0, args.length);

    // target is set before any check, so it changes even when the call is rejected.
    this.target = voteManager.prepareVote(event);

    if (!ballotOption.canRun(sender, this.target, event, args)) {
      return false;
    }

    if (voteManager.isVoteActive()) {
      sender.setOption(sender.getFallbackColorName()
          + "You cannot call a vote, there is one already in progress.",
          false);
      return false;
    }
    if (!voteManager.canStartVote(this.target, sender)) {
      return false;
    }
    this.sender = sender;
    this.player = event;
    return true;
  }

  @Override
  protected void perform() {
    voteManager.startVote(sender, player, target, ballot.getCommand(), args);
  }

  @Override
  public String getCurrentValue() {
    return null;
  }

  @Override
  public String getDefaultValue() {
    return null;
  }

  @Override
  public boolean isFlagged(String... enteredArgs) {
    if (enteredArgs != null && enteredArgs.length > 0) {
      String cmd = enteredArgs[0];
      Command cmdToExec = voteManager.findCommand(cmd);
      if (cmdToExec == null) {
        return super.isFlagged(enteredArgs);
      }
      else {
        // The inner command is asked with no arguments, not with the remaining ones.
        return cmdToExec.isFlagged(new String[0]);
      }
    }
    else {
      return super.isFlagged(enteredArgs);
    }
  }
}
