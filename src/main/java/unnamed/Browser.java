/*
 * Draws a scrollable list of servers as rows of one fixed height, with centered category header
 * rows, a lock column, columns for server name, player count, map name and ping, tag icons, and a
 * highlighted selection. setServers replaces the list and recomputes the half-open range of
 * visible rows from the view offset and content height; each paint draws only that range, one
 * column at a time, each column clipped with a scissor when clipping is on. Header rows are
 * entries that ServerListScreen.isDefaultServer accepts and carry no server data. Pointer presses
 * and the up/down keys change selectedIndex and report to the selection listener, and pointer code
 * 1 opens a popup for tagging the row as favorite or bad.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.lwjgl.input.Keyboard;

public class Browser extends ElementFactory {
	@SuppressWarnings("unused")
	static final Logger logger = Logger.getLogger(Browser.class);
	/**
	 * White at 40% alpha, filled under the selection outline.
	 */
	private static final RgbaColor HIGHLIGHT_COLOR = new RgbaColor(1, 1, 1,
			0.4f);

	/**
	 * Rows in display order, header entries included; every index field refers to positions in
	 * this list.
	 */
	ArrayList servers;
	private int rowHeight;
	private FontRenderer nameFont;
	private FontRenderer statFont;
	private int iconsWidth;
	private int nameColumnWidth;
	private int playersColumnWidth;
	private int pingColumnWidth;
	private int ageColumnWidth;

	private int iconX;
	private int nameX;
	private int playersX;
	private int pingX;
	private int ageX;

	/**
	 * firstIndex (inclusive) to lastIndex (exclusive) is the range of rows every draw loop walks.
	 */
	private int firstIndex;
	private int lastIndex;
	/**
	 * -1 means nothing is selected.
	 */
	int selectedIndex;
	EventSink selectionListener;
	/**
	 * Set by getMarginX and cleared again by the next drawSelection.
	 */
	private boolean scrollToSelected;

	private NinePatchStyle outlineRenderer;
	private Widget selectionBox;

	private ImageRegion lockIcon;
	private Game game;
	private VaporConnection context;

	UiWindow popupMenu;
	TextInputField favoriteItem;
	TextInputField badItem;
	ServerListScreen serverTags;

	private ImageRegion badIcon;

	private ImageRegion friendIcon;

	private ImageRegion playingIcon;

	private ImageRegion autoJoinIcon;

	public Browser(int infoIconWidth, int nameWidth, int playerCountWidth,
			int pingWidth, int ageWidth, ProjectResources w, Game game,
			ServerListScreen serverTags) {
		this.servers = new ArrayList();
		this.selectedIndex = -1;

		this.game = game;
		this.context = game.getSession();
		this.serverTags = serverTags;

		// rowHeight must be known before any index update, since updateFirstIndex and
		// updateLastIndex divide by it.
		computeRowHeight();

		loadIcons(w);

		setColumns(infoIconWidth, nameWidth, playerCountWidth, pingWidth,
				ageWidth);

		setFocusable(true);
	}

	private void loadIcons(ProjectResources w) {
		lockIcon = w.getTexture("images/altitude_ui_images/server_list/lock_tiny.png");
		badIcon = w.getTexture("images/altitude_ui_images/server_list/bad_server.png");
		friendIcon = w.getTexture("images/altitude_ui_images/server_list/friend_server.png");
		playingIcon = w.getTexture("images/altitude_ui_images/server_list/playing_server.png");
		autoJoinIcon = w.getTexture("images/altitude_ui_images/server_list/auto_join_server.png");
		TextureUvs outlineUvs = ImageLoader
				.load("images/altitude_ui_images/server_list/selected_server_outline/",
						w);
		outlineRenderer = new NinePatchStyle(outlineUvs);
		// Holds no content; it only gives the nine-patch outline a size to paint at in
		// drawSelection.
		selectionBox = new EmptyScreenElement(this);

		// The popup stacks the bad-server item at the top and the favorite item below it; both
		// listeners get this browser.
		popupMenu = new AutoHidePanel(this, null);
		popupMenu.setAutoLayout(false);
		favoriteItem = new TextInputField("Tag server as favorite");
		badItem = new TextInputField("Tag server as bad");
		badItem.setPosition(0, 0);
		favoriteItem.setPosition(0, badItem.getHeight());
		popupMenu.addChild(favoriteItem);
		popupMenu.addChild(badItem);
		popupMenu.setSize(popupMenu.getPreferredSize());
		favoriteItem.setListener(new FavoriteButtonListener(this));
		badItem.setListener(new BadServerToggleListener(this));
	}

	@Override
	public int getLayoutWeight() {
		return rowHeight;
	}

	/**
	 * Each column's usable width is its given width minus 4, and each column starts 2 pixels past
	 * the previous column's full width. Example: infoIconWidth 30 and nameWidth 200 give iconX 8,
	 * nameX 8 + 30 + 2 = 40 and playersX 40 + 200 + 2 = 242.
	 */
	public void setColumns(int infoIconWidth, int nameWidth,
			int playerCountWidth, int pingWidth, int ageWidth) {
		this.iconsWidth = infoIconWidth - 4;
		this.nameColumnWidth = nameWidth - 4;
		this.playersColumnWidth = playerCountWidth - 4;
		this.pingColumnWidth = pingWidth - 4;
		this.ageColumnWidth = ageWidth - 4;

		this.iconX = 8;
		this.nameX = iconX + infoIconWidth + 2;
		this.playersX = nameX + nameWidth + 2;
		this.pingX = playersX + playerCountWidth + 2;
		this.ageX = pingX + pingWidth + 2;
	}

	private void computeRowHeight() {
		this.nameFont = ServiceLocator.getServerNameFont();
		this.statFont = ServiceLocator.getServerStatFont();
		// Compute the row height (remember, put a margin between each row)
		rowHeight = nameFont.getLineHeight();
		// Takes the taller of the two fonts; e.g. line heights of 14 and 12 give 14, then 18 after
		// the margin.
		if (statFont.getLineHeight() > rowHeight) {
			rowHeight = statFont.getLineHeight();
		}
		rowHeight += 4;
	}

	@Override
	protected void paint(float f) {
		// The selection is drawn before any text or icon so the highlight sits underneath them.
		super.paint(f);
		drawSelection(f);

		GlDraw.setColor(RgbaColor.WHITE);
		drawLockIcons();

		drawServerInfo();

		drawServerNames();
		drawPlayerCounts();
		drawPings();
		drawServerIcons();
	}

	/**
	 * Tag icons are placed right to left from the right edge of the name column, each moving iconX
	 * left by its own width, so a row with several tags shows bad, friend, auto-join and playing
	 * from right to left. Header rows instead get a full-width bar with a centered category label.
	 */
	private void drawServerIcons() {
		GlDraw.setColor(RgbaColor.WHITE);
		int x = nameX + nameColumnWidth;
		int y = firstIndex * rowHeight;

		GameServerInfo gs = null;
		GameServerInfo lastServer = null;

		// Pending state is the server being waited on for auto-join, state the one being played;
		// with no game or server state both stay null.
		if (game != null && game.getServerState() != null) {
			lastServer = game.getServerState().getPendingState();
			gs = game.getServerState().getState();
		}

		for (int i = firstIndex; i < lastIndex; ++i) {
			int iconX = x;
			GameServerInfo server = (GameServerInfo) servers.get(i);

			// The three header entries are told apart by object identity; any other default entry
			// is labelled Unknown.
			if (ServerListScreen.isDefaultServer(server)) {
				String categoryName = "Unknown";
				if (server == ServerListScreen.pendingServer) {
					categoryName = "Filtered Servers";
				} else if (server == ServerListScreen.unsetServer) {
					categoryName = "Favorites and Friends";
				} else if (server == ServerListScreen.unknownServer) {
					categoryName = "Servers";
				}
				int categoryNameWidth = nameFont.getStringWidth(categoryName);
				// Centers the label: an element 600 wide and a label 100 wide give x = 250.
				int categoryNameX = (this.getWidth() - categoryNameWidth) / 2;

				GlDraw.setColor(new RgbaColor(-8454144));
				GlDraw.fillRect(0, y, this.getWidth(), rowHeight);
				GlDraw.setColor(RgbaColor.WHITE);
				nameFont.draw(categoryName, categoryNameX, y + 1);

				GlDraw.setColor(RgbaColor.WHITE);
				y += rowHeight;
				// Header rows skip the tag icons and just advance one row.
				continue;
			}

			if (serverTags.isIgnored(server)) {
				// draw badIcon
				iconX -= badIcon.getWidth();
				badIcon.drawAligned(iconX, y, 36);
			}

			// Only a friend rank of exactly 1 gets the friend icon.
			if (ServerComparator.friendRank(server, context) == 1) {
				// draw friend icon
				iconX -= friendIcon.getWidth();
				friendIcon.drawAligned(iconX, y, 36);
			}

			if (Comparisons.equalNullSafe(server, lastServer)) {
				// draw auto-join icon for the server waited on
				iconX -= autoJoinIcon.getWidth();
				autoJoinIcon.drawAligned(iconX, y, 36);
			}

			if (Comparisons.equalNullSafe(server, gs)) {
				// draw play icon for currently playing server
				iconX -= playingIcon.getWidth();
				playingIcon.drawAligned(iconX, y, 36);
			}

			y += rowHeight;
		}
	}

	/**
	 * The highlight bar is inset 2 pixels at each side and 1 at the top and is 3 pixels shorter
	 * than the row; the outline is sized to the full row and drawn at the row's y through a pushed
	 * translation.
	 */
	private void drawSelection(float f) {
		if (selectedIndex == -1) {
			return;
		}

		int x = 0;
		int y = selectedIndex * rowHeight;

		if (scrollToSelected) {
			scrollToSelected = false;
		}

		// Draw the highlight bar
		GlDraw.setColor(HIGHLIGHT_COLOR);
		GlDraw.fillRect(x + 2, y + 1, size.width - 4, rowHeight - 3);

		// Draw the selection box
		selectionBox.getSize().width = size.width;
		selectionBox.getSize().height = rowHeight;

		GlDraw.setColor(RgbaColor.WHITE);
		GlDraw.pushMatrix();
		GlDraw.translateBy(0.0F, y);
		outlineRenderer.paint(f, selectionBox.getSize(), selectionBox);
		GlDraw.popMatrix();
	}

	private void drawLockIcons() {
		// Starts 4 pixels below the first visible row's top, 2 more than the text columns that
		// take their y from beginClip.
		int y = firstIndex * rowHeight + 2 + 2;
		for (int i = firstIndex; i < lastIndex; ++i) {
			GameServerInfo si = (GameServerInfo) servers.get(i);
			if (isHeaderRow(i)) {
				y += rowHeight;
			} else {
				if (si.isPasswordRequired()) {
					lockIcon.drawAligned(iconX, y, 36);
				}
				y += rowHeight;
			}
		}

	}

	private void drawServerInfo() {
		// beginClip sets the scissor for the name column and returns the y of the first visible
		// row's text.
		int y = beginClip(nameColumnWidth, nameX);

		for (int i = firstIndex; i < lastIndex; ++i) {
			GameServerInfo si = (GameServerInfo) servers.get(i);
			if (isHeaderRow(i)) {
				// No listings for server group 'headers'
				y += rowHeight;
			} else {
				String s = si.getServerName();
				if (s == null) {
					// A server without a name draws as an empty string rather than failing.
					s = "";
				}
				nameFont.draw(s, nameX, y);
				y += rowHeight;
			}
		}
		endClip();
	}

	private void drawPlayerCounts() {
		StringBuilder sb = new StringBuilder();

		int y = beginClip(playersColumnWidth, playersX);
		for (int i = firstIndex; i < lastIndex; ++i) {
			sb.setLength(0);

			GameServerInfo si = (GameServerInfo) servers.get(i);
			if (isHeaderRow(i)) {
				// No listings for server group headers
				y += rowHeight;
			} else {
				sb.append(si.getNumberOfPlayers()).append("/").append(
						si.getCapacity());
				// Right-justifies the text but never starts it left of the column. Example:
				// playersX 242, column width 56 and text width 30 give x = 268; text 80 wide gives
				// 242.
				int justifiedX = Math.max(playersX, playersX
						+ playersColumnWidth - statFont.getStringWidth(sb));
				statFont.draw(sb, justifiedX, y);
				y += rowHeight;
			}
		}

		endClip();
	}

	private void drawServerNames() {
		// Draws each row's map name, right-justified in the column that starts at pingX.
		int y = beginClip(pingColumnWidth, pingX);
		for (int i = firstIndex; i < lastIndex; ++i) {
			GameServerInfo si = (GameServerInfo) servers.get(i);
			if (isHeaderRow(i)) {
				// No listings for server group headers
				y += rowHeight;
			} else {
				String s = si.getMapName();
				if (s == null) {
					s = "";
				}

				int justifiedX = Math.max(pingX, pingX + pingColumnWidth
						- nameFont.getStringWidth(s));
				nameFont.draw(s, justifiedX, y);
				y += rowHeight;
			}
		}
		endClip();
	}

	private void drawPings() {
		// Draws each row's ping in the last column, starting at ageX, right-justified.
		int y = beginClip(ageColumnWidth, ageX);
		for (int i = firstIndex; i < lastIndex; ++i) {
			GameServerInfo si = (GameServerInfo) servers.get(i);
			if (isHeaderRow(i)) {
				// No listings for server group headers
				y += rowHeight;
			} else {
				String s = Integer.toString(si.getPing());

				int justifiedX = Math.max(ageX, ageX + ageColumnWidth
						- statFont.getStringWidth(s));
				statFont.draw(s, justifiedX, y);
				y += rowHeight;
			}
		}
		endClip();
	}

	/**
	 * Pops only when clipping is on, matching beginClip, which pushes a scissor only then.
	 */
	private void endClip() {
		if (clipping) {
			GlDraw.popScissor();
		}
	}

	/**
	 * The scissor spans the column's width, clamped at 0, and the element's full height, placed at
	 * the element's absolute position plus the column's x.
	 */
	private int beginClip(int clipWidth, int clipX) {
		clipWidth = Math.max(0, clipWidth);
		int clipHeight = Math.max(0, size.height);
		// We should not use clip regions if we are not going to draw anything
		if (clipping) {
			GlDraw.setScissor(this.getAbsolutePosition().x + clipX,
					this.getAbsolutePosition().y, clipWidth, clipHeight);
		}
		// return the y to use for drawing.
		return firstIndex * rowHeight + 2;
	}

	public void setServers(Collection c) {
		// The selection is cleared because its old index would point into the replaced list.
		selectedIndex = -1;
		servers.clear();
		servers.addAll(c);

		// recompute offsets and such to reflect new servers.
		// This recomputes which server entries need to be drawn based on
		// the current scroll position.
		updateFirstIndex();
		updateLastIndex();
		computePreferredSize();
	}

	@Override
	protected void computePreferredSize() {
		// Width is the sum of usable column widths plus 4; height counts one row per entry, header
		// rows included.
		int width = iconsWidth + nameColumnWidth + playersColumnWidth
				+ pingColumnWidth + ageColumnWidth + 4;
		int height = rowHeight * servers.size();
		preferredSize.width = width;
		preferredSize.height = height;
	}

	@Override
	public void setViewOffset(int x, int y) {
		super.setViewOffset(x, y);

		// Update first index to start rendering list entries from.
		updateFirstIndex();
		updateLastIndex();
	}

	private void updateFirstIndex() {
		// Example: a view offset of 90 with rowHeight 18 makes row 5 the first drawn.
		firstIndex = viewOffset.y / rowHeight;
	}

	@Override
	public void setContentSize(int w, int h) {
		super.setContentSize(w, h);
		updateLastIndex();
		if (selectionListener != null) {
			selectionListener.flush();
		}
	}

	/**
	 * The extra 2 rows cover rows cut off at the top and bottom, since the division drops any
	 * partial row. Example: firstIndex 5, content height 100 and rowHeight 18 give 5 + 2 + 5 = 12,
	 * capped at the list size.
	 */
	private void updateLastIndex() {
		// Why add 2?? For partially visible server list rows
		lastIndex = Math.min(servers.size(), firstIndex + 2 + contentSize.height
				/ rowHeight);
	}

	////////////////////////////////////////////////////////////////////////////////
	// override
	////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onEvent(PointerEvent event) {
		// Consumed events are ignored entirely, including by the superclass.
		if (event.isConsumed()) {
			return;
		}
		super.onEvent(event);

		// Double-clicks also go through the press handler.
		if (event.isDoubleClick())
			onPointerPress(event);

		// Only presses with a non-negative code inside the element's bounds reach here: code 0
		// hides the popup, code 1 selects the row under the pointer and opens the popup when a
		// non-header row is hit.
		if (event.getCode() >= 0 && event.isPressed()
				&& RectHitTest.contains(0, 0, size.width, size.height, mouseX, mouseY)) {
			if (event.getCode() == 0) {
				// hide the popup menu if it's up.
				popupMenu.setVisible(false);
			} else if (event.getCode() == 1) {
				updateSelectionFromMouse();
				if (selectedIndex != -1) {
					showContextMenu();
				}
			}
		}
	}

	/**
	 * Labels are set from the row's current tags, then both items get the larger width and height
	 * of the two so the menu is a uniform block.
	 */
	private void showContextMenu() {
		GameServerInfo si = (GameServerInfo) servers.get(selectedIndex);

		if (serverTags.isFavorite(si)) {
			favoriteItem.setText("Untag server as favorite");
		} else {
			favoriteItem.setText("Tag server as favorite");
		}
		if (serverTags.isIgnored(si)) {
			badItem.setText("Untag server as bad.");
		} else {
			badItem.setText("Tag server as bad");
		}
		favoriteItem.setSize(favoriteItem.getPreferredSize());
		badItem.setSize(badItem.getPreferredSize());
		Dimension d = new Dimension();
		TextInputField[] items = new TextInputField[] { favoriteItem, badItem };
		for (int i = 0; i < items.length; ++i) {
			if (items[i].getWidth() > d.width) {
				d.width = items[i].getWidth();
			}
			if (items[i].getHeight() > d.height) {
				d.height = items[i].getHeight();
			}
		}

		for (int i = 0; i < items.length; ++i) {
			items[i].setSize(d);
		}

		popupMenu.setSize(popupMenu.getPreferredSize());

		// Puts the menu's bottom-left at the pointer, then clamps it into a 1024 by 768 area.
		// Example: pointer at absolute y 50 with a menu 80 high gives -30, clamped to 0.
		IntPoint menuPosition = new IntPoint(this.getAbsolutePosition().x
				+ mouseX, this.getAbsolutePosition().y + mouseY
				- popupMenu.getHeight());
		if (menuPosition.y < 0) {
			menuPosition.y = 0;
		}
		if (menuPosition.x < 0) {
			menuPosition.x = 0;
		}
		if (menuPosition.y + popupMenu.getHeight() > 768) {
			menuPosition.y = 768 - popupMenu.getHeight();
		}
		if (menuPosition.x + popupMenu.getWidth() > 1024) {
			menuPosition.x = 1024 - popupMenu.getWidth();
		}
		popupMenu.setPosition(menuPosition);
		popupMenu.setVisible(true);
		popupMenu.requestFocus();
		favoriteItem.requestFocus();
	}

	@Override
	protected void onPointerPress(PointerEvent event) {
		// A code-0 double click on the row that was already selected accepts it; any other code-0
		// press reports the new selection, possibly null, through discard.
		int previousSelectedIndex = selectedIndex;
		updateSelectionFromMouse();

		if (event.getCode() == 0
				&& selectionListener != null) {
			if (event.isDoubleClick() && selectedIndex == previousSelectedIndex) {
				selectionListener.accept(getSelectedServer());
			} else {
				selectionListener.discard(getSelectedServer());
			}
		}
	}

	/**
	 * Maps the pointer's y to a row: mouseY 40 with rowHeight 18 gives row 2. Header rows and
	 * positions past the last row clear the selection.
	 */
	private void updateSelectionFromMouse() {
		int i = mouseY;
		i /= rowHeight;

		// Don't allow header rows to be selected
		if (isHeaderRow(i)) {
			selectedIndex = -1;
			return;
		}

		if (i < servers.size()) {
			selectedIndex = i;
		} else {
			selectedIndex = -1;
		}

	}

	@Override
	public void handleEvent(KeyboardEvent event) {
		// Only key presses that are not yet consumed are handled.
		if (!event.isPressed() || event.isConsumed())
			return;
		int previousSelectedIndex = selectedIndex;
		// Up moves to the next higher index, wrapping to 0 past the end; landing on a header runs
		// the handler again from there, and that nested call does the notifying, so this call
		// returns at once.
		if (event.getKeyCode() == Keyboard.KEY_UP) {
			if (selectedIndex == -1) {
				selectedIndex = 0;
			} else {
				// Can't select 'headers'
				selectedIndex++;
				if (isHeaderRow(selectedIndex)) {
					// step again to skip the header row
					handleEvent(event);
					return;
				} else if (selectedIndex >= servers.size()) {
					selectedIndex = 0;
				}
			}
			// Skips headers from the starting row when the selection began at 0 or wrapped there.
			while (isHeaderRow(selectedIndex)) {
				selectedIndex++;
			}
			if (selectedIndex >= servers.size()) {
				selectedIndex = -1;
			}
			event.clearState();
			notifyChange(ChangeType.PREFERRED_VIEWPORT, true, false);

		} else if (event.getKeyCode() == Keyboard.KEY_DOWN) {
			// Down moves to the next lower index; from no selection or below 0 it jumps to
			// servers.size() - 2, and a header again triggers one more step through the nested
			// call.
			if (selectedIndex == -1) {
				selectedIndex = servers.size() - 2;
			} else {
				// Can't select 'headers'
				selectedIndex--;
				if (isHeaderRow(selectedIndex)) {
					// step again to skip the header row
					handleEvent(event);
					return;
				} else if (selectedIndex < 0) {
					selectedIndex = servers.size() - 2;
				}
			}
			if (selectedIndex >= servers.size()) {
				selectedIndex = -1;
			}
			event.clearState();
			notifyChange(ChangeType.PREFERRED_VIEWPORT, true, false);
		}
		if (event.isConsumed()) {
			requestFocus();
		}
		// The listener hears of a key move only when the selected row actually changed.
		if (selectionListener != null
				&& selectedIndex != previousSelectedIndex) {
			selectionListener.discard(getSelectedServer());
		}
	}

	/**
	 * Indices outside the list count as non-headers, so callers may pass -1 or positions past the
	 * end.
	 */
	private boolean isHeaderRow(int i) {
		if (i >= 0 && i < servers.size()
				&& ServerListScreen.isDefaultServer((GameServerInfo) servers.get(i))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the y offset of the selected row, or 0 when nothing is selected.
	 */
	@Override
	public int getMarginX() {
		if (selectedIndex == -1) {
			return 0;
		}

		// Besides the offset, marks the selection as needing a scroll; e.g. selectedIndex 3 with
		// rowHeight 18 returns 54.
		scrollToSelected = true;
		return selectedIndex * rowHeight;
	}

	@Override
	public int getMarginY() {
		// Two rows of margin.
		return rowHeight * 2;
	}

	/**
	 * Selects the first entry equal to info; if none matches, the selection and listener stay as
	 * they were.
	 */
	public void selectServer(GameServerInfo info) {
		for (int i = 0; i < servers.size(); ++i) {
			if (((GameServerInfo) servers.get(i)).equals(info)) {
				selectedIndex = i;
				notifyChange(ChangeType.PREFERRED_VIEWPORT, true, false);
				if (selectionListener != null) {
					selectionListener.discard(getSelectedServer());
				}

				break;
			}
		}
	}

	public GameServerInfo getSelectedServer() {
		// Any negative index, not only -1, yields null.
		if (selectedIndex < 0) {
			return null;
		} else {
			return (GameServerInfo) servers.get(selectedIndex);
		}

	}

	public void setSelectionListener(EventSink selectionListener) {
		this.selectionListener = selectionListener;
	}

}
