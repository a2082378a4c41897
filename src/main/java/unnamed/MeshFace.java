/*
 * Linked node holding a HalfEdge key and a value, with sibling and child links and two status
 * flags.
 */
package unnamed;

class MeshFace {
    public MeshFace prev;

    public MeshFace next;

    public HalfEdge key;

    public Object value;

    public MeshFace child;

    public boolean removed;

    public boolean dirty;
}
