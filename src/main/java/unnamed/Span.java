package unnamed;

public class Span {
    public SeekableByteInput source;
    public int start;
    public int end;

    /**
     * Define a span relative to a given position.
     */
    public Span( int length, SeekableByteInput source ) {
        this.source = source;
        this.start = source.getPosition();
        this.end = start + length;
    }
}
