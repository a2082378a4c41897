/*
 * Supplies a Swing panel and lets Settings listeners be added and removed.
 */
package unnamed;

import javax.swing.JPanel;

public interface PanelProvider
{
    void removeListener(Settings listener);

    void addListener(Settings listener);

    JPanel getPanel();
}
