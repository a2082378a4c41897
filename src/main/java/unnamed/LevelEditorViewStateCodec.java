/*
 * Converts an EditorState to and from named XML attributes under the name LevelEditorViewState;
 * createBot reads and configure writes the same four keys, viewName, delegating, delegateOffset
 * and delegateTargetId, so both must stay in step.
 */
package unnamed;

class LevelEditorViewStateCodec implements BotProvider<EditorState> {
	public String getName() {
		return "LevelEditorViewState";
	}

	public EditorState createBot(XmlAttributeReader parser) {
		EditorState state = new EditorState();
		state.viewName = parser.getString("viewName");
		state.delegating = parser.getBoolean("delegating");
		state.delegateOffset = parser.getPoint("delegateOffset");
		state.delegateTargetId = parser.getString("delegateTargetId");
		return state;
	}

	public void configure(EditorState state, ElementWriter writer) {
		writer.setString("viewName", state.viewName);
		writer.setBoolean("delegating", state.delegating);
		writer.setPoint("delegateOffset", state.delegateOffset);
		writer.setString("delegateTargetId", state.delegateTargetId);
	}
}
