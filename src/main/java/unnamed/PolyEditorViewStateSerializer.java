/*
 * Stores the active frame index as one integer attribute named activeFrameIndex; createBot and
 * configure must keep using the same attribute name.
 */
package unnamed;

class PolyEditorViewStateSerializer implements BotProvider {
	@Override
	public String getName() {
		return "PolyEditorViewState";
	}

	@Override
	public IntValue createBot(XmlAttributeReader node) {
		IntValue viewState = new IntValue();
		viewState.value = node.getInteger("activeFrameIndex");
		return viewState;
	}

	public void configure(IntValue viewState, ElementWriter node) {
		node.setInt("activeFrameIndex", viewState.value);
	}

	@Override
	public void configure(Object o, ElementWriter node) {
		configure((IntValue) o, node);
	}
}
