package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * A ProgressTask whose extra work is the progress of the last task it ran
 * that did not finish.
 *
 */
public class AverageCounter extends ProgressTask {
	/**
	 * Progress of the last unfinished task, or zero once it finished.
	 */
	private double value;

	public AverageCounter(List paramList) {
		super(paramList);
	}

	public AverageCounter(List paramList,
			List paramList2) {
		super(paramList, paramList2);
	}

	/**
	 * Runs the given task and records its progress.
	 * 
	 * @param task
	 *            the ProgressTask to run.
	 * @param maxMillis
	 *            the time limit passed on to the task.
	 * @throws IOException
	 *             if the task fails.
	 * @return true if the task is finished.
	 */
	public boolean update(ProgressTask task, double maxMillis) throws IOException {
		// A task that fails throws here, leaving value at its previous result.
		boolean finished = task.runFor(maxMillis);
		// Reset to zero so a finished task adds no extra work.
		if (finished)
			value = 0.0D;
		else
			value = task.getProgress();
		return finished;
	}

	/**
	 * @see ProgressTask#getExtraWork()
	 */
	@Override
	public double getExtraWork() {
		return value;
	}

	@Override
	public boolean processItem(Object task, double maxMillis) throws IOException {
		// Any argument that is not a ProgressTask throws ClassCastException here.
		return update((ProgressTask) task, maxMillis);
	}
}
