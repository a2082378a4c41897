/*
 * Plain holder for a time, a target and a source; the no-argument constructor leaves 0 and nulls.
 */
package unnamed;

class StateRecord {
    long time;
    HalfEdge target;
    Visitor source;

    public StateRecord() {
    }

    public StateRecord(long time, HalfEdge target, Visitor source) {
        this.time = time;
        this.target = target;
        this.source = source;
    }
}
