package unnamed;

/**
 * Draws a map view's layers with the view's tint applied first.
 */
class MapViewChild extends DrawCallback {
   final MapView view;

   MapViewChild(MapView child) {
      super();
      this.view = child;
   }

   @Override
   public void prepare() {
      // Tint must be set before draw() so the layers pick it up.
      GlDraw.setTint(MapView.getTint(this.view));
   }

   @Override
   public void draw() {
      GlDraw.drawLayers(this.view.getTileRenderer(), this.view.layers, this.view.viewport);
   }
}
