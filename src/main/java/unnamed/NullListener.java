package unnamed;

/**
 * A PrimitiveSink whose accept methods here all have empty bodies, so every int, boolean, object,
 * array group or empty notification passed to it is discarded. It can be handed to code that
 * requires a sink when the values are not needed.
 */
public class NullListener implements PrimitiveSink {

	@Override
	public void acceptInt(int i) {
	}

	@Override
	public void acceptBoolean(boolean z) {
	}

	@Override
	public void acceptObject(Object o) {
	}

	@Override
	public void acceptEmpty() {
	}

	@Override
	public void acceptSecondaryInt(int i) {
	}

	@Override
	public void acceptArrays(float[] a1, Object[] a1b, float[] a2, Object[] a2b) {
	}

	@Override
	public void acceptIntWithObject(int i, Object o) {
	}

	@Override
	public void acceptBooleanWithObject(boolean z, Object o) {
	}

	@Override
	public void acceptObjectPair(Object o1, Object o2) {
	}

	@Override
	public void acceptSecondaryObject(Object o2) {
	}

	@Override
	public void acceptSecondaryIntWithObject(int i, Object o) {
	}

	@Override
	public void acceptArraysWithObject(float[] a1, Object[] a1b, float[] a2,
			Object[] a2b, Object o) {
	}

}
