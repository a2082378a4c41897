/*
 * Shows the current player's profile stats in a draggable window: time played, level with an
 * experience bar, total experience, and a kills, deaths and ratio row per plane type. The
 * constructor builds the widgets (layoutTitleBar), positions them (createChildren), fills them
 * (refresh) and then sizes the window. update calls refresh on every 30th call, and each refresh
 * repositions everything again because new text can change widget heights.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Panel describing player profile stats
 */
public class StatsPanel extends UiWindow {
    /**
     * countFormat groups thousands and keeps up to two decimals, so 1234567 prints as "1,234,567".
     * decimalFormat always prints two decimals and no required integer digit, so 0.5 prints as
     * ".50".
     */
    public static final DecimalFormat countFormat;
    public static final DecimalFormat decimalFormat;

    static {
        countFormat = new DecimalFormat("###,###,###,###.##");
        decimalFormat = new DecimalFormat("###,###.00");
    }

    private Game client;
    private ElementFactory contents;
    private TextPanel timePlayedLabel;
    private TextPanel timePlayedValue;
    private TextBox separatorA;
    private TextPanel levelValue;
    private ExperienceBar planeTableWidget;
    private TextBox separatorB;
    private TextPanel experienceLabel;
    private TextPanel experienceValue;
    private TextBox separatorC;
    private TextPanel planeStatsLabel;
    private TextPanel killsLabel;
    private TextPanel deathsLabel;
    private TextPanel ratioLabel;
    /**
     * One KillDeathPanel per plane type, in catalog order; createChildren needs at least one.
     */
    private ArrayList planeRows = new ArrayList();
    /**
     * The title is rebuilt only when a player with a different session id appears.
     */
    private PlayerProfile lastPlayer;
    private int refreshCounter;

    public StatsPanel(Game client) {
        super(null, "");
        setMinimumSize(getDecorationSize());
        this.client = client;
        layoutTitleBar();
        createChildren();
        refresh();
        setSize(getPreferredSize());
    }

    /**
     * Stacks the widgets downward from y 0, with each y being the previous y plus the previous
     * height. The plane rows come first, in reverse list order, at x 100, where the value column
     * starts; labels sit at x 0. The three column headers go beneath the rows, offset from x 100
     * by entries 1 to 3 of the first row's getValues().
     */
    private void createChildren() {
        int base = 100;
        int columnX = base;
        int rowY = 0;
        for (int idx = planeRows.size() - 1; idx >= 0; idx--) {
            ((KillDeathPanel) planeRows.get(idx)).setPosition(columnX, rowY);
            rowY += ((KillDeathPanel) planeRows.get(idx)).getHeight();
        }
        int killsX = base + ((KillDeathPanel) planeRows.get(0)).getValues()[1];
        killsLabel.setPosition(killsX, rowY);
        killsLabel.setSize(((KillDeathPanel) planeRows.get(0)).getNumberWidth(), killsLabel.getPreferredSize().height);
        killsLabel.setPreferredSize(killsLabel.getSize());
        int deathsX = base + ((KillDeathPanel) planeRows.get(0)).getValues()[2];
        deathsLabel.setPosition(deathsX, rowY);
        deathsLabel.setSize(((KillDeathPanel) planeRows.get(0)).getNumberWidth(), deathsLabel.getPreferredSize().height);
        deathsLabel.setPreferredSize(deathsLabel.getSize());
        int ratioX = base + ((KillDeathPanel) planeRows.get(0)).getValues()[3];
        ratioLabel.setPosition(ratioX, rowY);
        ratioLabel.setSize(((KillDeathPanel) planeRows.get(0)).getNumberWidth(), ratioLabel.getPreferredSize().height);
        ratioLabel.setPreferredSize(ratioLabel.getSize());
        int zeroX = 0;
        int planeStatsY = rowY + deathsLabel.getHeight();
        planeStatsLabel.setPosition(zeroX, planeStatsY);
        int separatorAY = planeStatsY + planeStatsLabel.getHeight();
        // Each separator has 5 px above and below it: a label at y 200 with height 20 puts
        // separatorA at 225, and with its 2 px height the next widget starts at 232.
        separatorAY += 5;
        separatorA.setPosition(0, separatorAY);
        int levelY = separatorAY + (separatorA.getHeight() + 5);
        experienceValue.setPosition(base, levelY);
        int zeroY = 0;
        int experienceY = levelY + experienceValue.getHeight();
        experienceLabel.setPosition(zeroY, experienceY);
        int separatorBY = experienceY + experienceLabel.getHeight();
        separatorBY += 5;
        separatorB.setPosition(0, separatorBY);
        int planeTableY = separatorBY + (separatorB.getHeight() + 5);
        planeTableWidget.setPosition(base, planeTableY);
        int zero2 = 0;
        int separatorCY = planeTableY + planeTableWidget.getHeight();
        levelValue.setPosition(zero2, separatorCY);
        int ratioTotalY = separatorCY + levelValue.getHeight();
        ratioTotalY += 5;
        separatorC.setPosition(0, ratioTotalY);
        int valueY = ratioTotalY + (separatorC.getHeight() + 5);
        timePlayedValue.setPosition(base, valueY);
        int zero3 = 0;
        int lastY = valueY + timePlayedValue.getHeight();
        timePlayedLabel.setPosition(zero3, lastY);
    }

    /**
     * On every resize, the content fills the client area and the three separators stretch to the
     * content's preferred width at 2 px high.
     */
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        if (contents == null) {
            return; // Not fully initialized yet.
        }

        contents.setSize(getClientSize());
        separatorA.setSize(contents.getPreferredSize().width, 2);
        separatorB.setSize(contents.getPreferredSize().width, 2);
        separatorC.setSize(contents.getPreferredSize().width, 2);
    }

    /**
     * Creates the content container and adds every widget to it; positions are left to
     * createChildren.
     */
    private void layoutTitleBar() {
        setDragEnabled(true);
        setFocusable(true);

        contents = new ElementFactory();
        contents.setStyle(ServiceLocator.getDefaultColumns(), ServiceLocator.getDefaultRows());
        contents.addChild(ServiceLocator.getDefaultPadding(), new LayoutLevels(1, 1, 5));
        addChild(contents);
        FontRenderer titleFont = this.client.getResources().loadData(FontType.TITLE);
        timePlayedLabel = new TextPanel("Time played", titleFont, RgbaColor.GOLD);
        timePlayedLabel.setFocusable(false);
        contents.addChild(timePlayedLabel);
        timePlayedValue = new TextPanel();
        timePlayedValue.setFocusable(false);
        contents.addChild(timePlayedValue);
        levelValue = new TextPanel("Level", titleFont, RgbaColor.GOLD);
        levelValue.setFocusable(false);
        contents.addChild(levelValue);
        planeTableWidget = new ExperienceBar(this.client);
        planeTableWidget.setSize(250, 120);
        contents.addChild(planeTableWidget);
        experienceLabel = new TextPanel("Total Experience", titleFont, RgbaColor.GOLD);
        experienceLabel.setFocusable(false);
        contents.addChild(experienceLabel);
        experienceValue = new TextPanel();
        experienceValue.setFocusable(false);
        contents.addChild(experienceValue);
        planeStatsLabel = new TextPanel("Plane Stats", titleFont, RgbaColor.GOLD);
        planeStatsLabel.setFocusable(false);
        contents.addChild(planeStatsLabel);
        killsLabel = new TextPanel("Kills");
        killsLabel.setFocusable(false);
        killsLabel.setAlignment(Alignment.RIGHT);
        contents.addChild(killsLabel);
        deathsLabel = new TextPanel("Deaths");
        deathsLabel.setFocusable(false);
        deathsLabel.setAlignment(Alignment.RIGHT);
        contents.addChild(deathsLabel);
        ratioLabel = new TextPanel("Ratio");
        ratioLabel.setFocusable(false);
        ratioLabel.setAlignment(Alignment.RIGHT);
        contents.addChild(ratioLabel);

        // Holds the element-wise maximum of all rows' getValues(), so rows may return at most four
        // values. Every row then receives the same array, so the columns line up across rows.
        int[] maxValues = new int[4];
        java.util.List list = (List) Catalog.byType.get(TrophyType.PLANE);
        KillDeathPanel row;
        for (int i = 0; i < list.size(); i++) {
            PlaneType planeType = (PlaneType) Catalog.planeTypes.get(list.get(i));
            row = new KillDeathPanel(client, planeType);
            planeRows.add(row);
            contents.addChild(row);
            int[] rowValues = row.getValues();
            for (int i1 = 0; i1 < rowValues.length; i1++) {
                if (rowValues[i1] > maxValues[i1]) {
                    maxValues[i1] = rowValues[i1];
                }
            }
        }
        for (int i = 0; i < planeRows.size(); i++) {
            ((KillDeathPanel) planeRows.get(i)).setValues(maxValues);
            ((KillDeathPanel) planeRows.get(i)).setSize(((KillDeathPanel) planeRows.get(i)).getPreferredSize());
        }

        // A single border instance is shared by all three separators.
        StateImageBorder border = new StateImageBorder(new RgbaColor(0.5F, 0.0F, 0.0F, 1.0F));
        separatorA = new TextBox(null);
        separatorA.addChild(border, new LayoutLevels(0, 0, 0));
        separatorB = new TextBox(null);
        separatorB.addChild(border, new LayoutLevels(0, 0, 0));
        separatorC = new TextBox(null);
        separatorC.addChild(border, new LayoutLevels(0, 0, 0));
        // These are placeholder sizes; setSize widens the separators once contents exists.
        separatorA.setSize(10, 2);
        separatorB.setSize(10, 2);
        separatorC.setSize(10, 2);

        contents.addChild(separatorA);
        contents.addChild(separatorB);
        contents.addChild(separatorC);
    }

    @Override
    public void update() {
        super.update();
        // Refreshes on every 30th call, since the counter resets to 0 each time it reaches 30.
        refreshCounter++;
        if (refreshCounter >= 30) {
            refreshCounter = 0;
            refresh();
        }
    }

    /**
     * Uses the session's player when the session is ready. Otherwise it builds an "Unknown"
     * placeholder only if no player was shown before, so player stays null and the old title is
     * kept.
     */
    private void refresh() {
        PlayerProfile player = null;
        if ((client.getSession() != null) && (client.getSession().getSession() != null) && client.getSession().getSession().isReady()) {
            player = client.getSession().getSession().getState();
        } else if (lastPlayer == null) {
            player = new PlayerProfile();
            player.setUsername("Unknown");
            player.setNickName("Unknown");
            player.setVaporId(PlayerSlot.EMPTY_ID);
        }
        // The possessive adds "s" unless the name ends in "s": "Ace" gives "Ace's stats" and
        // "Pilots" gives "Pilots' stats".
        if ((lastPlayer == null) || ((player != null) && !Comparisons.equalNullSafe(player.getSessionId(), lastPlayer.getSessionId()))) {
            lastPlayer = player;
            StringBuilder builder = new StringBuilder(lastPlayer.getUsername()).append("'");
            if (!lastPlayer.getUsername().endsWith("s")) {
                builder.append("s");
            }
            builder.append(" stats");
            setTitle(builder.toString());
        }
        long playTime = 0;
        if (client.getSession() != null) {
            playTime = client.getSession().getUser().getTotalPlayTimeMillis();
        }
        int experience = 0;
        if (client.getLevelState() != null) {
            // the stat is kept in minutes
            long statsPlayTime = client.getLevelState().getStat(StatKey.MINUTES_PLAYED).getValue() * 60000L;
            if (statsPlayTime > playTime) {
                playTime = statsPlayTime;
            }
            experience = client.getLevelState().getStat(StatKey.EXPERIENCE).getValue();
        }
        String timeText = TimeFormatter.formatElapsed(playTime, true);
        // A null or empty formatted time is replaced with "0 seconds".
        if ((timeText == null) || timeText.equals("")) {
            timeText = "0 seconds";
        }
        timePlayedValue.setText(timeText);
        planeTableWidget.updateLevel();
        experienceValue.setText(countFormat.format(experience));
        for (int i1 = 0; i1 < planeRows.size(); i1++) {
            ((KillDeathPanel) planeRows.get(i1)).updateStats();
        }
        // Lays the widgets out again because the new texts may have changed their heights.
        createChildren();
    }
}
