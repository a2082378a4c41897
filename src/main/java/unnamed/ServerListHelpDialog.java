package unnamed;

/**
 * Popup dialog with helpful server list tidbits.
 */
public class ServerListHelpDialog extends DialogWindow
{
   /**
    * Elements of the help list.
    */
   private ComponentList legend;

   /**
    * Creates a new {@link ServerListHelpDialog} instance.
    * @param resources the resource manager used to load the images
    */
   public ServerListHelpDialog(ProjectResources resources)
   {
      // The title is fixed. Dragging and the close button are enabled before the legend is built.
      super(null, "Help - Server list");

      setDragEnabled(true);
      setCloseButtonVisible(true);

      // Initialize legend entries.
      buildLegend(resources);

      setSize(getPreferredSize());
   }

   /**
    * Builds the legend: one row per icon with its description to the right.
    */
   private void buildLegend(ProjectResources resources)
   {
      legend = new ComponentList();
      legend.setPosition(0, 0);
      legend.setMargins(Fonts.dialogMarginX(), Fonts.dialogMarginY());
      legend.addChild(Fonts.panelBackground(), new GridSpec(1, 1, 5));
      addChild(legend);

      // Load images.
      ImageComponent lock = new ImageComponent(resources.getTexture("images/altitude_ui_images/server_list/lock_tiny.png"));
      ImageComponent badIcon = new ImageComponent(resources.getTexture("images/altitude_ui_images/server_list/bad_server.png"));
      ImageComponent favIcon = new ImageComponent(resources.getTexture("images/altitude_ui_images/server_list/friend_server.png"));
      ImageComponent connectedIcon = new ImageComponent(resources.getTexture("images/altitude_ui_images/server_list/playing_server.png"));
      ImageComponent autoJoinIcon = new ImageComponent(resources.getTexture("images/altitude_ui_images/server_list/auto_join_server.png"));

      ColorButton lockDescr = new ColorButton("Locked - you need a secret code to join this server");
      ColorButton badDescr = new ColorButton("Bad - right click a server to tag it as bad");
      ColorButton favoriteDescr = new ColorButton("Favorite - right click a server to tag it as a favorite");
      ColorButton friendDescr = new ColorButton("Friend - your friends are playing in this server");
      ColorButton connectedDescr = new ColorButton("Connected - this is the server you are currently playing in");
      ColorButton autoJoinDescr = new ColorButton("Auto-Joining - you will auto-join this server when a slot is available");

      // Layout the rows vertically, icon followed by its description.
      int nextX = 0;
      // Every row advances by autoJoinIcon's height plus spacing, whatever icon the row holds, so
      // all rows share one pitch.
      int nextY = 0;
      lock.setPosition(nextX, nextY);
      legend.addChild(lock);
      nextX += lock.getWidth() + Fonts.spacing();
      lockDescr.setPosition(nextX, nextY);
      legend.addChild(lockDescr);

      nextX = 0;
      nextY += autoJoinIcon.getHeight() + Fonts.spacing();
      badIcon.setPosition(nextX, nextY);
      legend.addChild(badIcon);
      nextX += badIcon.getWidth() + Fonts.spacing();
      badDescr.setPosition(nextX, nextY);
      legend.addChild(badDescr);

      nextX = 0;
      nextY += autoJoinIcon.getHeight() + Fonts.spacing();
      autoJoinIcon.setPosition(nextX, nextY);
      legend.addChild(autoJoinIcon);
      nextX += autoJoinIcon.getWidth() + Fonts.spacing();
      autoJoinDescr.setPosition(nextX, nextY);
      legend.addChild(autoJoinDescr);

      nextX = 0;
      nextY += autoJoinIcon.getHeight() + Fonts.spacing();
      connectedIcon.setPosition(nextX, nextY);
      legend.addChild(connectedIcon);
      nextX += connectedIcon.getWidth() + Fonts.spacing();
      connectedDescr.setPosition(nextX, nextY);
      legend.addChild(connectedDescr);

      nextX = 0;
      nextY += autoJoinIcon.getHeight() + Fonts.spacing();
      // favIcon is paired with the friend description here.
      favIcon.setPosition(nextX, nextY);
      legend.addChild(favIcon);
      nextX += favIcon.getWidth() + Fonts.spacing();
      friendDescr.setPosition(nextX, nextY);
      legend.addChild(friendDescr);

      nextX = 0;
      nextY += autoJoinIcon.getHeight() + Fonts.spacing();
      // The last row has no icon. The indent equals autoJoinIcon's width plus spacing, which
      // matches the description column while the icons share that width.
      nextX += autoJoinIcon.getWidth() + Fonts.spacing();
      favoriteDescr.setPosition(nextX, nextY);
      legend.addChild(favoriteDescr);

      // Sized only after every row is added, so the preferred size covers all of them.
      legend.setSize(legend.getPreferredSize());
   }
}
