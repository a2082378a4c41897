/*
 * Handles chat keys while the chat box is focused. A slash typed when the input holds one
 * character is swallowed; otherwise the suggestion helper may complete the input.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

class SlashPrefixFilter implements KeyboardListener {
	final ChatBox owner;

	SlashPrefixFilter(ChatBox chatBox) {
		owner = chatBox;
	}

	@Override
	public void onKey(KeyboardEvent event) {
		if (!owner.focused)
			return;
		if (owner.input.getText().length() == 1 && event.getKeyCode() == Keyboard.KEY_SLASH) {
			// swallow / key if it's the first char typed
			event.clearState();
			return;
		}

		// A non-null completion replaces the whole input with a slash prefix, and the cursor moves
		// to its end.
		String auto = owner.suggestions.handleInput(event);
		if (auto != null) {
			auto = "/" + auto;
			owner.input.setText(auto);
			owner.input.setCursorPos(auto.length());
		}
	}
}
