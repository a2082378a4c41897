/*
 * Swing action that does no work itself when fired: actionPerformed only posts a runnable, created
 * once per instance around this action, to the CanvasView given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Queues the task to be run when actionPerformed
 */
public abstract class ActionTask extends AbstractAction {
    private CanvasView taskQueue;


    public ActionTask(String name, CanvasView taskQueue) {
        super(name);
        this.taskQueue = taskQueue;
    }

    private final Runnable runner = new DelegatingRunnable(this);

    public abstract void execute();

    public final void actionPerformed(ActionEvent actionEvent) {
        taskQueue.postRunnable(runner);
    }
}
