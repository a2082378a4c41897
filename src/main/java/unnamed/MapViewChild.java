package unnamed;

/**
 * Draws a map view's layers with the view's tint applied first.
 */
class MapViewChild extends DisplayListContents {
   final MapView view;

   MapViewChild(MapView child) {
      super();
      this.view = child;
   }

   @Override
   public void initialize() {
      // Tint must be set before run() so the layers pick it up.
      GlDraw.setTint(MapView.getTint(this.view));
   }

   @Override
   public void run() {
      GlDraw.drawPolygonShaded(this.view.getPoints(), this.view.layers, this.view.viewport);
   }
}
