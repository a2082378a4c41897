/*
 * Help window that shows a legend of server list icons, each followed by its description text. The
 * legend is built as a column of rows inside a padded child panel with a background. The window
 * then sizes itself to fit that panel.
 */
package unnamed;

/**
 * Popup dialog with helpful server list tidbits.
 */
public class ServerListHelpDialog extends UiWindow
{
   /**
    * Elements of the help list.
    */
   private ElementFactory legend;

   /**
    * Creates a new {@link ServerListHelpDialog} instance.
    * @param resources the resource manager used to load the images
    */
   public ServerListHelpDialog(ProjectResources resources)
   {
      // Sets the window title to the help heading.
      super(null, "Help - Server list");

      // The window can be dragged and has a close button.
      setDragEnabled(true);
      setCloseButtonVisible(true);

      // Initialize legend entries.
      buildLegend(resources);

      // This runs after buildLegend, so the preferred size already includes the legend.
      setSize(getPreferredSize());
   }

   private void buildLegend(ProjectResources resources)
   {
      // The legend is a child panel at the window's origin, and every row is placed inside it.
      legend = new ElementFactory();
      legend.setPosition(0, 0);
      legend.setPadding(ServiceLocator.getDialogMarginX(), ServiceLocator.getDialogMarginY());
      // The background is added as the first child, before any icon or text.
      legend.addChild(ServiceLocator.getPanelBackground(), new LayoutLevels(1, 1, 5));
      addChild(legend);

      // Load images.
      ImageComponent lock = new ImageComponent(resources.getTexture("images/altitude_ui_images/server_list/lock_tiny.png"));
      ImageComponent badIcon = new ImageComponent(resources.getTexture("images/altitude_ui_images/server_list/bad_server.png"));
      ImageComponent favIcon = new ImageComponent(resources.getTexture("images/altitude_ui_images/server_list/friend_server.png"));
      ImageComponent connectedIcon = new ImageComponent(resources.getTexture("images/altitude_ui_images/server_list/playing_server.png"));
      ImageComponent autoJoinIcon = new ImageComponent(resources.getTexture("images/altitude_ui_images/server_list/auto_join_server.png"));

      TextPanel lockDescr = new TextPanel("Locked - you need a secret code to join this server");
      TextPanel badDescr = new TextPanel("Bad - right click a server to tag it as bad");
      TextPanel favoriteDescr = new TextPanel("Favorite - right click a server to tag it as a favorite");
      TextPanel friendDescr = new TextPanel("Friend - your friends are playing in this server");
      TextPanel connectedDescr = new TextPanel("Connected - this is the server you are currently playing in");
      TextPanel autoJoinDescr = new TextPanel("Auto-Joining - you will auto-join this server when a slot is available");

      // Layout the rows vertically, icon followed by its description.
      int nextX = 0;
      // Each row puts its icon at x 0 and its text one spacing to the right of the icon.
      int nextY = 0;
      lock.setPosition(nextX, nextY);
      legend.addChild(lock);
      nextX += lock.getWidth() + ServiceLocator.getSpacing();
      lockDescr.setPosition(nextX, nextY);
      legend.addChild(lockDescr);

      nextX = 0;
      // Every row step adds the auto-join icon's height plus one spacing. For example, with a
      // height of 16 and a spacing of 4, the rows start at y 0, 20, 40 and so on.
      nextY += autoJoinIcon.getHeight() + ServiceLocator.getSpacing();
      badIcon.setPosition(nextX, nextY);
      legend.addChild(badIcon);
      nextX += badIcon.getWidth() + ServiceLocator.getSpacing();
      badDescr.setPosition(nextX, nextY);
      legend.addChild(badDescr);

      nextX = 0;
      nextY += autoJoinIcon.getHeight() + ServiceLocator.getSpacing();
      autoJoinIcon.setPosition(nextX, nextY);
      legend.addChild(autoJoinIcon);
      nextX += autoJoinIcon.getWidth() + ServiceLocator.getSpacing();
      autoJoinDescr.setPosition(nextX, nextY);
      legend.addChild(autoJoinDescr);

      nextX = 0;
      nextY += autoJoinIcon.getHeight() + ServiceLocator.getSpacing();
      connectedIcon.setPosition(nextX, nextY);
      legend.addChild(connectedIcon);
      nextX += connectedIcon.getWidth() + ServiceLocator.getSpacing();
      connectedDescr.setPosition(nextX, nextY);
      legend.addChild(connectedDescr);

      nextX = 0;
      nextY += autoJoinIcon.getHeight() + ServiceLocator.getSpacing();
      favIcon.setPosition(nextX, nextY);
      legend.addChild(favIcon);
      nextX += favIcon.getWidth() + ServiceLocator.getSpacing();
      // This row shows the favorite icon next to the friend description.
      friendDescr.setPosition(nextX, nextY);
      legend.addChild(friendDescr);

      nextX = 0;
      nextY += autoJoinIcon.getHeight() + ServiceLocator.getSpacing();
      // This last row has no icon. The text is moved right by an icon width plus one spacing, so
      // it lines up with the text column above it.
      nextX += autoJoinIcon.getWidth() + ServiceLocator.getSpacing();
      favoriteDescr.setPosition(nextX, nextY);
      legend.addChild(favoriteDescr);

      // Sizing the legend to its preferred size has to happen after all rows are added, so the
      // window's own size covers every row.
      legend.setSize(legend.getPreferredSize());
   }
}
