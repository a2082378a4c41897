package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DemoBuyNowPanel
extends UiWindow {
    Game game;
    private ProjectResources theme2;
    RegisterAltitudePanel parentScreen;
    private ElementFactory panel;
    private TabPanel titleLabel2;
    private DualRowPanel availablePerksList;
    private DualRowPanel lockedPerksList;
    private TabPanel footerLabel;
    TextInputField buyNowButton;
    private TextInputField enterKeyButton;
    private TextInputField playDemoButton;
    private ElementFactory buttonRow;

    public DemoBuyNowPanel(UiWindow parent, Game game) {
        super(parent);
        this.game = game;
        theme2 = game.getResources();
        this.reset(true);
        this.setModal(true);
        this.setZOrder(21474806);
        this.buildContent();
        this.createChildren();
        this.layoutTitleBar();
    }

    @Override
    public void setVisible(boolean bl) {
        // Hiding the dialog also resets the parent screen. Use setVisibleInternal to skip that
        // reset.
        super.setVisible(bl);
        if (parentScreen != null && !bl) {
            parentScreen.reset();
        }
    }

    void setVisibleInternal(boolean bl) {
        super.setVisible(bl);
    }

    private void createChildren() {
        buyNowButton.setListener(new ClickDialogHandler(this));
        enterKeyButton.setListener(new EnterKeyHandler(this));
        playDemoButton.setListener(new PlayDemoListener(this));
    }

    private void layoutTitleBar() {
        int n = 0;
        // Stacks elements upward from 20 px above the client bottom: title, available perks,
        // footer, locked perks, then buttons. Each list overlaps the element below it by 6 px.
        int n2 = this.getClientSize().height - 20;
        int n3 = 100;
        int n4 = n2 - titleLabel2.getHeight();
        titleLabel2.setPosition(n3, n4);
        int n5 = 0;
        int n6 = n4 - (availablePerksList.getHeight() - 6);
        availablePerksList.setPosition(n5, n6);
        int n7 = 100;
        int n8 = n6 - (ServiceLocator.getPadding() * 2 + footerLabel.getHeight());
        footerLabel.setPosition(n7, n8);
        int n9 = 0;
        int n10 = n8 - (lockedPerksList.getHeight() - 6);
        lockedPerksList.setPosition(n9, n10);
        // Centres the button row horizontally within the client area.
        int n11 = (this.getClientSize().width - buttonRow.getWidth()) / 2;
        int n12 = n10 - (ServiceLocator.getPadding() + buttonRow.getHeight());
        buttonRow.setPosition(n11, n12);
    }

    private void buildContent() {
        TextureUvs tile = ImageLoader.load("images/death_messages/buy_now_frame/", theme2);
        NinePatchStyle buttonStyle = new NinePatchStyle(tile, new Insets(13, 10, 10, 10));
        StateImageBorder stateImageBorder = new StateImageBorder(new RgbaColor(-13343055));
        panel = new ElementFactory();
        this.addChild(panel);
        // Pairs the framed style with a solid border; each LayoutLevels sits at the same index as the
        // element it belongs to.
        panel.addChildren(Arrays.asList(buttonStyle, stateImageBorder), Arrays.asList(new LayoutLevels(0, 2, 6), new LayoutLevels(1, 1, 1)));
        panel.setSize(this.getClientSize());
        ArrayList<Unlockable> arrayList = new ArrayList<Unlockable>(Catalog.ALL);
        Collections.sort(arrayList, new PerkComparator(this));
        ArrayList<Unlockable> availablePerks = new ArrayList<Unlockable>();
        ArrayList<Unlockable> lockedPerks = new ArrayList<Unlockable>();
        for (int i = 0; i < arrayList.size(); ++i) {
            Unlockable unlockable = arrayList.get(i);
            // Skips unlockables of level 0 or below and the planes themselves.
            if (unlockable.getLevel() <= 0 || Catalog.planeTypes.get(unlockable) != null) continue;
            List<Unlockable> list = Catalog.byType.get(TrophyType.PERK_RED);
            List<Unlockable> list2 = Catalog.byType.get(TrophyType.PERK_GREEN);
            List<Unlockable> list3 = Catalog.byType.get(TrophyType.PERK_BLUE);
            // Only red, green and blue perk types are listed; every other unlockable is skipped.
            if (!list.contains(unlockable) && !list2.contains(unlockable) && !list3.contains(unlockable)) continue;
            // Perks the demo may use go to the available list; the rest go to the locked list.
            if (Catalog.isAlwaysAvailable(unlockable)) {
                availablePerks.add(unlockable);
                continue;
            }
            lockedPerks.add(unlockable);
        }
        availablePerksList = new DualRowPanel(game, availablePerks);
        panel.addChild(availablePerksList);
        availablePerksList.setSize(panel.getSize().width, availablePerksList.getPreferredSize().height);
        lockedPerksList = new DualRowPanel(game, lockedPerks);
        panel.addChild(lockedPerksList);
        lockedPerksList.setSize(panel.getSize().width, lockedPerksList.getPreferredSize().height);
        availablePerksList.setPosition(0, lockedPerksList.getHeight());
        titleLabel2 = new TabPanel("You're playing the Demo, here's what you get:", game.getResources());
        panel.addChild(titleLabel2);
        footerLabel = new TabPanel("Buy Now to get all these goodies:", game.getResources());
        panel.addChild(footerLabel);
        buttonRow = new ElementFactory();
        panel.addChild(buttonRow);
        int n = 0;
        int n2 = 0;
        buyNowButton = new TextInputField("", ServiceLocator.getOutput());
        TextPanel textPanel = new TextPanel("Buy Now", game.getResources().loadData(FontType.SMALL), RgbaColor.WHITE);
        buyNowButton.addChild(textPanel);
        buyNowButton.setSize(buyNowButton.getPreferredSize());
        // Centres the label on the button, then moves it 3 px lower; the other two buttons repeat
        // this.
        textPanel.setPosition((buyNowButton.getSize().width - textPanel.getWidth()) / 2, (buyNowButton.getSize().height - textPanel.getHeight()) / 2 + 3);
        buttonRow.addChild(buyNowButton);
        // n is the running x offset: each button starts one padding past the right edge of the
        // previous one.
        n += ServiceLocator.getPadding() + buyNowButton.getWidth();
        enterKeyButton = new TextInputField("", ServiceLocator.getOutput());
        enterKeyButton.setPosition(n, n2);
        TextPanel textPanel2 = new TextPanel("Enter Key", game.getResources().loadData(FontType.SMALL), RgbaColor.WHITE);
        enterKeyButton.addChild(textPanel2);
        enterKeyButton.setSize(enterKeyButton.getPreferredSize());
        textPanel2.setPosition((enterKeyButton.getSize().width - textPanel2.getWidth()) / 2, (enterKeyButton.getSize().height - textPanel2.getHeight()) / 2 + 3);
        buttonRow.addChild(enterKeyButton);
        n += ServiceLocator.getPadding() + enterKeyButton.getWidth();
        playDemoButton = new TextInputField("", ServiceLocator.getOutput());
        playDemoButton.setPosition(n, n2);
        TextPanel textPanel3 = new TextPanel("Play Demo", game.getResources().loadData(FontType.SMALL), RgbaColor.WHITE);
        playDemoButton.addChild(textPanel3);
        playDemoButton.setSize(playDemoButton.getPreferredSize());
        textPanel3.setPosition((playDemoButton.getSize().width - textPanel3.getWidth()) / 2, (playDemoButton.getSize().height - textPanel3.getHeight()) / 2 + 3);
        buttonRow.addChild(playDemoButton);
        // Sized after all three buttons are added, so layoutTitleBar can centre the row by its
        // final width.
        buttonRow.setSize(buttonRow.getPreferredSize());
    }

    @Override
    public boolean requestFocus() {
        super.requestFocus();
        // Focus goes to the Buy Now button, and that call's result is returned.
        return buyNowButton.requestFocus();
    }
}
