/*
 * Serializes a goggles state as a single byte holding its value, and newInstance supplies an empty
 * state for readInto to fill. The Object overloads cast and delegate, so any other type throws
 * ClassCastException.
 */
package unnamed;

public class GogglesStateSerializer extends ChainedSerializer
{
  public GogglesStateSerializer(ChainedSerializer parent)
  {
    super(parent);
  }

  @Override
  public GogglesState newInstance()
  {
    return new GogglesState();
  }

  public void readInto(GogglesState gogglesState, BitInputStream _is) {
    gogglesState.setValue(_is.readByte());
  }

  public void writeTo(GogglesState gogglesState, BitOutputStream _os) {
    _os.writeByte(gogglesState.getValue());
  }

  @Override
  public void writeTo(Object entity, BitOutputStream stream)
  {
    writeTo((GogglesState)entity, stream);
  }

  @Override
  public void readInto(Object entity, BitInputStream stream)
  {
    readInto((GogglesState)entity, stream);
  }
}
