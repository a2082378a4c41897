package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Works through a list of items a little at a time: each run goes on until its time budget is
 * spent, so loading can share frames with drawing. Items may carry weights (Doubles) that decide
 * how much each adds to the progress; without them every item counts the same.
 */
public abstract class ProgressTask {
	private final List items;
	private final List weights;
	private double totalWeight;
	private double doneWeight;
	private int index;

	public ProgressTask(List items) {
		this(items, null);
	}

	public ProgressTask(List items, List weights) {
		this.items = items;
		this.weights = weights;
		// The total is fixed here, so weights needs one Number for every item.
		for (int i = 0; i < items.size(); i++)
			totalWeight += weightOf(i);
	}

	/**
	 * Handles one item, with maxMillis of the budget left; false when the item needs more runs.
	 */
	public abstract boolean processItem(Object item, double maxMillis) throws IOException;

	/**
	 * How much of the current item is done, from 0 to 1, for the progress; none by default.
	 */
	public double getExtraWork() {
		return 0.0D;
	}

	private double weightOf(int i) {
		return weights == null ? 1.0D : ((Number) weights.get(i)).doubleValue();
	}

	/**
	 * Processes items until all are done or maxMillis have passed; an item is always started, so
	 * each run makes headway. True when every item is done.
	 */
	public boolean runFor(double maxMillis) throws IOException {
		double start = System.nanoTime() / 1.0E6D;
		while (index < items.size()) {
			// The budget left for this item, measured from the start of this run.
			double left = maxMillis - (System.nanoTime() / 1.0E6D - start);
			// An unfinished item stays current, and the next run resumes it with a fresh budget.
			if (!processItem(items.get(index), left))
				return false;
			doneWeight += weightOf(index);
			index++;
			// Checked only after an item, so one item can run past the budget.
			if (System.nanoTime() / 1.0E6D - start >= maxMillis)
				break;
		}
		return isDone();
	}

	/**
	 * Processes every item now, with no time budget.
	 */
	public void loadAll() throws IOException {
		// Loops because an item may need several calls even with an unlimited budget.
		while (!isDone())
			runFor(Double.POSITIVE_INFINITY);
	}

	public boolean isDone() {
		return index >= items.size();
	}

	/**
	 * The weighted share of the work done, from 0 to 1.
	 */
	public double getProgress() {
		// With no total weight, the share is all or nothing, which avoids dividing by zero.
		if (totalWeight <= 0.0D)
			return isDone() ? 1.0D : 0.0D;
		// For example, weights 1, 1 and 2, with two items done and half of the third, give (2 + 1)
		// / 4 = 0.75.
		double current = isDone() ? 0.0D : weightOf(index) * getExtraWork();
		return (doneWeight + current) / totalWeight;
	}
}
