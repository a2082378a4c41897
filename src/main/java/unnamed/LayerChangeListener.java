/*
 * On every action event, wraps a FlagResetTask for this listener in an ExecutorTask tied to the
 * host editor's canvas and runs it at once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LayerChangeListener implements ActionListener {
  MapEditor host;
  public LayerChangeListener(MapEditor host) {
    this.host = host;
  }

  public void actionPerformed(ActionEvent e) {
    new ExecutorTask(host.getCanvas(), new FlagResetTask(this)).run();
  }
}
