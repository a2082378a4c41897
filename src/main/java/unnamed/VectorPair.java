package unnamed;

/**
 * A simple pair of vectors.
 */
class VectorPair {
	/**
	 * Stores both references as given, with no copies made.
	 */
	public VectorPair ( Vector2 first, Vector2 second ) {
		this.first = first;
		this.second = second;
	}

	Vector2	first;
	Vector2	second;
}
