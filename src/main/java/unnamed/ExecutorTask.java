package unnamed;

import org.apache.log4j.Logger;

/**
 * Posts a task to an executor.
 */
public class ExecutorTask implements Runnable {

  /** The logger **/
  private static final Logger logger = Logger
      .getLogger(ExecutorTask.class);

  /** The executor */
  private final CanvasView executor;

  /** The task to run */
  private final Runnable task;

  /**
   * Construct an instance of this class.
   * @param executor The executor.
   * @param task The task.
   */
  public ExecutorTask(CanvasView executor, Runnable task) {
    this.executor = executor;
    this.task = task;
  }

  /**
   * @see java.lang.Runnable#run()
   */
  public void run() {
    executor.postRunnable(task);
  }

}
