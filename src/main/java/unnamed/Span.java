package unnamed;

public class Span {
    public Packet source;
    public int start;
    public int end;

    /**
     * Define a span relative to a given position.
     */
    public Span( int length, Packet source ) {
        this.source = source;
        this.start = source.bitsRead();
        this.end = start + length;
    }
}
