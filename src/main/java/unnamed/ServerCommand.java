/*
 * Base class for commands run against the server. The varargs execute sends the command text to
 * the connected server and first registers the output as pending with the input handler. The
 * overload taking a CommandUser checks the caller's group against the permission list, validates
 * params and asks the subclass's handle, then calls perform only if all of these pass. Permissions
 * start as ADMINISTRATOR only, and cooldown defaults to 0.5.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ServerCommand extends Command {

    protected Game game;

    private List permissions = new ArrayList();
    protected double cooldown = 0.5;

    public ServerCommand(String name, Game game) {
        super(name);
        this.game = game;

        this.permissions.add(PlayerType.ADMINISTRATOR);
    }

    @Override
    protected void execute(ColorOption output, String... params) {
        // Without a server connection, an error line in the fallback colour is shown and nothing
        // is sent or registered.
        if (!game.getServerState().hasState()) {
            output.setOption(output.getFallbackColorName() + "You must be connected to a server to execute '" + getName() + "'.", false);
            return;
        }

        String command = Command.joinWithPrefix(getName(), params);

        game.getInputHandler().addPending(command, output);

        game.getServerState().send(new CommandHandler(game, command));
    }

    public boolean canRun(ColorOption output, CommandUser playerInfo,
            CommandContext commandContext, String... params) {
        boolean isOk = false;
        // The caller passes if its group equals any entry. An empty list rejects everyone.
        for (int i = 0; i < permissions.size(); i++) {
            if (((PlayerType) permissions.get(i)).equals(playerInfo.getGroup())) {
                isOk = true;
                break;
            }
        }

        if (!isOk) {
            output.setOption(
                    output.getFallbackColorName() + "You do not have permission to run command " + getName() + ".",
                    false);
            return false;
        }

        if (!checkParams(output, params)) {
            return false;
        }

        // handle has the final say, so a subclass can still refuse after permissions and params
        // pass.
        return handle(output, playerInfo, commandContext, params);
    }

    protected abstract boolean handle(ColorOption output,
            CommandUser playerInfo, CommandContext commandContext,
            String[] params);

    public StringIntegerLists buildMessage(CommandUser playerInfo,
            CommandContext commandContext, String... params) {
        StringBuilder sb = new StringBuilder();
        sb.append(getName());
        // Example: name "kick" with params "a" and "b" gives "kick a b", stored with 0.
        for (int i = 0; i < params.length; i++) {
            sb.append(" ");
            sb.append(params[i]);
        }
        StringIntegerLists cmdList = new StringIntegerLists();
        cmdList.add(sb.toString(), 0);
        return cmdList;
    }

    public void execute(ColorOption output, CommandUser playerInfo, CommandContext commandContext,
            String... params) {
        if (!canRun(output, playerInfo, commandContext, params)) {
            return;
        }

        perform();
    }

    protected abstract void perform();

    public List getPermissions() {
        return permissions;
    }

    public void removePermission(PlayerType level) {
        permissions.remove(level);
    }

    public void setPermission(PlayerType level) {
        // Removes one existing occurrence first, so the level ends up once, at the end of the
        // list.
        removePermission(level);
        permissions.add(level);
    }

    public void addPermissions(Collection levels) {
        // removeAll drops every occurrence of the given levels first, so levels already present
        // are not doubled. Duplicates inside levels itself are still added.
        removePermissions(levels);
        permissions.addAll(levels);
    }

    public void removePermissions(Collection levels) {
        permissions.removeAll(levels);
    }

    public void setPermissions(Collection levels) {
        // Clearing first makes the list contain exactly the given levels.
        permissions.clear();
        addPermissions(levels);
    }

    public double getCooldown() {
        return cooldown;
    }

    public void setCooldown(double d) {
        cooldown = d;
    }
}
