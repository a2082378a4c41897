package unnamed;

class FacebookUnlinkRequestSerializer implements Codec {
    @Override
    public FacebookUnlinkRequest read(BitInputStream context) {
      // Reads no bits; each call returns a new request, since the body carries no fields.
      return new FacebookUnlinkRequest();
    }

    /**
     * Writes nothing for FacebookUnlinkRequest, so nothing reaches the sink.
     */
    public void apply(FacebookUnlinkRequest request, BitOutputStream sink) {
    }

    @Override
    public void write(Object o, BitOutputStream sink) {
        // The cast throws ClassCastException if o is not a FacebookUnlinkRequest.
        apply((FacebookUnlinkRequest) o, sink);
    }
}
