/*
 * Writes every option string it receives as a line in the owner's console chat, ignoring the
 * active flag.
 */
package unnamed;

class ForwardingMessageListener extends ColorOption {
	final CommandInputHandler owner;

	ForwardingMessageListener(CommandInputHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void setOption(String option, boolean active) {
		owner.console.addChatLine(option, true);
	}
}
