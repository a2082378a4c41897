/*
 * Callback that receives a shape writer, a half-edge node and that node's last visible time.
 */
package unnamed;

interface Visitor {
   void visit(ShapeWriter shapeWriter, HalfEdge node, long lastVisibleTime);
}
