/*
 * Turns text passed to setOption into a listener command named after the owning handler's command,
 * then sends it through the context.
 */
package unnamed;

/**
 * Sends the entered text as a listener command through the context.
 */
class CommandReplySender extends ColorOption
{
    CommandReplySender(CommandHandler owner,
        CommandContext context)
    {
        this.owner = owner;
        this.context = context;
    }

    final CommandHandler owner;

    private final CommandContext context;

    @Override
    public void setOption(String option, boolean flag)
    {
        // The boolean flag is not used, so every call sends a command.
        ListenerCommand command = new ListenerCommand(owner.getOwner());
        command.setCommandName(owner.command);
        command.setMessage(option);
        context.sendState(command);
    }
}
