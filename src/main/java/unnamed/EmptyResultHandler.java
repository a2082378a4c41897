package unnamed;

class EmptyResultHandler extends ResultHandler {
  /**
   * Always produces an empty string; accept discards whatever result it is given.
   */
  Object createResult(CodecInfo info, BitReader reader) {
    return "";
  }
  Object createResultWith(SoundMixer mixer, Bounds b, Object type) {
    return "";
  }
  void accept(Object result) {}
}
