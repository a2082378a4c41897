package unnamed;

class EmptyResultHandler extends NodeEvaluator {
  /**
   * Always produces an empty string; assign discards whatever result it is given.
   */
  Object evaluate(CodecInfo info, BitReader reader) {
    return "";
  }
  Object evaluateWith(SoundMixer mixer, Bounds b, Object type) {
    return "";
  }
  void assign(Object result) {}
}
