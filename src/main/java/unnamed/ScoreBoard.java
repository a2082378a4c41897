/*
 * Builds a window with manual layout whose content holds one header row of Name, Score, Perks and
 * Ping labels per team, followed by a two-pixel bordered rule across the full width. setPlayers
 * rebuilds everything from scratch. setCompact re-runs it, so compact mode collapses the layout to
 * a single spectator column set while the real team list is kept for later.
 */
package unnamed;

import java.awt.Dimension;

public class ScoreBoard {
  private UiWindow window = new UiWindow(null);
  private ElementFactory content;
  private boolean compact;
  private Team[] players;

  public ScoreBoard() {
    // With automatic layout off, every label below gets an explicit size and position.
    window.setAutoLayout(false);
    window.setZOrder(30);
    content = new ElementFactory();
    window.addChild(content);
  }
  
  public void setPlayers(Team[] players) {
    this.players = players;
    // Only the local copy is replaced, so turning compact mode off again restores the stored
    // teams.
    if (compact) {
      players = new Team[] {Team.SPECTATOR};
    }
    content.removeAll();
    for (int i = 0; i < players.length; i++) {
      // Column sets repeat every 448 pixels plus the screen's column gap, so the second set starts
      // at 448 + GameScreen.columnGap.
      int x = 448 * i + GameScreen.columnGap*i;
      
      TextPanel name = createColumn("Name");
      name.setSize(180, name.getPreferredSize().height);
      name.setPosition(x + 31, 4);
      
      TextPanel score = createColumn("Score");
      score.setSize(92, score.getPreferredSize().height);
      score.setAlignment(Alignment.CENTER);
      score.setPosition(x + 212, 4);
      
      TextPanel perks = createColumn("Perks");
      perks.setSize(100, perks.getPreferredSize().height);
      perks.setAlignment(Alignment.CENTER);
      perks.setPosition(x + 305, 4);
      
      TextPanel ping = createColumn("Ping");
      ping.setSize(40, ping.getPreferredSize().height);
      ping.setSize(ping.getSize());
      ping.setAlignment(Alignment.RIGHT);
      ping.setPosition(x + 406, 4); 
      
      content.addChild(name);
      content.addChild(score);
      content.addChild(perks);
      content.addChild(ping);
    }
    
    // An empty text box whose one-pixel white border forms the rule, sized to the content width
    // and two pixels high.
    TextBox logo = new TextBox("");
    logo.addChild(new StateColorBorder(1, RgbaColor.WHITE), new LayoutLevels(0, 0, 3));
    logo.setSize(content.getPreferredSize().width, 2);
    content.addChild(logo);
    // Grows the window by the rule's two pixels, then fills its client area with the content.
    window.setSize(window.getPreferredSize().width, window.getPreferredSize().height + 2);
    
    content.setSize(window.getClientSize());
  }
  
  private TextPanel createColumn(String name) {
    TextPanel tp = new TextPanel(name, ServiceLocator.getFont(), ServiceLocator.getColor());
    tp.setWrapping(false);
    tp.setAutoScroll(false);
    return tp;
  }
  
  public void setViewSize(int width, int height) {
    // Places the window at the given coordinates.
    window.setPosition(width, height);
  }
  
  public void setViewVisible(boolean b) {
    window.setVisible(b);
  }
  
  public Dimension getViewSize() {
    return window.getSize();
  }
  
  public boolean isSameView(UiWindow view) {
    return view == null ? false : window == view;
  }
  
  public boolean isReady() {
    return window.isVisible();
  }
  
  /**
   * Switches compact mode, which shows a single column set, and rebuilds
   * the columns.
   */
  public void setCompact(boolean enabled) {
    compact = enabled;
    setPlayers(players);
  }
}
