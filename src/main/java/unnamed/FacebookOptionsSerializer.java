/*
 * Maps a VisibilityState to two boolean attributes: visible to showWelcomeScreenUI and enabled to
 * showNewsFeedEvents. Reading starts from a new state, and configure casts its object and writes
 * both attributes.
 */
package unnamed;

/** Reads and writes the Facebook options. */
class FacebookOptionsSerializer implements BotProvider {
	public String getName () {
		return "FacebookOptions";
	}

	public VisibilityState createBot (XmlAttributeReader reader) {
		VisibilityState options = new VisibilityState ();
		// The fresh state's own value is the fallback, so an attribute missing from the reader
		// keeps the default.
		options.setVisible (reader.getBoolean ("showWelcomeScreenUI", options.isVisible ()));
		options.setEnabled (reader.getBoolean ("showNewsFeedEvents", options.isEnabled ()));
		return options;
	}

	public void writeOptions (VisibilityState options, ElementWriter elementWriter) {
		elementWriter.setBoolean ("showWelcomeScreenUI", options.isVisible ());
		elementWriter.setBoolean ("showNewsFeedEvents", options.isEnabled ());
	}

	public void configure (Object object, ElementWriter elementWriter) {
		writeOptions ((VisibilityState) object, elementWriter);
	}
}
