package unnamed;

/**
 * Undo action
 */
public class UndoAction extends HostedComponent {

	final ErrorLog errorLog;

	public UndoAction(ErrorLog errorLog) {
		super(errorLog, "Undo");
		this.errorLog = errorLog;
	}

	@Override
	public void execute() {

		// With nothing left to undo, only a log line is written; undo is still called.
		if(!errorLog.getCurrentEditor().getUndoHistory().canUndo()) {
			ErrorLog.logger.info("<beep>  no more undos");
		}

		errorLog.getCurrentEditor().getUndoHistory().undo();
		// Runs whether or not an undo was available, as Redo does.
		errorLog.refreshState();
	}

}
