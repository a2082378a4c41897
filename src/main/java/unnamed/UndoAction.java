package unnamed;

/**
 * Undo action
 */
public class UndoAction extends EditorAction {

	final ErrorLog errorLog;

	public UndoAction(ErrorLog errorLog) {
		super(errorLog, "Undo");
		this.errorLog = errorLog;
	}

	@Override
	public void perform() {

		// With nothing left to undo, only a log line is written; undo is still called.
		if(!errorLog.getUndoManager().canUndo()) {
			ErrorLog.LOG.info("<beep>  no more undos");
		}

		errorLog.undo();
	}

}
