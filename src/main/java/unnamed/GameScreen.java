/*
 * Lays out and draws a scoreboard of player rows, and opens a per-player context menu on click.
 * setTeams must run before setPlayers or render, since both index the teams array. setPlayers
 * sorts the players and returns every row to a pool. obtainRow then files each reused row into
 * category lists: per team, spectators, muted, friends and per rank. The layout pass places team
 * rows in 448-pixel columns, or one column when stacked, and flows spectator rows after a header.
 * It then shifts everything so the lowest spectator line sits at y 0. render walks those same
 * lists in passes grouped by draw colour.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameScreen extends ElementFactory {
    /**
     * Horizontal space between team columns, counted once per column boundary both in the row
     * offsets of setPlayers and in contentWidth.
     */
    public static final int columnGap = ServiceLocator.getColumnGap();
    /**
     * White at one-eighth alpha, so the selected row is tinted rather than hidden.
     */
    private static final RgbaColor selectionColor = new RgbaColor(1.0F, 1.0F, 1.0F, 0.125F);
    private static final RgbaColor nameBackground = RgbaColor.GREEN;
    private static final RgbaColor statBackground = RgbaColor.RED;
    private ProjectResources resources;
    Colors game;
    private FontRenderer font;
    private int textOffsetY;
    private FontRenderer smallFont;
    private ImageRegion deadIcon;
    private ImageRegion friendIcon;
    private ImageRegion mutedIcon;
    /**
     * Copy of the last list given to setPlayers, sorted with playerComparator; sorting it leaves
     * the caller's list order untouched.
     */
    private List sortedEntries;
    private Team[] teams;
    private PlayerSlot selectedPlayer;
    /**
     * Rows released by recycleRows; obtainRow takes them from the end, so rows are reused instead
     * of reallocated on every layout.
     */
    private List pooledRows;
    private List allRows;
    /**
     * Holds exactly the rows in use by the current layout, which is what recycleRows moves back
     * into the pool.
     */
    private Map rowByPlayer;
    /**
     * Keys are the teams given to setTeams; a player whose team is not a key gets no per-team list
     * entry.
     */
    private Map rowsByTeam;
    private List mutedRows;
    private List friendRows;
    private List spectatorRows;
    private List teamRows;
    /**
     * One list per entry of LevelTable.levels, created in the constructor; obtainRow expects every
     * player rank to be one of these keys.
     */
    private Map rowsByRank;
    /**
     * Scale and centring offsets of the dead icon inside a 30 by 32 cell, set by loadIcons.
     */
    private float iconScale;
    private int iconOffsetX;
    private int iconOffsetY;
    /**
     * Indexed like LevelTable.levels: each rank's icon and its centring offsets at rankScale.
     */
    private ImageRegion[] rankIcons;
    private int[] rankIconX;
    private int[] rankIconY;
    private float rankScale;
    private float statScale;
    ListPanel menu;
    private StringBuilder headerText;
    /**
     * Y of the header line after layout, equal to top minus bottom: 0 when all spectators fit on
     * one line, 32 more for each wrapped line.
     */
    private int scrollOffset;
    private int lastOffset;
    /**
     * Pixel width of the header text; spectator rows on the first line start to its right.
     */
    private int headerWidth;
    /**
     * When true, all team rows share one column in sorted order; it takes effect on the next
     * setPlayers.
     */
    private boolean stacked;
    public static final Comparator playerComparator = new LevelOrderComparator();

    /**
     * The init calls must keep this order: computeIconScale sets rankScale, which loadIcons needs
     * for the rank icon offsets. teams stays null until setTeams.
     */
    public GameScreen(ProjectResources resources, Colors game) {
        sortedEntries = new ArrayList();
        pooledRows = new ArrayList();
        allRows = new ArrayList();
        rowByPlayer = new HashMap();
        rowsByTeam = new HashMap();
        mutedRows = new ArrayList();
        friendRows = new ArrayList();
        spectatorRows = new ArrayList();
        teamRows = new ArrayList();
        rowsByRank = new HashMap();
        rankIcons = new ImageRegion[LevelTable.levels.size()];
        rankIconX = new int[rankIcons.length];
        rankIconY = new int[rankIcons.length];
        rankScale = 1.0F;
        statScale = 1.0F;
        headerText = new StringBuilder();
        lastOffset = 0;
        this.resources = resources;
        this.game = game;
        // Pre-creates a list per rank, so obtainRow and render can fetch rank lists without null
        // checks.
        for(int i = 0; i < LevelTable.levels.size(); ++i) {
            ExperienceLevel rank = (ExperienceLevel) LevelTable.levels.get(i);
            rowsByRank.put(rank, new ArrayList());
        }

        computeIconScale();
        loadIcons();
        initFonts();
        initMenu();
    }

    /**
     * Builds the context menu once; openMenu later replaces its items, listener and position for
     * the clicked row.
     */
    private void initMenu() {
        menu = new ListPanel(new String[] {
                "Test", "Test2", "test3"
        });
        menu.setIndent(32);
        menu.setFocusable(true);
        menu.setAutoResize(false);
        menu.setShowBorder(false);
        menu.setExpanded(false);
        List items = Arrays.asList(new LayoutContainer[0]);
        List menuInsets = Arrays.asList(new LayoutLevels[0]);
        menu.setHeaderColumns(items, menuInsets);
        StateImageBorder menuBorder = new StateImageBorder(new RgbaColor(0.0F, 0.0F, 0.0F, 0.8F), new RgbaColor(0.0F, 0.0F, 0.0F, 0.8F), new RgbaColor(0.5F, 0.5F, 0.5F, 0.8F), new RgbaColor(0.5F, 0.5F, 0.5F, 0.8F), new RgbaColor(1.0F, 0.0F, 0.0F, 1.0F));
        TextLabel content = new TextLabel(ServiceLocator.getMenuFont(), ServiceLocator.getMenuTextColor(), 4);
        // Each menu row pairs a border with a text label, each given its own LayoutLevels inset.
        List rowItems = Arrays.asList(new LayoutContainer[] {
                menuBorder, content
        });
        List rowInsets = Arrays.asList(new LayoutLevels[] {
                (new LayoutLevels(0, 0, 0)).clone(), new LayoutLevels(1, 1, 3)
        });
        menu.setRowColumns(rowItems, rowInsets);
        menu.setFlat(true);
    }

    @Override
    public void render(float dt) {
        // Children draw first; the selection highlight follows so that row text and icons land on
        // top of it.
        super.render(dt);
        if (selectedPlayer != null) {
            drawHighlight((TextLine) rowByPlayer.get(selectedPlayer), selectionColor);
        }

        int i;
        // Team names are drawn in each team's highlight colour, with one setColor per team.
        for (i = 0; i < teams.length; ++i) {
            List rows = (List) rowsByTeam.get(teams[i]);
            GlDraw.setColor(teams[i].getHighlightColor());

            for (int j = 0; j < rows.size(); ++j) {
                drawPlayerTitle((TextLine) rows.get(j));
            }
        }

        // The remaining team-row passes are grouped by colour so one setColor covers a column
        // across all teams: kills in nameBackground, deaths in statBackground, then the three
        // loadout icons in white.
        GlDraw.setColor(nameBackground);
        int n = teamRows.size();

        for (i = 0; i < n; ++i) {
            drawLeftStat((TextLine) teamRows.get(i));
        }

        GlDraw.setColor(statBackground);

        for (i = 0; i < n; ++i) {
            drawRightStat((TextLine) teamRows.get(i));
        }

        GlDraw.setColor(RgbaColor.WHITE);

        for (i = 0; i < n; ++i) {
            drawFirstIcon((TextLine) teamRows.get(i));
        }

        for (i = 0; i < n; ++i) {
            drawSecondIcon((TextLine) teamRows.get(i));
        }

        for (i = 0; i < n; ++i) {
            drawThirdIcon((TextLine) teamRows.get(i));
        }

        // drawPing sets its own colour per row, so it runs after the white icon passes.
        for (i = 0; i < n; ++i) {
            drawPing((TextLine) teamRows.get(i));
        }

        GlDraw.setColor(RgbaColor.GOLD);
        font.draw(headerText, 0, scrollOffset + textOffsetY);
        GlDraw.setColor(0.85F, 0.85F, 0.85F);

        for (i = 0; i < spectatorRows.size(); ++i) {
            drawPlayerName((TextLine) spectatorRows.get(i));
        }

        // Every row, team or spectator, gets its rank icon, walked per rank so that each rank uses
        // its own icon and offsets.
        for (i = 0; i < LevelTable.levels.size(); ++i) {
            List rows = (List) rowsByRank.get(LevelTable.levels.get(i));

            for (int j = 0; j < rows.size(); ++j) {
                drawRankIcon((TextLine) rows.get(j), 0 + rankIconX[i], rankIconY[i], rankScale, rankIcons[i]);
            }
        }

        GlDraw.setColor(RgbaColor.WHITE);

        for (i = 0; i < n; ++i) {
            TextLine row = (TextLine) teamRows.get(i);
            PlayerSlot player = row.getPlayer();
            // A team player with no target entity, or with a dead one, gets the dead icon in its
            // icon cell, scaled and centred as loadIcons computed.
            if (!(player.getTarget() != null && player.getTarget().isAlive())) {
                drawRankIcon(row, 0 + iconOffsetX, iconOffsetY, iconScale, deadIcon);
            }
        }

        // Friend and muted badges are translated so the icon's far corner lands at x + 31, y + 30;
        // obtainRow puts a row in at most one of these two lists.
        for (i = 0; i < friendRows.size(); ++i) {
            TextLine row = (TextLine) friendRows.get(i);
            GlDraw.pushMatrix();
            GlDraw.translateBy(row.getPos().x + 31 - friendIcon.getWidth(), row.getPos().y + 30 - friendIcon.getHeight());
            friendIcon.drawAll();
            GlDraw.popMatrix();
        }

        for (i = 0; i < mutedRows.size(); ++i) {
            TextLine row = (TextLine) mutedRows.get(i);
            GlDraw.pushMatrix();
            GlDraw.translateBy(row.getPos().x + 31 - mutedIcon.getWidth(), row.getPos().y + 30 - mutedIcon.getHeight());
            mutedIcon.drawAll();
            GlDraw.popMatrix();
        }

        GlDraw.setColor(RgbaColor.GOLD);

        for (i = 0; i < allRows.size(); ++i) {
            drawScore((TextLine) allRows.get(i));
        }
    }

    private void drawPlayerName(TextLine row) {
        font.draw(row.getText(), row.getPos().x + 31, row.getPos().y + textOffsetY);
    }

    /**
     * Right-aligns the level number to end at x + 30: a string 12 pixels wide starts at x + 18.
     */
    private void drawScore(TextLine row) {
        String score = Integer.toString(row.getPlayer().getPlayer().getLevel().getNumber());
        smallFont.draw(score, row.getPos().x + 0 + 30 - smallFont.getStringWidth(score),
                row.getPos().y);
    }

    /**
     * A null row is skipped, which covers a selected player with no row in the current layout.
     * Spectator rows are highlighted over their 32-pixel icon cell plus their text width, team
     * rows across the full 448-pixel column.
     */
    private void drawHighlight(TextLine row, RgbaColor color) {
        if (row == null) {
            return;
        }
        GlDraw.setColor(color);
        if (row.getPlayer().getPlayer().getTeam().equals(Team.SPECTATOR)) {
            GlDraw.fillRect(row.getPos().x, row.getPos().y, 32 + row.getWidth(), 32);
        } else {
            GlDraw.fillRect(row.getPos().x, row.getPos().y, 448, 32);
        }

    }

    /**
     * Translates before scaling, so the offset is in unscaled pixels and only the icon itself is
     * scaled.
     */
    private static void drawRankIcon(TextLine row, int x, int y, float scale, ImageRegion icon) {
        GlDraw.pushMatrix();
        GlDraw.translateBy(row.getPos().x + x, row.getPos().y + y);
        GlDraw.scaleUniform(scale);
        icon.drawAll();
        GlDraw.popMatrix();
    }

    private void drawPlayerTitle(TextLine row) {
        font.draw(row.getText(), row.getPos().x + 31, row.getPos().y + textOffsetY);
    }

    /**
     * Stat positions all fall inside the 448-pixel team column: kills at x + 252, deaths at x +
     * 264, loadout icons from x + 312 in 30-pixel steps, ping at x + 446.
     */
    private void drawLeftStat(TextLine row) {
        String text = row.getPlayer().getStats().kills.toString();
        font.draw(text, row.getPos().x + 212 + 40, row.getPos().y + textOffsetY, 40);
    }

    private void drawRightStat(TextLine row) {
        String text = row.getPlayer().getStats().deaths.toString();
        font.draw(text, row.getPos().x + 264, row.getPos().y + textOffsetY, 36);
    }

    /**
     * Loadout icons use statScale, so a reference perk icon comes out 26 pixels wide inside each
     * 30-pixel slot.
     */
    private void drawFirstIcon(TextLine row) {
        GlDraw.pushMatrix();
        GlDraw.translateBy(row.getPos().x + 305 + 7, row.getPos().y + textOffsetY);
        GlDraw.scaleUniform(statScale);
        row.getPrimaryIcon().drawAll();
        GlDraw.popMatrix();
    }

    private void drawSecondIcon(TextLine row) {
        GlDraw.pushMatrix();
        GlDraw.translateBy(row.getPos().x + 305 + 37, row.getPos().y + textOffsetY);
        GlDraw.scaleUniform(statScale);
        row.getSecondaryIcon().drawAll();
        GlDraw.popMatrix();
    }

    private void drawThirdIcon(TextLine row) {
        GlDraw.pushMatrix();
        GlDraw.translateBy(row.getPos().x + 305 + 67, row.getPos().y + textOffsetY);
        GlDraw.scaleUniform(statScale);
        row.getTertiaryIcon().drawAll();
        GlDraw.popMatrix();
    }

    /**
     * Bots other than the current player show "bot" in white. Everyone else shows the value from
     * getLevel, coloured by heat = (v - 50) / 150 clamped to 0..1: 50 or less gives 0, 125 gives
     * 0.5, 200 or more gives 1. applyHeatColor receives 1 minus that heat.
     */
    private void drawPing(TextLine row) {
        String text;
        if (row.getPlayer().isBot() && row.getPlayer() != game.getCurrentPlayer()) {
            GlDraw.setColor(RgbaColor.WHITE);
            text = "bot";
        } else {
            int ping = row.getPlayer().getLevel();
            float heat = MathUtils.clamp((ping - 50.0F) / 150.0F, 0.0F, 1.0F);
            DebugOverlay.applyHeatColor(1.0F - heat);
            text = Integer.toString(ping);
        }

        font.draw(text, row.getPos().x + 406 + 40, row.getPos().y + textOffsetY, 40);
    }

    /**
     * textOffsetY centres a text line in a 32-pixel row, minus 2: a line height of 20 gives (32 -
     * 20) / 2 - 2 = 4.
     */
    private void initFonts() {
        font = resources.loadData(FontType.MEDIUM);
        textOffsetY = (32 - font.getLineHeight()) / 2 - 2;
        smallFont = resources.loadData(FontType.SMALL);
    }

    /**
     * The dead icon is fitted by its longer side to 30 pixels and centred in a 30 by 32 cell: a 60
     * by 40 icon gets scale 0.5, is drawn 30 by 20, and gets offsets 0 and 6.
     */
    private void loadIcons() {
        deadIcon = resources.getTexture("images/altitude_ui_images/scoreboard/dead.png");
        if (deadIcon.getWidth() > deadIcon.getHeight()) {
            iconScale = 30.0F / deadIcon.getWidth();
        } else {
            iconScale = 30.0F / deadIcon.getHeight();
        }

        iconOffsetX = (int) ((30.0F - deadIcon.getWidth() * iconScale) / 2.0F);
        iconOffsetY = (int) ((32.0F - deadIcon.getHeight() * iconScale) / 2.0F);
        friendIcon = resources.getTexture("images/altitude_ui_images/scoreboard/friend.png");
        mutedIcon = resources.getTexture("images/altitude_ui_images/scoreboard/muted.png");

        // Rank icons all share rankScale from computeIconScale and differ only in their centring
        // offsets.
        for (int i = 0; i < LevelTable.levels.size(); ++i) {
            ExperienceLevel rank = (ExperienceLevel) LevelTable.levels.get(i);
            rankIcons[i] = resources.getTexture("images/player_ranks/tiny/" + rank.getIconName() + ".png");
            rankIconX[i] = (int) ((30.0F - rankIcons[i].getWidth() * rankScale) / 2.0F);
            rankIconY[i] = (int) ((32.0F - rankIcons[i].getHeight() * rankScale) / 2.0F);
        }

        // statScale makes the reference perk icon 26 pixels wide; every perk icon is drawn with
        // the same factor.
        statScale = 26.0F / Catalog.getIcon(resources, Catalog.REFERENCE_PERK).getWidth();
    }

    /**
     * Team rows are placed at y 0, -32, -64 and so on per column, then everything is shifted by
     * -bottom. Example: two teams, the first with 3 players and the second with 1, and spectators
     * fitting one line. The first column gets 0, -32, -64, top becomes -96, and the spectator line
     * sits at -96. The +96 shift gives team rows 96, 64, 32, spectators 0, and a height of 128.
     */
    public void setPlayers(List players) {
        sortedEntries.clear();
        sortedEntries.addAll(players);
        Collections.sort(sortedEntries, playerComparator);
        // Pools the previous layout's rows before any obtainRow call; otherwise the old rows would
        // stay in every category list next to the new ones.
        recycleRows();
        int[] teamOffsetX = new int[teams.length];
        int[] teamOffsetY = new int[teams.length];
        int offsetX = 0;
        int offsetY = 0;
        // top starts one band below 0, so the team area keeps one 32-pixel band even with no team
        // players. In stacked mode top is replaced by offsetY, which stays 0 in that case.
        int top = -32;
        int col = lastOffset;
        int bottom = 0;
        int i;
        for (i = 0; i < teams.length; ++i) {
            // Column i starts at x = i * (448 + columnGap).
            teamOffsetX[i] = i * 448 + columnGap * i;
            teamOffsetY[i] = 0;
        }

        Iterator playerIterator = sortedEntries.iterator();

        int spectatorX;
        while (playerIterator.hasNext()) {
            PlayerSlot player = (PlayerSlot) playerIterator.next();
            TextLine row = obtainRow(player);
            if (!player.getPlayer().getTeam().equals(Team.SPECTATOR)) {
                // A team not given to setTeams gives index -1, and its row is not moved.
                spectatorX = ArrayUtil.indexOf(player.getPlayer().getTeam(), teams);
                if (spectatorX >= 0) {
                    // In stacked mode every team row goes into one shared column in sorted order;
                    // teamOffsetY still advances, but top is overwritten by offsetY after the
                    // loop.
                    if (stacked) {
                        row.movePos(offsetX, offsetY);
                        offsetY -= 32;
                    } else {
                        row.movePos(teamOffsetX[spectatorX], teamOffsetY[spectatorX]);
                    }

                    teamOffsetY[spectatorX] -= 32;
                    if (teamOffsetY[spectatorX] < top) {
                        top = teamOffsetY[spectatorX];
                    }
                }
            }
        }

        if (stacked) {
            top = offsetY;
        }

        // Spectators start in the band just below the tallest column.
        bottom = top;
        scrollOffset = top;
        headerText.setLength(0);
        headerText.append("Spectators(");
        headerText.append(Integer.toString(spectatorRows.size()));
        headerText.append(") : ");
        // The header takes the start of the first spectator line, so col begins after its width.
        headerWidth = font.getStringWidth(headerText);
        col = headerWidth;
        int cw = contentWidth();

        int k;
        for (spectatorX = 0; spectatorX < spectatorRows.size(); ++spectatorX) {
            TextLine row = (TextLine) spectatorRows.get(spectatorX);
            // Each spectator takes its 32-pixel icon cell plus its text width. A row that does not
            // fit wraps to col 0 one band lower, and a row wider than cw is still placed there.
            k = 32 + row.getWidth();
            if (col + k > cw) {
                col = 0;
                bottom -= 32;
            }

            row.movePos(col, bottom);
            col += k;
        }

        // This leaves top - bottom, which is the header's y after the shift below.
        scrollOffset -= bottom;

        // Shifting by -bottom puts the lowest spectator line at y 0 and every other row above it.
        for (spectatorX = 0; spectatorX < allRows.size(); ++spectatorX) {
            TextLine row = (TextLine) allRows.get(spectatorX);
            row.movePos(row.getPos().x, row.getPos().y - bottom);
        }

        // Visibility is judged against the widget size from before the setSize below.
        updateVisibility();
        computePreferredSize();
        preferredSize.height = -bottom + 32;
        setSize(preferredSize);
    }

    /**
     * Side by side, two teams with a gap of 16 give 448 * 2 + 16 = 912; stacked is always one
     * column wide.
     */
    private int contentWidth() {
        return stacked ? 448 : 448 * teams.length + columnGap * (teams.length - 1);
    }

    /**
     * A spectator row is rendered only if it starts within the widget width. A team row is
     * rendered only at y 32 or above, which leaves the band at y 0 to the header and spectators.
     * onEvent hit-tests only rendered rows.
     */
    private void updateVisibility() {
        Iterator rowIterator = allRows.iterator();

        while (rowIterator.hasNext()) {
            TextLine row = (TextLine) rowIterator.next();
            if (row.getPlayer().getPlayer().getTeam().equals(Team.SPECTATOR)) {
                if (row.getPos().x > size.width) {
                    row.setRenderable(false);
                } else {
                    row.setRenderable(true);
                }
            } else if (row.getPos().y < 32) {
                row.setRenderable(false);
            } else {
                row.setRenderable(true);
            }
        }

    }

    /**
     * Takes the most recently pooled row or makes a new one. A team row goes to its team list and
     * teamRows only if setTeams registered the team; a spectator row goes to spectatorRows. Every
     * row enters allRows, rowByPlayer and its rank list. Muted takes precedence over friend.
     */
    private TextLine obtainRow(PlayerSlot player) {
        TextLine row = null;
        if (pooledRows.size() > 0) {
            row = (TextLine) pooledRows.remove(pooledRows.size() - 1);
        } else {
            row = new TextLine(180, font);
        }
        row.setPlayer(player);
        List entries = (List) rowsByTeam.get(player.getPlayer().getTeam());
        if (entries != null) {
            entries.add(row);
            teamRows.add(row);
        } else if (player.getPlayer().getTeam().equals(Team.SPECTATOR)) {
            spectatorRows.add(row);
        }

        rowByPlayer.put(player, row);
        allRows.add(row);
        if (game.isPlayerMuted(player)) {
            mutedRows.add(row);
        } else if (game.getGameState().getSession() != null && game.getGameState().getSession().getFriendHandler() != null && game.getGameState().getSession().getFriendHandler().getPlayerMap().containsKey(player.getPlayer().getProfile().getVaporId())) {
            friendRows.add(row);
        }

        ExperienceLevel rank = player.getPlayer().getLevel();
        ((List) rowsByRank.get(rank)).add(row);

        // a living player shows the loadout of its entity, otherwise the chosen one
        Selection sel = player.getTarget() != null && player.getTarget().isAlive() ? player.getTarget().getLoadout() : player.getPlayer().getSelection();
        // The three perk slots of the selection become the icons drawn by drawFirstIcon,
        // drawSecondIcon and drawThirdIcon.
        row.setIcons(Catalog.getIcon(resources, sel.getRedPerkItem()), Catalog.getIcon(resources, sel.getGreenPerkItem()), Catalog.getIcon(resources, sel.getBluePerkItem()));
        return row;
    }

    /**
     * Keyed lists are emptied rather than removed, so the team and rank keys survive for the next
     * layout.
     */
    private void recycleRows() {
        pooledRows.addAll(rowByPlayer.values());
        rowByPlayer.clear();
        mutedRows.clear();
        friendRows.clear();
        allRows.clear();
        spectatorRows.clear();
        teamRows.clear();
        Iterator listIterator = rowsByTeam.values().iterator();

        while (listIterator.hasNext()) {
            List entries = (List) listIterator.next();
            entries.clear();
        }

        listIterator = rowsByRank.values().iterator();

        while (listIterator.hasNext()) {
            List entries = (List) listIterator.next();
            entries.clear();
        }

    }

    /**
     * Replaces all per-team lists. Rows filed under the old teams stay in allRows and teamRows
     * until the next setPlayers. It then announces the new preferred width.
     */
    public void setTeams(Team... in) {
        teams = in;
        rowsByTeam.clear();
        Team[] teamArray = in;
        int length = in.length;

        for (int i = 0; i < length; ++i) {
            Team id = teamArray[i];
            rowsByTeam.put(id, new ArrayList());
        }

        computePreferredSize();
        notifyChange(ChangeType.PREFERRED_SIZE, true, true);
    }

    /**
     * Changes no layout; render highlights this player's row only if the current layout has one.
     */
    public void setSelectedPlayer(PlayerSlot player) {
        selectedPlayer = player;
    }

    /**
     * Width stays zero until setTeams; the height is left as setPlayers set it.
     */
    @Override
    protected void computePreferredSize() {
        preferredSize.setSize(0, preferredSize.height);
        if (teams == null) {
            return;
        }
        preferredSize.width = contentWidth();
    }

    /**
     * Rejects null, the current player, players with no player record or profile, and profiles
     * whose id equals PlayerSlot.EMPTY_ID; those get no menu items and no click handling.
     */
    boolean isSelectable(PlayerSlot player) {
        return player != null && !player.equals(game.getCurrentPlayer()) && player.getPlayer() != null && player.getPlayer().getProfile() != null && !player.getPlayer().getProfile().getVaporId().equals(PlayerSlot.EMPTY_ID);
    }

    /**
     * Acts only on an unconsumed press with a non-negative code inside the widget. The first
     * rendered, selectable row under the pointer opens the menu, using the same hit areas as
     * drawHighlight.
     */
    @Override
    public void onEvent(PointerEvent event) {
        if (event.isConsumed()) {
            return;
        }
        super.onEvent(event);
        if (event.getCode() >= 0 && event.isPressed() && RectHitTest.contains(0, 0, size.width, size.height, mouseX, mouseY)) {
            for (int i = 0; i < allRows.size(); ++i) {
                TextLine row = (TextLine) allRows.get(i);
                if (row.isRenderable() && isSelectable(row.getPlayer())) {
                    if (row.getPlayer().getPlayer().getTeam() == Team.SPECTATOR) {
                        if (RectHitTest.contains(row.getPos().x, row.getPos().y, 32 + row.getWidth(), 32, mouseX, mouseY)) {
                            openMenu(row);
                            return;
                        }
                    } else if (RectHitTest.contains(row.getPos().x, row.getPos().y, 448, 32, mouseX, mouseY)) {
                        openMenu(row);
                        return;
                    }
                }
            }
            return;
        }
    }

    /**
     * Rebuilds the menu items and listener for this player, then places the menu at the pointer in
     * absolute coordinates.
     */
    private void openMenu(TextLine row) {
        PlayerSlot player = row.getPlayer();
        menu.setItems(buildMenuItems(row.getPlayer()));
        menu.setListener(new PlayerMenuListener(this, player));
        menu.setPosition(getAbsolutePosition().x + mouseX, getAbsolutePosition().y + mouseY);
        menu.resetHeader();
    }

    /**
     * Returns an empty array for a player isSelectable rejects. Otherwise the items run: Close,
     * mute or unmute, then either whisper plus remove friend or add as friend, each naming the
     * nickname. The friend test matches obtainRow's.
     */
    String[] buildMenuItems(PlayerSlot player) {
        List items = new ArrayList();
        if (!isSelectable(player)) {
            return new String[0];
        }
        items.add("Close");
        if (game.isPlayerMuted(player)) {
            items.add("Unmute player `" + player.getPlayer().getProfile().getNickName() + "'");
        } else {
            items.add("Mute player `" + player.getPlayer().getProfile().getNickName() + "'");
        }
        if (game.getGameState().getSession() != null && game.getGameState().getSession().getFriendHandler() != null && game.getGameState().getSession().getFriendHandler().getPlayerMap().containsKey(player.getPlayer().getProfile().getVaporId())) {
            items.add("Whisper `" + player.getPlayer().getProfile().getNickName() + "'");
            items.add("Remove friend `" + player.getPlayer().getProfile().getNickName() + "'");
        } else {
            items.add("Add as friend `" + player.getPlayer().getProfile().getNickName() + "'");
        }
        setSize(getSize());
        return (String[]) items.toArray(new String[items.size()]);
    }

    @Override
    protected void onChildChange(Widget widget, ChangeType type) {
        super.onChildChange(widget, type);
        if (type == ChangeType.VISIBILITY) {
            menu.setHidden(true);
        }
    }

    /**
     * Takes the largest width and the largest height over all rank icons, possibly from different
     * icons, and keeps the smaller of 30 / width and 30 / height. Maxima of 15 by 10 give 2.0 and
     * 3.0, so the scale is 2.0 and every icon fits a 30-pixel box.
     */
    private void computeIconScale() {
        Dimension maxSize = new Dimension();
        for (int i = 0; i < LevelTable.levels.size(); i++) {
            ExperienceLevel rank = (ExperienceLevel) LevelTable.levels.get(i);
            ImageRegion icon = resources.getTexture("images/player_ranks/tiny/" + rank.getIconName() + ".png");
            if (icon.getWidth() > maxSize.width) {
                maxSize.width = icon.getWidth();
            }
            if (icon.getHeight() > maxSize.height) {
                maxSize.height = icon.getHeight();
            }
        }
        float scaleX = 30.0F / maxSize.width;
        float scaleY = 30.0F / maxSize.height;
        rankScale = scaleX;
        if (scaleY < rankScale) {
            rankScale = scaleY;
        }
    }

    @Override
    public int getLayoutWeight() {
        return 32;
    }

    /**
     * Only stores the flag; it applies from the next setPlayers or size computation.
     */
    public void setStacked(boolean b) {
        stacked = b;
    }
}
