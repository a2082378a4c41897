package unnamed;

/**
 * A simple pair of vectors.
 */
class VectorPair {
	/**
	 * Stores both references as given, with no copies made.
	 */
	public VectorPair ( Vec2 first, Vec2 second ) {
		this.first = first;
		this.second = second;
	}

	Vec2	first;
	Vec2	second;
}
