/*
 * Holds the chat-room key bindings, a single voice-chat action whose default source is mouse input
 * 2, and a TYPE codec that creates these groups. copyFrom merges the voice binding from another
 * group of the same class and ignores any other group.
 */
package unnamed;

public class ChatRoomControls extends KeyBindingGroup {
    public static final BotProvider TYPE = new ChatRoomControlsType(KeyBindingGroup.NO_OP);
    private InputAction voiceBinding = addBinding("Voice chat", "This is the key/button you will press to communicate using a microphone when in chat rooms.", true, new InputSource[]{new InputSource(InputDevice.MOUSE, 2)});

    @Override
    public String getName() {
        return "Chat Room";
    }

    public InputAction getVoiceBinding() {
        return voiceBinding;
    }

    public void setVoiceBinding(InputAction binding) {
        voiceBinding.merge(binding);
    }

    public void copyFrom(KeyBindingGroup keyBindingGroup) {
        if (!(keyBindingGroup instanceof ChatRoomControls))
            return;
        setVoiceBinding(((ChatRoomControls) keyBindingGroup).voiceBinding);
    }
}
