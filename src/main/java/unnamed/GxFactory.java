package unnamed;

class GxFactory implements Codec {
    @Override
    public Defaults2 read(BitInputStream context) {
      return new Defaults2();
    }

    /**
     * Writes nothing for Defaults2, so nothing reaches the sink.
     */
    public void apply(Defaults2 defaults, BitOutputStream sink) {
    }

    @Override
    public void write(Object o, BitOutputStream sink) {
        // The cast throws ClassCastException if o is not a Defaults2.
        apply((Defaults2) o, sink);
    }
}
