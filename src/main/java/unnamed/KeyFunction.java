package unnamed;

/**
 * Groups luons by their title, so luons of one kind share a combo entry.
 */
class KeyFunction implements Transformer {
	final SessionChooserPanel owner;

	KeyFunction(SessionChooserPanel owner) {
		this.owner = owner;
	}

	public Object transform(Object luon) {
		// Every luon must be a BaseWidget, or this cast throws ClassCastException.
		return ((BaseWidget) luon).getTitle();
	}
}
