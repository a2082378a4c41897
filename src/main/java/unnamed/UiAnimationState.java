/*
 * Holds per-element tick counters for UI animation. Setters load a counter, the is* queries test
 * for a positive value, and each tick() lowers every counter by one while frameCount counts up, so
 * an effect lasts as many ticks as it was loaded with. Counters keep falling below zero, which is
 * why they are tested with > 0. FULL_SCALE and HALF_SCALE are one second and half a second in
 * frames, rounded.
 */
package unnamed;

public class UiAnimationState {
   public static final int FULL_SCALE = Math.round(TimeUnits.framesFromSeconds(1.0F).getValue());
   public static final int HALF_SCALE = Math.round(TimeUnits.framesFromSeconds(0.5F).getValue());
   private int hoverTicks = 0;
   private int pressTicks = 0;
   private int focusTicks = 0;
   private int dragTicks;
   private int fadeTicks;
   private int scrollTicks = 0;
   private int scrollOffset;
   private int holdTicks;
   private int maxTicks;
   private int selectTicks = 0;
   private TeamMember selectedItem = null;
   private int totalSize;
   private int visibleSize;
   private MapBase viewport;
   private int pulseTicks;
   private int frameCount;

   public UiAnimationState() {
      this.holdTicks = 0;
      this.maxTicks = 0;
      this.frameCount = 0;
      this.dragTicks = 0;
      this.visibleSize = 0;
      this.fadeTicks = 0;
      this.pulseTicks = 0;
   }

   public boolean isHovered() {
      return this.hoverTicks > 0;
   }

   public void resetHover() {
      // Each hover restarts a half-second countdown instead of adding to it.
      this.hoverTicks = HALF_SCALE;
   }

   public boolean isPressed() {
      return this.pressTicks > 0;
   }

   public int getPressTicks() {
      return this.pressTicks;
   }

   public void setPressTicks(int ticks) {
      this.pressTicks = ticks;
   }

   public boolean isFocused() {
      return this.focusTicks > 0;
   }

   public int getFocusTicks() {
      return this.focusTicks;
   }

   public void setFocusTicks(int ticks) {
      this.focusTicks = ticks;
   }

   public void setDragTicks(int ticks) {
      this.dragTicks = ticks;
   }

   public boolean isDragging() {
      return this.dragTicks > 0;
   }

   public int getDragTicks() {
      return this.dragTicks;
   }

   /**
    * visibleSize also serves as the scroll countdown: tick() lowers it, and isScrolling holds
    * while it is positive.
    */
   public void setViewport(int scrollSize, int height, MapBase mapViewport) {
      this.totalSize = scrollSize;
      this.visibleSize = height;
      this.viewport = mapViewport;
   }

   public boolean isScrolling() {
      return this.visibleSize > 0;
   }

   public float getScrollFraction(float partialTicks) {
      // One minus the remaining ticks over totalSize, with partialTicks interpolating within the
      // current tick; for example, totalSize 20, visibleSize 5 and partial 0.5 give 1 - 4.5/20 =
      // 0.775.
      return 1.0F - (this.visibleSize - partialTicks) / this.totalSize;
   }

   public int getVisibleSize() {
      return this.visibleSize;
   }

   public int getTotalSize() {
      return this.totalSize;
   }

   public MapBase getViewport() {
      return this.viewport;
   }

   public void setPulseTicks(int ticks) {
      this.pulseTicks = ticks;
   }

   public boolean isPulsing() {
      return this.pulseTicks > 0;
   }

   public void setFadingTicks(boolean fadeIn) {
      // true restarts the fade at FULL_SCALE, and false ends it at once.
      this.fadeTicks = fadeIn?FULL_SCALE:0;
   }

   public boolean isFading() {
      return this.fadeTicks > 0;
   }

   public float getFadeProgress(float partialTicks) {
      // Remaining fade ticks over FULL_SCALE; for example, with FULL_SCALE 60, fadeTicks 30 and
      // partial 0.5, the result is 29.5/60, about 0.49.
      return ((float)this.fadeTicks - partialTicks) / (float)FULL_SCALE;
   }

   public boolean isHolding() {
      return this.scrollTicks > 0;
   }

   public int getScrollOffset() {
      // Returns scrollTicks, the countdown that isHolding tests.
      return this.scrollTicks;
   }

   public void setScrollOffset(int ticks, int offset) {
      // A new hold replaces the current one only if it has at least as many ticks; a shorter
      // request is dropped along with its offset, so 10 remaining and ticks 4 keep 10.
      if(ticks >= this.getScrollOffset()) {
         this.scrollTicks = ticks;
         this.scrollOffset = offset;
      }

   }

   public boolean isSelecting() {
      return this.selectTicks > 0;
   }

   public int getSelectTicks() {
      return this.selectTicks;
   }

   public TeamMember getSelectedItem() {
      return this.selectedItem;
   }

   public void setSelected(int ticks, TeamMember ui) {
      // As in setScrollOffset, the select ticks only grow here, but the selected item is replaced
      // on every call.
      if(ticks >= this.getSelectTicks()) {
         this.selectTicks = ticks;
      }

      this.selectedItem = ui;
   }

   public boolean isHeld() {
      return this.holdTicks > 0;
   }

   public boolean isMaxed() {
      return this.maxTicks > 0;
   }

   public void raiseMax(int ticks) {
      // Keeps the larger of the current and requested max ticks.
      if(ticks > this.maxTicks) {
         this.maxTicks = ticks;
      }

   }

   public boolean isDone() {
      return false;
   }

   public int getFrameCount() {
      return this.frameCount;
   }

   public void setFrameCount(int ticks) {
      this.frameCount = ticks;
   }

   /**
    * Counters have no floor, so an idle element drifts negative. Plain setters are unaffected, but
    * setScrollOffset and setSelected compare against that negative value, so any non-negative
    * request then wins.
    */
   public void tick() {
      --this.hoverTicks;
      --this.pressTicks;
      --this.focusTicks;
      --this.dragTicks;
      --this.visibleSize;
      --this.pulseTicks;
      --this.fadeTicks;
      --this.scrollTicks;
      --this.selectTicks;
      --this.holdTicks;
      --this.maxTicks;
      ++this.frameCount;
   }
}
