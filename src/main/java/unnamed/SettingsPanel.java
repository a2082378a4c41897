/*
 * Stacks seven configuration sections in one Swing panel, one per grid row, and forwards listener
 * registration and removal to each section.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class SettingsPanel implements PanelProvider
{
  private JPanel panel;
  private ArrayList sections = new ArrayList();

  public SettingsPanel() {
    buildPanels();
  }

  private void buildPanels()
  {
    this.sections.add(new ServerConfigPanel());
    this.sections.add(new BotConfigPanel());
    this.sections.add(new FfaConfigPanel());
    this.sections.add(new TeamBaseDestroyConfig());
    this.sections.add(new DeathmatchConfigPanel());
    this.sections.add(new PlaneBallConfigPanel());
    this.sections.add(new CommandPermissionsPanel());

    // All sections share column 0 and equal weights, so extra space is split evenly and each
    // section fills its cell; fill 1 is GridBagConstraints.BOTH.
    this.panel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    constraints.fill = 1;
    for (Object section : this.sections) {
      PanelProvider pp = (PanelProvider)section;
      // GridBagLayout copies the constraints on add, so reusing one object and bumping gridy
      // places each section one row lower.
      this.panel.add(pp.getPanel(), constraints);
      constraints.gridy += 1;
    }
  }

  /**
   * Every section receives the same listener, in the order the sections were added.
   */
  public void addListener(Settings listener) {
    for (Object section : this.sections) {
      PanelProvider panel = (PanelProvider)section;
      panel.addListener(listener);
    }
  }

  public void removeListener(Settings listener) {
    for (Object section : this.sections) {
      PanelProvider panel = (PanelProvider)section;
      panel.removeListener(listener);
    }
  }

  public JPanel getPanel() {
    return this.panel;
  }
}
