/*
 * Builds one challenge row: a gold progress bar, a label with the challenge name, and a tooltip
 * shown while the row has focus. The constructor must call createComponents before initLayout.
 * buildDescription runs inside initLayout and checks whether the challenge's unlockable is
 * unlocked; if it is not, it loads the lock icon and disables the row. layoutChildren then paints
 * that icon over the bar. The last setSize call in the constructor moves both children again,
 * putting the bar at the left edge and the label after it.
 */
package unnamed;

import java.util.ArrayList;

public class ChallengeWidget extends ElementFactory {
   private ProjectResources renderer;
   private Challenge challenge;
   private String progressText;
   private TextPanel progressBar;
   private ProgressBarWidget border;
   private Game game;
   private Unlockable perk;
   private ImageRegion lockIcon;

   public ChallengeWidget(Game g, Challenge challenge, String progressText) {
      this.game = g;
      this.renderer = g.getResources();
      this.challenge = challenge;
      this.progressText = progressText;
      this.animator.reset(TimeUnits.framesFromSeconds(0.0F));
      this.setFocusable(true);
      this.createComponents();
      this.initLayout();
      this.setSize(this.getPreferredSize());
   }

   @Override
   protected void layoutChildren(float laps) {
      // lockIcon is non-null only when buildDescription found the unlockable still locked.
      if(this.lockIcon != null) {
         GlDraw.setColor(RgbaColor.WHITE);
         // Centres the icon on the bar. For the 75-wide bar and a 15-wide icon, x = bar x + (75 -
         // 15) / 2 = bar x + 30.
         int x = this.border.getPosition().x + (this.border.getWidth() - this.lockIcon.getWidth()) / 2;
         int y = this.border.getPosition().y + (this.border.getHeight() - this.lockIcon.getHeight()) / 2;
         this.lockIcon.drawAligned(x, y, 36);
      }

   }

   private void initLayout() {
      FontRenderer font1 = this.renderer.loadData(FontType.TOOLTIP);
      // The description is computed during this call, so perk, lockIcon and the enabled state are
      // all set here.
      this.showTooltip(this.buildDescription(), false, this, UiEventType.FOCUSED);
      this.getTooltip().setTextStyle(font1);
      this.getTooltip().setContent(RgbaColor.WHITE);
      this.getTooltip().setMaxWidth(350);
      this.getTooltip().getBody().layoutVisible();
      this.getTooltip().getBody().setPadding(ServiceLocator.getPaddingX(), ServiceLocator.getPaddingY());
      this.getTooltip().layout();
      this.getTooltip().setGap(40);
      this.getTooltip().getContainer().setSizePolicy(Alignment.RIGHT);
   }

   private String buildDescription() {
      StringBuilder dialogText = new StringBuilder();
      // Looks up the unlockable by challenge type. A locked challenge shows only the required
      // level, not its description, progress and reward.
      this.perk = (Unlockable)Catalog.unlockables.get(this.challenge.getType());
      if(this.game.getUnlocks().isUnlocked(this.perk)) {
         dialogText.append(this.challenge.getDescription());
         dialogText.append("\n\n");
         // The progress line is left out when the constructor got a null progress text.
         if(this.progressText != null) {
            dialogText.append("Progress: " + this.progressText);
            dialogText.append("\n\n");
         }

         dialogText.append("Reward: ");
         dialogText.append(Integer.toString(this.challenge.getPoints()));
         dialogText.append(" XP");
      } else {
         this.lockIcon = this.renderer.getTexture("images/altitude_ui_images/server_list/lock_tiny.png");
         dialogText.append("Unlocked at level ").append(this.perk.getLevel());
         this.setEnabled(false);
      }

      return dialogText.toString();
   }

   @Override
   protected void setMouseOver(boolean value) {
      super.setMouseOver(value);
      // Takes focus when hovered, because the tooltip is attached to the FOCUSED event.
      if(value && !this.isFocused()) {
         this.requestFocus();
      }

   }

   private void createComponents() {
      // Works on copies of the shared cell and spec lists. Both lists need at least three entries,
      // because index 2 is read from each.
      ArrayList l2 = new ArrayList(ServiceLocator.getCellList());
      ArrayList s2 = new ArrayList(ServiceLocator.getCellSpecs());
      this.addChildren(l2, s2);
      // The third default cell is replaced by a transparent StateColorBorder that uses a clone of
      // the third layout spec.
      this.removeChild((LayoutContainer)l2.get(2));
      this.addChild(new StateColorBorder(3, 11, 3, 11, RgbaColor.TRANSPARENT), ((LayoutLevels)s2.get(2)).clone());
      this.progressBar = new TextPanel(this.challenge.getName(), ServiceLocator.getBodyFont(), ServiceLocator.getTextColor());
      this.addChild(this.progressBar);
      this.progressBar.setWrapping(false);
      this.progressBar.setSize(this.progressBar.getPreferredSize());
      this.border = new ProgressBarWidget(this.renderer, 0.0F, "images/challenge_bar_border/", RgbaColor.GOLD);
      this.addChild(this.border);
      this.border.setBorder(4, 3, 4, 3);
      // The 75 width set here is the same offset setSize uses to place the label after the bar.
      this.border.setSize(75, 24);
      this.border.setPreferredSize(this.border.getSize());
      this.border.setPosition(this.progressBar.getWidth() + ServiceLocator.getSpacing(), 0);
   }

   @Override
   public void setSize(int width, int height) {
      super.setSize(width, height);
      // border is null until createComponents has built the children, so any earlier call only
      // resizes.
      if(this.border != null) {
         // The label starts right of the 75-wide bar plus spacing and is centred vertically. A
         // 24-high row with a 14-high label gets y = (24 - 14) / 2 = 5.
         this.progressBar.setPosition(75 + ServiceLocator.getSpacing(), (this.getSize().height - this.progressBar.getHeight()) / 2);
         this.border.setPosition(0, 0);
      }
   }

   public void updateProgress(float perc) {
      // Forwards perc to the bar, which was created with the value 0.0.
      this.border.setValue(perc);
   }
}
