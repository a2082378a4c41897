/*
 * Coordinates friends, friend requests, text chat windows, voice chat rooms and a per-account
 * played-with history over the game session's VaporConnection. The constructor registers this
 * object as the friend handler's listener and replays the handler's current players through
 * onPlayerUpdate. onPlayerUpdate keeps a cloned snapshot per vapor id and compares each later
 * update with it to decide on login notices, logout notices and server lookups. The chatActive
 * flag, changed by setActive, decides whether chat windows, dialogs and voice rooms are visible;
 * anything created while inactive stays hidden until activation. Played-with records are loaded
 * from an XML file at construction, capped at 100 entries, and written only when changed; dispose
 * must be the last call.
 */
package unnamed;

import galveto.speex.Speex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;

public class FriendChatManager implements ChatHandler, EventCallback, PropertyWriter, KeyboardListener {
   protected static final Logger log = Logger.getLogger(FriendChatManager.class);
   /**
    * Uses the same logger as log; the chat, friend-request and voice paths write to this one.
    */
   static final Logger sharedLog;
   private FriendsPanel friendsPanel;
   private AddFriendDialog sessionPanel;
   private UiWindow parentWindow;
   VaporConnection connection;
   private boolean chatActive = false;
   List dialogs = new ArrayList();
   /**
    * Pending friend request dialogs, keyed by the requester's vapor id. There is at most one per
    * player, because showFriendInvite drops a second request while one is stored.
    */
   private Map friendRequestDialogs = new HashMap();
   /**
    * The last state snapshot per vapor id, which onPlayerUpdate uses to detect changes.
    */
   private Map friendStates = new HashMap();
   /**
    * Open chat windows keyed by the other player's vapor id. Insertion order is kept, so loops
    * over it visit the oldest window first.
    */
   Map chatWindows = new LinkedHashMap();
   /**
    * Statuses that have already received the automatic chat-disabled reply, so each sender gets it
    * only once.
    */
   private Set notifiedPlayers = new HashSet();
   private MessageDialog messageBox = new MessageDialog();
   ServerList gameContext;
   protected boolean behindFirewall;
   /**
    * When set, a failure to load voice support no longer stops a chat from starting; the room is
    * then made text only.
    */
   boolean suppressVoiceWarning;
   /**
    * When set, a failure to open the capture device no longer stops a chat from starting; the room
    * is then given a null device.
    */
   boolean suppressFirewallWarning;
   private List voiceChats = new ArrayList();
   private EditableState lastSpeaker;
   private ArrayList cachedPlayers = new ArrayList();
   /**
    * Played-with records keyed by player UUID; set to null by dispose.
    */
   HashMap playedWithEntries = new HashMap();
   File playedWithFile;
   /**
    * Set when a played-with record changes and cleared only after a successful save.
    */
   private boolean playedWithDirty = false;
   public FriendChatManager(ServerList gameContext, UiWindow parentWindow) {
      this.parentWindow = parentWindow;
      this.gameContext = gameContext;
      this.connection = gameContext.getGame().getSession();
      this.friendsPanel = new FriendsPanel(this, parentWindow);
      this.sessionPanel = new AddFriendDialog(this, parentWindow);
      // Without a connection, no listener is set and no history file is chosen, so playedWithFile
      // stays null.
      if(this.connection != null) {
         this.connection.getFriendHandler().setListener(this);
         // Replays the players the handler already knows, so the panel and snapshots are filled
         // before any update arrives.
         Iterator iterator = this.connection.getFriendHandler().getPlayerMap().values().iterator();
         while(iterator.hasNext()) {
            EditableState playerStatus = (EditableState)iterator.next();
            this.onPlayerUpdate(playerStatus);
         }

         // Each account has its own history file in config, named after the local vapor id.
         this.playedWithFile = new File("config/played_with_" + this.connection.getSession().getState().getVaporId().toString() + ".xml");
         this.loadPlayedWith();
      }

   }

   public void savePlayedWith() {
      try {
         // Nothing is written unless a record changed since the last save. The flag is reset only
         // after the write succeeds, so a failed save is retried on the next call.
         if(this.playedWithEntries != null && this.playedWithDirty) {
            ObjectList entries = new ObjectList();
            entries.setItems(this.playedWithEntries.values());
            XmlUtils.saveObject(this.playedWithFile, entries, ObjectList.DEFAULT_FACTORY);
            this.playedWithDirty = false;
         }
      } catch (Exception e) {
         log.error(e, e);
      }

   }

   private void loadPlayedWith() {
      // Loading is skipped when the file does not exist yet.
      if(this.playedWithEntries != null && this.playedWithFile.exists()) {
         try {
            if (false) throw new IOException(); // the calls below throw it undeclared
            ObjectList loaded = (ObjectList)XmlUtils.loadObject(this.playedWithFile, ObjectList.DEFAULT_FACTORY);
            ArrayList items = loaded.getItems();
            // The map is cleared only after a successful read, so a failed load keeps the current
            // entries. Records are keyed by their UUID, and a later duplicate replaces an earlier
            // one.
            this.playedWithEntries.clear();

            for(int i = 0; i < items.size(); ++i) {
               this.playedWithEntries.put(((ServerRecord)items.get(i)).getUuid(), items.get(i));
            }
         } catch (IOException e) {
            log.error(e, e);
         }
      }

   }

   public void refreshSession() {
      this.sessionPanel.setShown(true);
   }

   public void sendFriendRequest(InviteInfo host) {
      // Does nothing when there is no connection or friend handler.
      if(this.connection != null && this.connection.getFriendHandler() != null) {
         try {
            this.connection.getFriendHandler().sendFriendRequest(host);
            DialogWindow dialog = null;
            // On success, any pending request dialog from the same player is removed from the map
            // and disabled.
            if(host.getUuid() != null) {
               dialog = (DialogWindow)this.friendRequestDialogs.remove(host.getUuid());
            }

            if(dialog != null) {
               dialog.setEnabled(false);
            }
         } catch (IOException e) {
            // A failed send leaves any pending dialog in place and opens an error dialog.
            new MessageDialog(this.parentWindow, "Error sending friends request to server. Try again later.", "Error adding friend", MessageLevel.ERROR);
         }
      }

   }

   public void updateVoiceChatProgress() {
      Iterator iterator = this.voiceChats.iterator();

      while(iterator.hasNext()) {
         ChatRoomPanel chatRoom = (ChatRoomPanel)iterator.next();
         // Advances every voice room by the same fixed step on each call.
         chatRoom.update(33.333332F);
      }

   }

   public boolean isChatActive() {
      return this.chatActive;
   }

   public void setActive(boolean active) {
      this.chatActive = active;
      this.friendsPanel.setVisible(active);
      // The add-friend dialog is hidden on deactivation but is not shown again on activation.
      if(!active) {
         this.sessionPanel.setShown(active);
      }

      if(active) {
         this.friendsPanel.requestFocus();
      }

      // The message box reappears only if it was already showing; otherwise it stays hidden.
      if(active && this.messageBox.isShown()) {
         this.messageBox.setWindowVisible(active);
      } else {
         this.messageBox.setWindowVisible(false);
      }

      // Dialogs and pending friend requests follow the active flag, so those created while
      // inactive appear once chat is activated.
      Iterator iterator = this.dialogs.iterator();

      DialogWindow dialog = null;
      while(iterator.hasNext()) {
         dialog = (DialogWindow)iterator.next();
         dialog.setEnabled(active);
         if(active) {
            dialog.setEnabled(true);
         }
      }

      iterator = this.friendRequestDialogs.values().iterator();

      while(iterator.hasNext()) {
         dialog = (DialogWindow)iterator.next();
         dialog.setEnabled(active);
         if(active) {
            dialog.setEnabled(true);
         }
      }

      // Chat windows are hidden when inactive and brought forward when active.
      iterator = this.chatWindows.values().iterator();

      while(iterator.hasNext()) {
         ChatWindow window = (ChatWindow)iterator.next();
         window.setVisible(active);
         if(active) {
            window.show();
         }
      }

      iterator = this.voiceChats.iterator();

      while(iterator.hasNext()) {
         ChatRoomPanel chat = (ChatRoomPanel)iterator.next();
         // Each voice room receives the active flag through setMuted and is shown when active.
         chat.setMuted(active);
         if(active) {
            chat.show();
         }
      }

   }

   public void applyValue(DialogWindow window, Object value, String key) {
      // Callback for the friend request dialog. key is the label of the pressed button, and value
      // is the requesting player.
      window.setEnabled(false);
      PlayerInfo info;
      // Any value that is not a PlayerInfo only disables the window.
      if(value instanceof PlayerInfo) {
         info = (PlayerInfo)value;
         // The request stops being pending whatever the player chose.
         this.friendRequestDialogs.remove(info.getVaporId());
         // "Add Friend" sends a request back and "Ignore" calls removeFriend. Every other label,
         // "Block" included, blocks the player.
         if(key.equals("Add Friend")) {
            InviteInfo request = new InviteInfo();
            request.setUuid(info.getVaporId());

            try {
               this.connection.getFriendHandler().sendFriendRequest(request);
            } catch (IOException e) {
               // Failures are only logged, because the dialog has already been disabled.
               sharedLog.error(e, e);
            }
         } else if(key.equals("Ignore")) {
            try {
               this.connection.getFriendHandler().removeFriend(info);
            } catch (IOException e) {
               sharedLog.error(e, e);
            }
         } else {
            try {
               this.connection.getFriendHandler().setBlocked(info.getVaporId(), true);
            } catch (IOException e) {
               sharedLog.error(e, e);
            }
         }
      }

   }

   public void showFriendInvite(PlayerInfo player, EditableState playerStatus) {
      // A second request while one is pending is logged and dropped.
      if(this.friendRequestDialogs.get(player.getVaporId()) != null) {
         sharedLog.error("Got another friend invite request from " + player);
      } else {
         StyledText message = new StyledText(player.getNickName() + " would like to add you as their friend.", true);
         message.setTooltipText(MarkupParser.anchorTag("Click to add/deny", null), false);
         // A clickable notice is queued whether or not chat is active.
         this.gameContext.getAudio().enqueue(message);
         message.setStyle(new FriendInviteClickListener(this));
         StringBuilder body = new StringBuilder();
         body.append("\n");
         // The body quotes the player's status message when there is one.
         if(playerStatus.getModel().getStatusMessage() != null) {
            body.append(player.getNickName());
            body.append(" says \"");
            body.append(playerStatus.getModel().getStatusMessage());
            body.append("\"\n");
         } else {
            body.append(player.getNickName());
            body.append(" would like to add you as their friend. ");
         }

         body.append("\n");
         // These button labels must match the strings applyValue compares, and the player is
         // passed as the value applyValue receives.
         DialogWindow dw = new DialogWindow(this.parentWindow, body.toString(), "Friend request from " + player.getNickName(), DialogType.YES_NO_CANCEL, this, new String[]{"Add Friend", "Ignore", "Block"}, new Character[]{Character.valueOf('A'), Character.valueOf('I'), Character.valueOf('B')}, player);
         this.friendRequestDialogs.put(player.getVaporId(), dw);
         // When chat is inactive, the dialog stays disabled until setActive(true) enables every
         // stored request.
         if(this.chatActive) {
            dw.setEnabled(true);
         }
      }

   }

   public void sendChatFromWindow(ChatWindow window, String text) {
      // The recipient is the window's first player, the one the window was created for.
      this.sendChat((EditableState)window.getPlayers().get(0), text);
   }

   public void sendChat(EditableState status, String text) {
      try {
         this.connection.getFriendHandler().sendChat(status, text);
      } catch (IOException e) {
         sharedLog.error(e, e);
      }

   }

   public void closeChatWindow(ChatWindow window) {
      // Once the entry is removed, the next message to or opening for that player creates a new
      // window.
      this.chatWindows.remove(((EditableState)window.getPlayers().get(0)).getInfo().getVaporId());
   }

   public void openChatWindow(EditableState status) {
      ChatWindow window = (ChatWindow)this.chatWindows.get(status.getInfo().getVaporId());
      if(window == null) {
         window = this.createChatWindow(status);
         // When UDP chat is disabled, a newly created window gets a system message explaining why
         // chat is unavailable.
         if(!this.connection.getUdpManager().isChatEnabled()) {
            window.appendSystemMessage("Chat is disabled: you cannot send or receive chat messages. You may change this setting under Options->Account.");
         }
      }

      // The window is always registered but shown only while chat is active.
      if(this.chatActive) {
         window.setVisible(true);
         window.show();
      } else {
         window.setVisible(false);
      }

   }

   public void joinGameOf(EditableState status) {
      HostAddress ip = status.getLayer().getGameServerIp();
      if(ip == null) {
         log.warn("Cannot join " + status + "\'s game: server ip is null");
      } else {
         // When the lookup returns nothing, a minimal server record is built so the join can still
         // go ahead. It uses the ip as the server name and the friend's game id.
         GameServerInfo serverInfo = this.connection.getServerListHandler().requestServerInfo(ip, null);
         if(serverInfo == null) {
            serverInfo = new GameServerInfo();
            serverInfo.setServerName(ip.toString());
            serverInfo.setIp(ip);
            serverInfo.setGameId(status.getLayer().getGameId());
         }

         this.gameContext.joinServer(serverInfo);
      }

   }

   public PlayerInfo getLocalPlayer() {
      return this.connection.getSession().getState();
   }

   /**
    * Hides windows and saves history before releasing references. The manager is unusable
    * afterwards because several fields become null, so it stops being the friend handler's
    * listener. The handler forgets the players of the account that logs off with it.
    */
   public void dispose() {
      // savePlayedWith must run before playedWithEntries is set to null, or changes made since the
      // last save are lost.
      this.setActive(false);
      this.savePlayedWith();
      // Each voice room is left, but the voiceChats list itself is kept.
      Iterator iterator = this.voiceChats.iterator();

      while(iterator.hasNext()) {
         ChatRoomPanel chat = (ChatRoomPanel)iterator.next();
         chat.leaveChatRoom();
      }

      if(this.dialogs != null) {
         this.dialogs.clear();
      }

      this.dialogs = null;
      if(this.friendRequestDialogs != null) {
         this.friendRequestDialogs.clear();
      }

      this.friendRequestDialogs = null;
      if(this.friendStates != null) {
         this.friendStates.clear();
      }

      this.friendStates = null;
      if(this.chatWindows != null) {
         this.chatWindows.clear();
      }

      this.sessionPanel = null;
      this.friendsPanel = null;
      this.messageBox = null;
      if(this.playedWithEntries != null) {
         this.playedWithEntries.clear();
      }

      this.playedWithEntries = null;
      if(this.cachedPlayers != null) {
         this.cachedPlayers.clear();
      }

      this.cachedPlayers = null;
      // The handler is detached only when a connection existed.
      if(this.connection != null) {
         this.connection.getFriendHandler().setListener((ChatHandler)null);
         this.connection.getFriendHandler().getPlayerMap().clear();
      }
   }

   public String lookupText(int code) {
      return this.connection.getGameName(code);
   }

   public void startVoiceChat() {
      Iterator iterator = this.voiceChats.iterator();

      // Reuse an existing voice chat that already hosts a room
      while(iterator.hasNext()) {
         ChatRoomPanel chat = (ChatRoomPanel)iterator.next();
         if(chat.getVoiceRoom() != null) {
            chat.setMuted(true);
            chat.show();
            return;
         }
      }

      // A firewall warning appears only when behindFirewall is false and the checker reports a
      // firewall. The dialog is added to dialogs and no room is created on this call.
      if(!this.behindFirewall && this.connection.getFirewallChecker().isBehindFirewall()) {
         DialogWindow firewallDialog = new DialogWindow(this.parentWindow, "It appears as though you are behind a firewall. Your friends will not be able to join your chat room if you are behind a firewall. Press Ok to continue.", "Possible problem", DialogType.INFORMATION, new ConfirmOkListener(this), new String[]{"Ok", "Cancel"}, new Character[]{Character.valueOf('O'), Character.valueOf('A')}, "HostChat");
         firewallDialog.setEnabled(true);
         this.dialogs.add(firewallDialog);
      } else {
         boolean voiceAvailable;
         try {
            // Loading native Speex decides voiceAvailable; any Throwable, link errors included,
            // counts as unavailable.
            Speex.loadNative();
            voiceAvailable = true;
         } catch (Throwable e) {
            voiceAvailable = false;
            // Unless suppressed, the warning dialog replaces the chat start. When suppressed, the
            // room is created with voice unavailable.
            if(!this.suppressVoiceWarning) {
               sharedLog.warn(e, e);
               DialogWindow warningDialog = new DialogWindow(this.parentWindow, "Voice chat support is not available for your Operating System. You will not be able to communicate using voice chat. However, you will be able send and receive text messages. Press Ok to continue.", "Possible problem", DialogType.INFORMATION, new OkButtonListener(this), new String[]{"Ok", "Cancel"}, new Character[]{Character.valueOf('O'), Character.valueOf('A')}, "HostChat");
               warningDialog.setEnabled(true);
               this.dialogs.add(warningDialog);
               return;
            }
         }

         AudioCaptureDevice device = null;

         try {
            if (false) throw new WrappedException(); // the calls below throw it undeclared
            device = AudioCaptureDevice.getDefault();
         } catch (WrappedException e) {
            // Unless suppressed, a capture device error is shown with its own message and the
            // start ends there. When suppressed, device stays null.
            if(!this.suppressFirewallWarning) {
               sharedLog.warn(e, e);
               DialogWindow dw = new DialogWindow(this.parentWindow, e.getMessage(), "Possible problem", DialogType.INFORMATION, new ConfirmOkHandler(this), new String[]{"Ok", "Cancel"}, new Character[]{Character.valueOf('O'), Character.valueOf('A')}, "HostChat");
               dw.setEnabled(true);
               this.dialogs.add(dw);
               return;
            }
         }

         ChatRoomPanel chatRoomPanel = new ChatRoomPanel(this, this.gameContext.getAudio(), this.parentWindow, this.gameContext.getGame().getOptions().getNetworkSettings().getPrimary(), device);

         try {
            // Hosts on the local session's own port. On failure the room is left, the error is
            // logged and shown, and the room never enters voiceChats.
            chatRoomPanel.hostRoom(this.connection.getPacketChannel(), this.connection, this.connection.getSession().getState(), this.connection.getSession().getState().getAddress().getPort(), voiceAvailable);
         } catch (Exception e) {
            chatRoomPanel.leaveChatRoom();
            sharedLog.error(e, e);
            this.messageBox.show(this.parentWindow, "Error trying to create voice chat.", "Error", MessageLevel.ERROR);
            return;
         }

         chatRoomPanel.setMuted(true);
         chatRoomPanel.show();
         this.voiceChats.add(chatRoomPanel);

         try {
            // The room is registered with the friend handler only after it is listed, so a failed
            // registration is just logged and the room stays open.
            this.connection.getFriendHandler().registerVoiceRoom(chatRoomPanel.getVoiceRoom().getDispatchId());
         } catch (IOException e) {
            sharedLog.error(e, e);
         }
      }

   }

   public void startVoiceChatWith(HostAddress host, byte roomId, String roomName) {
      // An existing room whose address equals host is shown instead of being joined again.
      Iterator iterator = this.voiceChats.iterator();

      while(iterator.hasNext()) {
         ChatRoomPanel chat = (ChatRoomPanel)iterator.next();
         if(chat.getChatRoom().getAddress().equals(host)) {
            chat.setMuted(true);
            chat.show();
            return;
         }
      }

      // Same checks as startVoiceChat but with no firewall prompt. The dialog listeners receive
      // host, room id and room name.
      boolean voiceAvailable;
      try {
         Speex.loadNative();
         voiceAvailable = true;
      } catch (Throwable e) {
         voiceAvailable = false;
         if(!this.suppressVoiceWarning) {
            sharedLog.warn(e, e);
            DialogWindow warningDialog = new DialogWindow(this.parentWindow, "Voice chat support is not available for your Operating System. You will not be able to communicate using voice chat. However, you will be able send and receive text messages. Press Ok to continue.", "Possible problem", DialogType.INFORMATION, new ButtonResponseListener(this, host, roomId, roomName), new String[]{"Ok", "Cancel"}, new Character[]{Character.valueOf('O'), Character.valueOf('A')}, "HostChat");
            warningDialog.setEnabled(true);
            this.dialogs.add(warningDialog);
            return;
         }
      }

      AudioCaptureDevice device = null;

      try {
         if (false) throw new WrappedException(); // the calls below throw it undeclared
         device = AudioCaptureDevice.getDefault();
      } catch (WrappedException e) {
         if(!this.suppressFirewallWarning) {
            sharedLog.warn(e, e);
            DialogWindow dw = new DialogWindow(this.parentWindow, e.getMessage(), "Possible problem", DialogType.INFORMATION, new DialogResultCallback(this, host, roomId, roomName), new String[]{"Ok", "Cancel"}, new Character[]{Character.valueOf('O'), Character.valueOf('A')}, "HostChat");
            dw.setEnabled(true);
            this.dialogs.add(dw);
            return;
         }
      }

      ChatRoomPanel chatRoomPanel = new ChatRoomPanel(this, this.gameContext.getAudio(), this.parentWindow, this.gameContext.getGame().getOptions().getNetworkSettings().getPrimary(), device);

      try {
         // Failure is handled as in startVoiceChat, and no voice room id is registered after
         // joining.
         chatRoomPanel.joinFriendRoom(this.connection.getPacketChannel(), this.connection.getSession().getState(), host, roomName, roomId, voiceAvailable);
      } catch (Exception e) {
         chatRoomPanel.leaveChatRoom();
         sharedLog.error(e, e);
         this.messageBox.show(this.parentWindow, "Error trying to create voice chat.", "Error", MessageLevel.ERROR);
         return;
      }

      chatRoomPanel.setMuted(true);
      chatRoomPanel.show();
      this.voiceChats.add(chatRoomPanel);
   }

   public void publishChatRoom() {
      try {
         this.connection.getFriendHandler().publishRoom();
      } catch (IOException e) {
         sharedLog.error(e, e);
      }

   }

   public void onKey(KeyboardEvent e) {
      // Every keyboard event goes to each open voice room in list order.
      Iterator iterator = this.voiceChats.iterator();

      while(iterator.hasNext()) {
         ChatRoomPanel chat = (ChatRoomPanel)iterator.next();
         chat.onKey(e);
      }

   }

   public void onEvent(PointerEvent e) {
      // Pointer events are forwarded to every voice room in the same way.
      Iterator iterator = this.voiceChats.iterator();

      while(iterator.hasNext()) {
         ChatRoomPanel chat = (ChatRoomPanel)iterator.next();
         chat.onEvent(e);
      }

   }

   public void removeVoiceChat(ChatRoomPanel panel) {
      // Once removed, the room no longer receives setActive, key or pointer calls.
      this.voiceChats.remove(panel);
   }

   public void removeFriend(PlayerInfo player) {
      try {
         // A failure is logged and queued as a notice; the panel is refreshed either way.
         this.connection.getFriendHandler().removeFriend(player);
      } catch (IOException e) {
         sharedLog.error(e, e);
         this.gameContext.getAudio().enqueue(new StyledText("Error removing friend " + player.getNickName() + ". " + e.getMessage(), true));
      }

      this.refreshFriendPanel();
   }

   private void refreshFriendPanel() {
      this.friendsPanel.refresh();
      // After each refresh the friends panel is resized to 320 by 768.
      this.friendsPanel.resize(320, 768);
   }

   public ServerList getGameContext() {
      return this.gameContext;
   }

   public EditableState getLastSpeaker() {
      return this.lastSpeaker;
   }

   public void setPlayerIgnored(UUID playerId, boolean ignored) {
      this.connection.getFriendHandler().setIgnored(playerId, ignored);
      this.refreshFriendPanel();
   }

   public List getFriends() {
      // Returns a new empty list when there is no connection or handler, so callers need not check
      // for null.
      return this.connection != null && this.connection.getFriendHandler() != null?this.connection.getFriendHandler().getFriendList():new ArrayList();
   }

   public void onPlayerUpdate(EditableState status) {
      // The old snapshot is replaced by a clone of the new status, which is what the next update
      // is compared with.
      EditableState previous = (EditableState)this.friendStates.remove(status.getInfo().getVaporId());
      this.friendStates.put(status.getInfo().getVaporId(), status.clone());
      this.refreshFriendPanel();
      ChatWindow window = (ChatWindow)this.chatWindows.get(status.getInfo().getVaporId());
      // Shows an invite when the status is visible, unless it is mobile, friend and invited all at
      // once. Repeated updates for a player whose dialog is still pending are only logged by
      // showFriendInvite.
      if(status.getModel().isVisible() && (!status.getModel().isMobile() || !status.getModel().isFriend() || !status.getModel().isInvited())) {
         this.showFriendInvite(status.getInfo(), status);
      }

      // Changes are judged only for active statuses; inactive ones only update the snapshot and
      // the invite check.
      if(status.getModel().isActive()) {
         // A previous snapshot that was inactive is treated as no previous state.
         if(previous != null && !previous.getModel().isActive()) {
            previous = null;
         }

         // A logged-in player with a nonzero game id gets a server lookup when first seen or when
         // the server ip changes. For example, ip A to ip B triggers a lookup, but A to A does
         // not.
         if(status.getLayer().getGameId() != 0 && status.getLayer().isLoggedIn() && (previous == null || !Comparisons.equalNullSafe(status.getLayer().getGameServerIp(), previous.getLayer().getGameServerIp()))) {
            this.fetchServerInfo(status, window);
         } else if(previous != null && previous.getLayer().isLoggedIn() || !status.getLayer().isLoggedIn()) {
            if(!status.getLayer().isLoggedIn() && previous != null && previous.getLayer().isLoggedIn()) {
               this.gameContext.getAudio().enqueue(new ChatLine(status, ChatStatus.LOGGED_OUT, "", true, null));
            }
         } else {
            // The remaining case is a fresh login with no lookup: logged in now, not logged in
            // before or no previous, and game id 0 or the same server. It queues a clickable login
            // notice and adds the player to an open window.
            this.gameContext.getAudio().enqueue(new ChatLine(status, ChatStatus.LOGGED_IN, "", true, new ConnectListener(this, status)));
            if(window != null) {
               window.addPlayer(status);
            }
         }

         // The window's online flag follows the login state, and a logged-out player's details are
         // also updated in it.
         if(status.getLayer().isLoggedIn()) {
            if(window != null) {
               window.setOnline(true);
            }
         } else if(window != null) {
            window.setOnline(false);
            window.updatePlayer(status);
         }

      }
   }

   private void fetchServerInfo(EditableState status, ChatWindow window) {
      // The lookup result is delivered through a ServerMessageHandler that carries the status and
      // window.
      this.connection.getServerListHandler().requestServerInfo(status.getLayer().getGameServerIp(), new ServerMessageHandler(this, status, window));
   }

   public void addChatHistory(EditableState status, String text) {
      // Adding history may create a window, which stays hidden while chat is inactive.
      ChatWindow window = (ChatWindow)this.chatWindows.get(status.getInfo().getVaporId());
      if(window == null) {
         window = this.createChatWindow(status);
      }

      window.addChatHistory(text);
      if(!this.chatActive) {
         window.setVisible(false);
      }

   }

   public void receiveChat(EditableState status, String text) {
      // With UDP chat disabled, the message is discarded and each sender gets one automatic reply.
      if(!this.connection.getUdpManager().isChatEnabled()) {
         if(!this.notifiedPlayers.contains(status)) {
            this.notifiedPlayers.add(status);

            try {
               this.connection.getFriendHandler().sendChat(status, "I have chat disabled so I cannot see your chat messages.");
            } catch (IOException e) {
               log.error(e, e);
            }
         }

      } else {
         // Stored for getLastSpeaker before the message is shown.
         this.lastSpeaker = status;
         StringBuilder builder = new StringBuilder();
         builder.append(status.getName()).append(" says ");
         if(text.length() > 30) {
            builder.append(text.subSequence(0, 30));
         } else {
            builder.append(text);
         }

         ChatWindow found = (ChatWindow)this.chatWindows.get(status.getInfo().getVaporId());
         // A clickable notice is queued when chat input is enabled and either chat is inactive or
         // the sender has no window yet.
         if(this.gameContext.getGame().getOptions().getInputSettings().isChatEnabled() && (!this.isChatActive() || found == null)) {
            this.gameContext.getAudio().enqueue(new ChatLine(status, ChatStatus.SAYS, text, true, new ChatMessageClickListener(this)));
         }

         if(found == null) {
            found = this.createChatWindow(status);
         }

         found.addMessage(status, text);
         // When active, the window is brought forward only if no window, this one included after
         // the new message, reports unread messages. When inactive, it is hidden.
         if(this.chatActive) {
            found.setVisible(true);
            boolean hasUnread = false;
            Iterator iterator = this.chatWindows.values().iterator();

            while(iterator.hasNext()) {
               ChatWindow window = (ChatWindow)iterator.next();
               if(window.hasUnread()) {
                  hasUnread = true;
                  break;
               }
            }

            if(!hasUnread) {
               found.show();
            }
         } else {
            found.setVisible(false);
         }

      }
   }

   private ChatWindow createChatWindow(EditableState status) {
      ChatWindow window = new ChatWindow(this, this.parentWindow, Arrays.asList(new EditableState[]{status}));
      ChatWindow lastWin = null;
      Iterator iterator = this.chatWindows.values().iterator();

      // Find the open window placed highest on screen
      while(iterator.hasNext()) {
         ChatWindow other = (ChatWindow)iterator.next();
         if(lastWin == null || other.getPosition().y < lastWin.getPosition().y) {
            lastWin = other;
         }
      }

      if(lastWin != null && lastWin != window) {
         // New windows cascade from the highest open window, 40 right and 40 up, clamped to 1024
         // minus the new width and to 0. With the top window at (900, 30) and a width of 200, the
         // new one goes to (824, 0).
         window.setPosition(Math.min(lastWin.getPosition().x + 40, 1024 - window.getSize().width), Math.max(lastWin.getPosition().y - 40, 0));
      }

      // The listener is set before the window is registered under the player's vapor id.
      window.getWindow().setListener(new CycleSelectionListener(this, window));
      this.chatWindows.put(status.getInfo().getVaporId(), window);
      return window;
   }

   public void showInviteResult(InviteMessage result) {
      StringBuilder text = new StringBuilder();
      // The title reads "Invite sent. " or "Invite NOT sent. ".
      text.append("Invite");
      if(!result.isInviteSent()) {
         text.append(" NOT");
      }

      text.append(" sent. ");
      // The server's message is always queued. The detailed error dialog with examples appears
      // only when chat is active and the invite failed.
      this.gameContext.getAudio().enqueue(new StyledText(result.getMessage(), true));
      if(this.isChatActive()) {
         if(!result.isInviteSent()) {
            StringBuilder body = new StringBuilder(result.getMessage());
            body.append("\n\nEmail example: someone@mail.example\n\n");
            body.append(" Account ID example: 00000000-1111-2222-3333-444444444444\n\nYou can find your Account ID under Options->Account->Account ID");
            this.messageBox.show(this.parentWindow, body.toString(), text.toString(), MessageLevel.ERROR);
         }

         if(!this.chatActive) {
            this.messageBox.setWindowVisible(false);
         }
      }

   }

   public void onPlayerEvent(PlayerSlot event) {
      UUID id = event.getPlayer().getProfile().getVaporId();
      // Only other real players count; the empty slot id, the local player and anyone in the
      // friend handler's map are skipped. This must run with a connection and before dispose,
      // because both the connection and the entries map are dereferenced.
      if(!Comparisons.equalNullSafe(PlayerSlot.EMPTY_ID, id) && !Comparisons.equalNullSafe(id, this.connection.getSession().getState().getVaporId()) && !this.connection.getFriendHandler().getPlayerMap().containsKey(id)) {
         ServerRecord record = (ServerRecord)this.playedWithEntries.get(id);
         if(record == null) {
            record = new ServerRecord();
            record.setUuid(id);
            this.playedWithEntries.put(id, record);
         }

         // Name and timestamp are refreshed on every sighting, so a returning player counts as
         // recent when trimming.
         record.setName(event.getShortName());
         record.setTimestamp(System.currentTimeMillis());
         // Trimming runs before the dirty flag is set, so the next save writes the capped map.
         this.trimPlayedWith();
         this.playedWithDirty = true;
      }
   }

   // Drops the oldest entries until at most 100 remain
   private void trimPlayedWith() {
      // Each round scans every entry for the smallest timestamp, and ties keep the first one
      // found. With 101 entries, one round removes the oldest and the loop ends.
      while(this.playedWithEntries.size() > 100) {
         Iterator iterator = this.playedWithEntries.values().iterator();
         ServerRecord oldest = (ServerRecord)iterator.next();

         while(iterator.hasNext()) {
            ServerRecord element = (ServerRecord)iterator.next();
            if(element.getTimestamp() < oldest.getTimestamp()) {
               oldest = element;
            }
         }

         ServerRecord removed = (ServerRecord)this.playedWithEntries.remove(oldest.getUuid());
         // Stops if the record removed under the found UUID is not the one found, as when a record
         // is stored under a key other than its UUID. A null result would leave the size
         // unchanged, and the loop would never end.
         if(removed != oldest) {
            log.warn("FM purge failure: " + oldest.getUuid() + " -> " + removed);
            return;
         }
      }

   }

   static {
      sharedLog = Logger.getLogger(FriendChatManager.class);
   }
}
