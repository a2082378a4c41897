package unnamed;

import java.awt.Point;

/**
 * The level editor's view state saved with a map: the view shown, and whether an edit was
 * delegated to a property editor, at what offset and for which target.
 */
public class EditorState {
	public static final BotProvider FORMAT = new LevelEditorViewStateCodec();

	String viewName;
	boolean delegating;
	/**
	 * These defaults keep getOrigin and getTarget non-null when no edit is delegated.
	 */
	Point delegateOffset = new Point(0, 0);
	String delegateTargetId = "";

	/**
	 * Leaves viewName null and delegating false until the fields are set.
	 */
	EditorState() {
	}

	public EditorState(String viewName) {
		this.viewName = viewName;
	}

	public EditorState(String viewName, Point delegateOffset, String delegateTargetId) {
		this.viewName = viewName;
		// Only this constructor sets delegating; the other two leave it false.
		this.delegating = true;
		this.delegateOffset = delegateOffset;
		this.delegateTargetId = delegateTargetId;
	}

	public String getViewName() {
		return viewName;
	}

	public boolean isEditing() {
		return delegating;
	}

	public Point getOrigin() {
		return delegateOffset;
	}

	public String getTarget() {
		return delegateTargetId;
	}
}
