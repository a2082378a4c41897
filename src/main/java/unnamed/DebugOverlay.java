/*
 * Draws debug views through GlDraw's matrix stack, with every push matched by a pop: a text column
 * of version, network rates, frame timings, entity and nuon counts and camera position, plus
 * velocity arrows and figures for the live unit; a right-aligned row of three perk icons; and a
 * red-to-green heat colour ramp. Game state is read through the Colors object given to the
 * constructor. updateTrackedPowerup is meant to run once per frame to count how long the held
 * object stays unchanged.
 */
package unnamed;

public class DebugOverlay {
   public static final RgbaColor blueColor = new RgbaColor(RgbaColor.toFloat(48), RgbaColor.toFloat(48), RgbaColor.toFloat(255));
   public static final RgbaColor orangeColor = new RgbaColor(RgbaColor.toFloat(255), RgbaColor.toFloat(90), 0f);
   private static final Vec2 indicatorOffset = new Vec2(28, 7);

   private Colors game;

   private PowerupContainer trackedPowerup;
   /**
    * Counts consecutive updates in which the live unit held the same object; reset to 0 when it
    * changes or when there is no live unit.
    */
   private int stableFrames;

   public DebugOverlay(Colors window) {
      this.game = window;
   }

   private Game getGame() {
      return game.getGameState();
   }

   public void updateTrackedPowerup() {
      if (game.hasLiveUnit()) {
         PowerupContainer currentPowerup = game.getCurrentUnit().getHeldObject();
         if (currentPowerup != trackedPowerup) {
            trackedPowerup = currentPowerup;
            stableFrames = 0;
         } else {
            stableFrames++;
         }
      } else {
         stableFrames = 0;
      }
   }

   public void renderShieldIndicator() {
      // The icon row ends at x 1019 with its top at y 5.
      this.renderIndicator(1019, 5, game.getCurrentUnit());
   }

   public static final float textScale = TimeUnits.framesFromSeconds(0.366666f).getValue();

   /**
    * Lays out three icons right-aligned at rightX: total width is 3 scaled icon widths plus 2 gaps
    * of 5, and each step advances by the primary icon's scaled width; e.g. icons 48 wide scale to
    * 32, width is 106, and the row starts at rightX - 106.
    */
   private void renderIndicator(int rightX, int topY, Plane plane) {
      GlDraw.setColor(1.0f, 1.0f, 1.0f);
      ExceptionSafeLookup resources = plane.getGame().getResources();
      Selection loadout = plane.getLoadout();

      ImageRegion primaryIcon = Catalog.getIcon(resources, loadout.getRedPerkItem());
      ImageRegion secondaryIcon = Catalog.getIcon(resources, loadout.getGreenPerkItem());
      ImageRegion superIcon = Catalog.getIcon(resources, loadout.getBluePerkItem());

      final float scale = 0.6667f;
      int iconWidth = Math.round(scale * primaryIcon.getWidth());
      final int skip = 5;
      int width = 3 * iconWidth + 2 * skip;

      GlDraw.pushMatrix();
      GlDraw.translateBy(rightX - width, topY);

      GlDraw.pushMatrix();
      // Scaling happens inside its own push/pop, so the following translations stay in unscaled
      // pixels.
      GlDraw.scaleUniform(scale);
      primaryIcon.drawAll();
      GlDraw.popMatrix();

      GlDraw.translateBy(iconWidth + skip, 0.0f);
      GlDraw.pushMatrix();
      GlDraw.scaleUniform(scale);
      secondaryIcon.drawAll();
      GlDraw.popMatrix();

      GlDraw.translateBy(iconWidth + skip, 0.0f);
      // No inner push is needed for the last icon, as the outer pop undoes this scale along with
      // both translations.
      GlDraw.scaleUniform(scale);
      superIcon.drawAll();

      GlDraw.popMatrix();
   }

   public void renderDebugInfo() {
      Vec2 cameraPos = game.getCamera().getPosition();

      FontRenderer renderer = getGame().getResources().loadData(FontType.DEBUG);
      GlDraw.setColor(RgbaColor.WHITE);

      renderer.draw("debug enabled: press B to toggle", 512, 444, 3);

      GlDraw.pushMatrix();
      final int skip = 15;
      GlDraw.translateBy(790.0f, 390.0f);
      EntityContainer stats = game.getLevel().getRenderList();
      final int x = 0;
      int y = 15;

      renderer.draw("version: " + getGame().getLocalVersion(), x, y-- * skip);

      renderer.draw("debug toggle: " + Colors.debugMode, x, y-- * skip);

      StatsTracker netStats = getGame().getFrameTimer();
      // Byte rates are divided by 1024 and shown to 2 decimals as KB/sec.
      String ksIn = NumberFormats.formatDecimal(netStats.getBytesReceivedRate() / 1024.0f, 2) + " KB/sec";
      String ksOut = NumberFormats.formatDecimal(netStats.getBytesSentRate() / 1024.0f, 2) + " KB/sec";
      renderer.draw("in: (" + netStats.getPacketsReceivedRate() + ") " + ksIn, x, y-- * skip);
      renderer.draw("out: (" + netStats.getPacketsSentRate() + ") " + ksOut, x, y-- * skip);
      ServerSession session = getGame().getServerState();
      renderer.draw("NE, event resend: " + session.getStateManager().getCounter(), x, y-- * skip);

      renderer.draw("playerID: " + game.getPlayerId(), x, y-- * skip);
      renderer.draw("alive: " + game.hasLiveUnit(), x, y-- * skip);

      // Only drawn with a live unit, so every later line moves up one row when there is none.
      if (game.hasLiveUnit())
         renderer.draw("vx: " + game.getCurrentUnit().getVelocity().x, x, y-- * skip);

      y--;

      FramePhaseTimer frameTimer = getGame().getController().getFrameSync();
      renderer.draw("FPS: " + NumberFormats.formatDecimal(frameTimer.getFps(), 1), x, y-- * skip);
      renderer.draw("update: " + NumberFormats.formatDecimal(getGame().getAverageFrameTime(), 4), x, y-- * skip);

      y--;

      renderer.draw("cycle: " + NumberFormats.formatDecimal(frameTimer.getDeltaAverage(), 4), x, y-- * skip);
      double sleepAvg = frameTimer.getUpdateAverage();
      double logicAvg = frameTimer.getRenderAverage();
      double renderAvg = frameTimer.getSwapAverage();
      double bufferAvg = frameTimer.getFrameAverage();
      double totalAvg = sleepAvg + logicAvg + renderAvg + bufferAvg;
      renderer.draw("sleep: " + NumberFormats.formatDecimal(sleepAvg, 4), x, y-- * skip);
      renderer.draw("logic: " + NumberFormats.formatDecimal(logicAvg, 4), x, y-- * skip);
      renderer.draw("render: " + NumberFormats.formatDecimal(renderAvg, 4), x, y-- * skip);
      renderer.draw("buffer: " + NumberFormats.formatDecimal(bufferAvg, 4), x, y-- * skip);
      // Each phase is shown as its rounded percent of the four-part total, zero-padded to 2
      // digits; e.g. averages 2, 6, 1, 1 give 20/60/10/10. When all are 0 the division yields NaN
      // and Math.round turns that into 0.
      String sleepPct = NumberFormats.zeroPad((int) Math.round(100 * sleepAvg / totalAvg), 2);
      String logicPct = NumberFormats.zeroPad((int) Math.round(100 * logicAvg / totalAvg), 2);
      String renderPct = NumberFormats.zeroPad((int) Math.round(100 * renderAvg / totalAvg), 2);
      String bufferPct = NumberFormats.zeroPad((int) Math.round(100 * bufferAvg / totalAvg), 2);
      renderer.draw("s/l/r/b: " + sleepPct + "/" + logicPct + "/" + renderPct + "/" + bufferPct, x, y-- * skip);

      y--;

      renderer.draw("entities: " + stats.size(), x, y-- * skip);
      renderer.draw("drawn: " + stats.getCallbackCount(), x, y-- * skip);

      NuonTable syncer = session.getSyncer();
      int owned = syncer.countNuons();
      int available = syncer.countRemoteNuons();
      int active = syncer.pendingCount();

      // The total is available + owned - active, e.g. s=5, t=2, a=10 shows 13.
      renderer.draw("nuons: " + (available + owned - active) + " [s=" + owned + ", t=" + active + ", a=" + available + "]", x, y-- * skip);

      y--;

      renderer.draw("camera: (" + cameraPos.x + ", " + cameraPos.y + ")", x, y-- * skip);

      GlDraw.popMatrix();

      // The second block is shifted 480 px right; each arrow's length argument is ten times its
      // vector's length.
      if (game.hasLiveUnit()) {
         GlDraw.pushMatrix();
         GlDraw.translateBy(480.0f, 0.0f);

         Plane player = game.getCurrentUnit();

         GlDraw.setColor(RgbaColor.GREEN);
         final float velScale = 10.0f;
         LineDrawer.drawArrowBetween(new Vec2(50, 200), player.getVelocity(), velScale * player.getVelocity().length());
         LineDrawer.drawArrowBetween(new Vec2(50, 50), player.getVelocity2(), velScale * player.getVelocity2().length());
         GlDraw.setColor(RgbaColor.WHITE);

         int courseVelX = 200;
         int courseVelY = 10;
         renderer.draw("pos: (" + (int) player.getPosition().x
               + "," + (int) player.getPosition().y + ")", courseVelX, courseVelY);
         courseVelY += 20;
         renderer.draw("vel: " + NumberFormats.formatDecimal(player.getVelocity().length(), 1)
               + " (" + NumberFormats.formatDecimal(player.getVelocity().x, 1)
               + "," + NumberFormats.formatDecimal(player.getVelocity().y, 1) + ")", courseVelX, courseVelY);
         courseVelY += 20;
         renderer.draw(NumberFormats.formatDecimal(player.getSpeedRatio(), 2), courseVelX, courseVelY);

         GlDraw.popMatrix();
      }
   }

   private static final RgbaColor heatColor = new RgbaColor(1.0f, 0, 0);

   /**
    * Maps ratio 0.15..0.9 onto 0..1, clamped, then sets red to (1 - t)^0.3 and green to t^0.3;
    * e.g. 0.525 gives t = 0.5 and about 0.81 for both. The returned color is one shared instance
    * overwritten on each call, so a caller that keeps it must copy it first.
    */
   public static RgbaColor getHeatColor(float ratio) {
      ratio = (ratio - 0.15f) / 0.75f;
      if (ratio < 0) ratio = 0;
      else if (ratio > 1) ratio = 1;

      heatColor.red = gammaCorrect(1 - ratio);
      heatColor.green = gammaCorrect(ratio);
      heatColor.blue = 0;
      return heatColor;
   }

   public static void applyHeatColor(float ratio) {
      GlDraw.setColor(getHeatColor(ratio));
   }

   /**
    * An exponent of 0.3 lifts mid values, e.g. 0.5 becomes about 0.81, while 0 and 1 stay as they
    * are.
    */
   private static float gammaCorrect(float orig) {
      return (float) Math.pow(orig, 0.3);
   }
}
