/*
 * Draws the polygon editor's overlays with OpenGL immediate-mode calls: fills by texture mode,
 * outlines, vertex points, selected edges and vertex labels, plus previews of optimized and
 * generated shapes. The public entry points pick which private helpers run from the editing mode,
 * panel checkboxes and selection state. Each helper that changes point size, line width or a GL
 * capability resets it before returning, so later drawing starts from point size 1, line width 1
 * and those capabilities off.
 */
package unnamed;

import java.awt.Point;
import java.util.Iterator;
import java.util.Set;

import org.lwjgl.opengl.GL11;

public class PolygonRenderer {
   /**
    * Sets the vertex's own color and emits it; callers must already have begun a primitive.
    */
   private static void drawVertex(ListItem v) {
      GlDraw.setColor(v.getKind());
      GlDraw.vertex(v);
   }

   /**
    * Draws the vertex as a single point, then switches to canvas coordinates to draw the text 15
    * units below the vertex's canvas position in the given color.
    */
   private static void drawLabel(String text, RgbaColor color, ListItem v, CanvasView canvas, FontRenderer renderer) {
      GL11.glEnable(2832);
      GlDraw.begin(0);
      drawVertex(v);
      GlDraw.end();
      canvas.beginCanvasCoords();
      Point label = canvas.toCanvasPoint(v.toPoint());
      GlDraw.setColor(color);
      renderer.draw(text, label.x, label.y + 15, 33);
      canvas.endCanvasCoords();
      GL11.glDisable(2832);
   }

   /**
    * Builds white at the given alpha. NONE and TILEABLE fill the region with shaded vertex colors;
    * IMAGE tints with the first vertex's color, or white for an empty region, times alpha and
    * draws the viewport itself. Other modes draw nothing.
    */
   public static void drawByType(Vec2[] region, Viewport viewport, float alpha) {
      RgbaColor color = new RgbaColor(1.0F, 1.0F, 1.0F, alpha);
      switch(TextureModes.of(viewport)) {
         case NONE:
         case TILEABLE:
            drawFilled(region, viewport, color);
            break;
         case IMAGE:
            RgbaColor gp = region.length == 0 ? RgbaColor.WHITE : ((ListItem)region[0]).getKind();
            GlDraw.setColorRgba(gp.red, gp.green, gp.blue, gp.alpha * alpha);
            viewport.draw();
      }

   }

   /**
    * Each vertex color is multiplied component by component by the base color; for example a
    * vertex alpha of 0.8 with base alpha 0.25 gives 0.2. Whether colors come from the vertices is
    * decided by the first element alone, and an empty array draws nothing.
    */
   private static void drawFilled(Vec2[] items, Viewport texture, RgbaColor baseColor) {
      if (items.length > 0) {
         boolean isColored = items[0] instanceof ListItem;
         RgbaColor[] colors = (RgbaColor[])null;
         colors = new RgbaColor[items.length];

         for(int colorIdx = 0; colorIdx < items.length; ++colorIdx) {
            RgbaColor original = isColored ? ((ListItem)items[colorIdx]).getKind() : RgbaColor.WHITE;
            RgbaColor modified = new RgbaColor(original);
            modified.red *= baseColor.red;
            modified.green *= baseColor.green;
            modified.blue *= baseColor.blue;
            modified.alpha *= baseColor.alpha;
            colors[colorIdx] = modified;
         }

         GlDraw.drawPolygonShaded(items, colors, texture);
      }

   }

   /**
    * A null vertex draws nothing; otherwise the "Move" label is drawn with the enlarged point
    * size, which is reset to 1 afterward.
    */
   private static void drawMoveHandle(ListItem fv, float maxGlPointSize, CanvasView canvas, FontRenderer renderer) {
      if (fv != null) {
         GL11.glPointSize(maxGlPointSize);
         drawLabel("Move", RgbaColor.GREEN, fv, canvas, renderer);
         GL11.glPointSize(1.0F);
      }

   }

   /**
    * Outlines the rectangle with a stippled line; stippling is switched on only around this
    * outline.
    */
   private static void drawEdge(IntRect rect, RgbaColor edgeColor) {
      GlDraw.setColor(edgeColor);
      GL11.glLineStipple(3, (short)-21846);
      GL11.glEnable(2852);
      GlDraw.outlineRect(rect);
      GL11.glDisable(2852);
   }

   /**
    * Indices outside the array are skipped; the set must hold Integer values.
    */
   private static void drawSelectedVertices(ListItem[] items, Set selectedIndices, float pointSize) {
      GL11.glPointSize(pointSize);
      GL11.glEnable(2832);
      GlDraw.begin(0);
      Iterator iterator = selectedIndices.iterator();

      while(iterator.hasNext()) {
         int index = (Integer)iterator.next();
         if (index >= 0 && index < items.length) {
            ListItem item = items[index];
            drawVertex(item);
         }
      }

      GlDraw.end();
      GL11.glDisable(2832);
      GL11.glPointSize(1.0F);
   }

   /**
    * Labels the vertices around the insertion point. prev is the vertex before anchorIndex,
    * wrapping to the last vertex at 0. The anchor item exists only for a closed polygon with an
    * in-range index, and only then is anchorIndex advanced, so next is anchor+1 when closed and
    * the anchor itself when open. With 5 vertices, open and anchor 2, Prev goes on 1 and Next on
    * 2. An anchor equal to the length wraps next to 0, and an empty array draws no label.
    */
   private static void drawVertexLabels(ListItem[] items, boolean isClosed, int anchorIndex, float mainPointSize, float neighborPointSize, CanvasView canvas, FontRenderer renderer) {
      ListItem firstItem = items.length > 0 ? items[0] : null;
      int prevIndex = anchorIndex == 0 ? items.length - 1 : anchorIndex - 1;
      ListItem prevItem = prevIndex >= 0 && prevIndex < items.length ? items[prevIndex] : null;
      ListItem anchorItem = isClosed && anchorIndex >= 0 && anchorIndex < items.length ? items[anchorIndex++] : null;
      int nextIndex = anchorIndex == items.length ? 0 : anchorIndex;
      ListItem nextItem = nextIndex >= 0 && nextIndex < items.length ? items[nextIndex] : null;
      ListItem lastItem = items.length > 0 ? items[items.length - 1] : null;
      GL11.glPointSize(mainPointSize);
      // First and Last are skipped when that vertex already gets a neighbour label or is the
      // anchor; with 5 vertices, closed and anchor 0, vertex 0 is the anchor and vertex 4 is prev,
      // so neither appears.
      if (firstItem != prevItem && firstItem != anchorItem && firstItem != nextItem) {
         drawLabel("First", RgbaColor.MAGENTA, firstItem, canvas, renderer);
      }

      if (lastItem != prevItem && lastItem != anchorItem && lastItem != nextItem) {
         drawLabel("Last", RgbaColor.RED, lastItem, canvas, renderer);
      }

      GL11.glPointSize(neighborPointSize);
      if (prevItem != null) {
         drawLabel("Prev", RgbaColor.GRAY, prevItem, canvas, renderer);
      }

      // Avoids a second label on the same vertex: with 2 vertices, closed and anchor 0, prev and
      // next are both vertex 1, so only Prev is drawn.
      if (nextItem != null && nextItem != prevItem) {
         drawLabel("Next", RgbaColor.WHITE, nextItem, canvas, renderer);
      }

      GL11.glPointSize(1.0F);
   }

   /**
    * Selected index i draws the edge from vertex i to vertex i+1, wrapping, so with 4 vertices
    * index 3 draws 3 to 0. items must be non-empty whenever the selection is, since the modulo by
    * zero length throws ArithmeticException.
    */
   private static void drawSelectedEdges(Vec2[] items, Set selectedIndices, RgbaColor color, float edgeWidth) {
      GlDraw.setColor(color);
      GL11.glLineWidth(edgeWidth);
      Iterator iterator = selectedIndices.iterator();

      while(iterator.hasNext()) {
         int index = (Integer)iterator.next();
         int edgeStart = index % items.length;
         int edgeEnd = (index + 1) % items.length;
         Vec2 p1 = items[edgeStart];
         Vec2 p2 = items[edgeEnd];
         GlDraw.drawLine(p1, p2);
      }

      GL11.glLineWidth(1.0F);
   }

   /**
    * Draws the raw input in red, then the optimized polygon. A valid polygon gets an optional
    * translucent white convex hull for more than 3 points, optional yellow outlines of its convex
    * components, and a translucent green fill. An invalid one gets a yellow outline and a
    * translucent orange fill, and any exception from that fill is ignored so the outlines remain.
    */
   public static void drawSelection(Vec2[] vs, OptimizePolygonDialog polygon, boolean fillHullBox, boolean drawPointsBox) {
      GlDraw.setColor(RgbaColor.RED);
      GlDraw.drawPolyline(vs);
      Vec2[] polyVertices = polygon.getOptimizedPoints();
      if (polygon.isPolygonValid()) {
         if (fillHullBox && polyVertices.length > 3) {
            GlDraw.setColorRgba(1.0F, 1.0F, 1.0F, 0.25F);
            LineDrawer.drawPolygon(Polygons.convexHull(polyVertices));
         }

         if (drawPointsBox) {
            GlDraw.setColor(1.0F, 1.0F, 0.0F);
            Iterator it = polygon.getConvexComponents().iterator();

            while(it.hasNext()) {
               Vec2[] hole = (Vec2[])it.next();
               GlDraw.drawPolyline(hole);
            }
         }

         GlDraw.setColorRgba(0.0F, 1.0F, 0.0F, 0.2F);
         GlDraw.drawPolygon(polyVertices);
      } else {
         GlDraw.setColor(RgbaColor.YELLOW);
         GlDraw.drawPolyline(polyVertices);
         GlDraw.setColorRgba(1.0F, 0.7F, 0.0F, 0.2F);

         try {
            GlDraw.drawPolygon(polyVertices);
         } catch (Exception e) {
         }
      }

   }

   /**
    * Uses only the first polygon and first texture of the preview; empty collections throw
    * NoSuchElementException from next().
    */
   public static void drawPreview(Vec2[] vs, PreviewResult preview) {
      GlDraw.setColor(RgbaColor.RED);
      GlDraw.drawPolyline(vs);
      PreviewPolygon previewPolygon = (PreviewPolygon)preview.getPolygons().iterator().next();
      Viewport previewTexture = (Viewport)preview.getTextures().iterator().next();
      Vec2[] previewVertices = previewPolygon.getVertices();
      // Two passes over the same vertices: one with no viewport at alpha 0.1, then one with the
      // preview texture at alpha 0.25.
      drawByType(previewVertices, (Viewport)null, 0.1F);
      drawByType(previewVertices, previewTexture, 0.25F);
      GlDraw.setColor(RgbaColor.YELLOW);
      GlDraw.drawPolyline(previewVertices);
   }

   /**
    * The closing edge from the last vertex back to the first is drawn at 65% of the color's alpha,
    * for example 1.0 becomes 0.65.
    */
   private static void drawOutline(ListItem[] items, RgbaColor color) {
      GlDraw.setColor(color);
      LineDrawer.drawLines(items);
      if (items.length > 1) {
         GlDraw.setColorRgba(color.red, color.green, color.blue, color.alpha * 0.65F);
         GlDraw.drawLine(items[items.length - 1], items[0]);
      }

   }

   private static void drawVertices(ListItem[] fvs, float maxGlPointSize) {
      GL11.glEnable(2832);
      GL11.glPointSize(maxGlPointSize);
      GlDraw.begin(0);
      ListItem[] vertices = fvs;
      int length = fvs.length;

      for(int i = 0; i < length; ++i) {
         ListItem v = vertices[i];
         drawVertex(v);
      }

      GlDraw.end();
      GL11.glPointSize(1.0F);
      GL11.glDisable(2832);
   }

   /**
    * A non-empty item set counts as a selection. A selection forces the outline, points and
    * selected edges regardless of their checkboxes, and suppresses the fill unless the texture is
    * in IMAGE mode.
    */
   public static void drawOverlay(ListChange event, PolyConfigPanel panel, float zoom, float lineWidth) {
      boolean hasSelection = event.itemSet.size() > 0;
      ListItem[] items = event.items;
      Viewport specialTexture = event.owner;
      if (panel.fillHullBox.isSelected() && (!hasSelection || TextureModes.of(specialTexture) == TextureMode.IMAGE)) {
         drawByType(items, specialTexture, 1.0F);
      }

      if (panel.drawHullBox.isSelected() || hasSelection) {
         RgbaColor linesColor = new RgbaColor(panel.linesColor.getColor());
         drawOutline(items, linesColor);
      }

      if (panel.drawPointsBox.isSelected() || hasSelection) {
         // The zoom value is used directly as the point size.
         drawVertices(items, zoom);
      }

      if (hasSelection) {
         RgbaColor errorColor = new RgbaColor(panel.errorColor.getColor());
         // Selected edges are three times the line width, for example 6 for a width of 2.
         drawSelectedEdges(items, event.itemSet, errorColor, 3.0F * lineWidth);
      }

   }

   public static void drawEditMode(ListChange event, VertexTool mode, PolyConfigPanel panel, CanvasView canvas, FontRenderer renderer, boolean hasSelection, Set selection, IntRect selectedEdge, Point inputPolyVtx0, Point inputPolyVtx1, float zoom, float pointSize) {
      ListItem[] items = event.items;
      // Points grow with zoom: a point size of 4 at zoom 1 gives 8. The neighbour labels below use
      // pointSize times this value, 32 in that example.
      float maxGlPointSize = pointSize * (zoom + 1.0F);
      RgbaColor selectionColor = new RgbaColor(panel.selectionColor.getColor());
      if (mode == VertexTool.INSERT) {
         drawVertexLabels(items, event.changed, event.position, maxGlPointSize, pointSize * maxGlPointSize, canvas, renderer);
      } else if (mode == VertexTool.MOVE) {
         drawMoveHandle(event.replaced, maxGlPointSize, canvas, renderer);
      } else if (mode == VertexTool.EDIT && hasSelection) {
         drawSelectedVertices(items, selection, maxGlPointSize);
         drawEdge(selectedEdge, selectionColor);
      }

      // Draws the rubber-band rectangle spanned by the two input points; inputPolyVtx1 is assumed
      // set whenever inputPolyVtx0 is.
      if (inputPolyVtx0 != null) {
         Vec2 vtx0 = new Vec2(inputPolyVtx0);
         Vec2 vtx1 = new Vec2(inputPolyVtx1);
         IntRect rect = new IntRect(CollectionUtils.listOf(new Vec2[]{vtx0, vtx1}));
         drawEdge(rect, selectionColor);
      }

   }

   /**
    * Holds only static helpers, so no instances are made.
    */
   private PolygonRenderer() {
   }
}
