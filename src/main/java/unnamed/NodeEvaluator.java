/*
 * Abstract evaluator with evaluate, evaluateWith and assign operations; DEFAULTS holds a single
 * EmptyResultHandler.
 */
package unnamed;

abstract class NodeEvaluator {
  public static NodeEvaluator[] DEFAULTS = new NodeEvaluator[] { new EmptyResultHandler() };
  abstract Object evaluate(CodecInfo info, BitReader ibs);
  abstract Object evaluateWith(SoundMixer mixer, Bounds rect, Object existing);
  abstract void assign(Object o);
}
