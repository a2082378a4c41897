/*
 * Networked task that shows a quick-command ballot to the player. It carries a ballot, a title and
 * a list of choice strings, serialized in that order by read and write. On a windowed client,
 * execute shows the ballot dialog just below the chat box and echoes the resolved title into the
 * chat and the overlay.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextCommandTask extends ComponentBase {

	private StringIntegerLists settings = new StringIntegerLists();

	private String title = "";

	private List items = new ArrayList();

	public TextCommandTask(final Game game) {
		super(game);
	}

	public TextCommandTask(final Game game, final StringIntegerLists choice, final String name,
			final String[] choices) {
		super(game);
		this.settings = choice;
		this.title = name;
		// The choices are copied into the task's own list, so later changes to the array do not
		// affect it.
		this.items.addAll(Arrays.asList(choices));
	}

	@Override
	public void execute() {
		// Only a windowed client has the ballot and the chat to show it in.
		if (!this.getOwner().isWindowed())
			return;
		final BallotDialog dialog = this.getOwner().getUiManager()
				.getPlayState().getQuickCommands();
		dialog.setBallot(this.settings);
		dialog.setChoices((String[]) this.items.toArray(new String[this.items.size()]));
		// The dialog is sized to its preferred size and placed at x 0, just below the chat box:
		// its y is the chat height plus the chat text layout's y.
		dialog.setBounds(256, 512);
		dialog.setSize(dialog.getPreferredSize());
		final ChatBox chatBox = this.getOwner().getUiManager()
				.getPlayState()
				.getChat();
		dialog.setPosition(0, chatBox.getSize().height + chatBox.getTextLayout().y);
		dialog.setVisible(true);
		// The title is resolved through the settings and wrapped between the chat color tag and
		// the chat box's own color, so the text that follows returns to the normal chat color.
		final String s = new StringBuilder().append(ChatBox.COLOR_TAG).append(
				ServiceLocator.getSettings().resolve(this.title)).append(
				MarkupParser.colorTag(chatBox.getColor())).toString();
		this.getOwner().getUiManager().getPlayState().addChatLine(s,
				true);
		this.getOwner().getUiManager().getOverlay()
				.appendLine(s, false);
	}

	/**
	 * The fields must be read in the same order write uses: ballot, title, items.
	 */
	public void read(BitInputStream in) {
		this.settings = (StringIntegerLists) StringIntegerLists.EMPTY_ORDER
				.read(in);
		this.title = in.readString();
		this.items = StringSerializer.objectSerializer.read(in);
	}

	public void write(final BitOutputStream out) {
		StringIntegerLists.EMPTY_ORDER.write(this.settings, out);
		out.writeString(this.title);
		StringSerializer.objectSerializer.write(this.items, out);
	}

}
