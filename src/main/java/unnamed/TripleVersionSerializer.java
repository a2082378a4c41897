package unnamed;

/**
 * Stores a version as three integer keys. The third key is named micro but maps to the patch
 * field.
 */
class TripleVersionSerializer implements BotProvider<Version> {

	public String getName() {
		return "TripleVersion";
	}

	public Version createBot(XmlAttributeReader input) {
		int major = input.getInteger("major");
		int minor = input.getInteger("minor");
		int micro = input.getInteger("micro");
		return new Version(major, minor, micro);
	}

	public void configure(Version version, ElementWriter output) {
		output.setInt("major", version.major);
		output.setInt("minor", version.minor);
		// Must use the same key name as createBot(), or a version will not survive a round trip.
		output.setInt("micro", version.patch);
	}
}
