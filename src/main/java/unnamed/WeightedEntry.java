/*
 * Pairs a mutable double weight with the NodeGraph it belongs to. The owner is fixed at
 * construction.
 */
package unnamed;

class WeightedEntry {

	double weight;
	final NodeGraph owner;

	public WeightedEntry(final NodeGraph graph, final double weight) {
		this.owner = graph;
		this.weight = weight;
	}

}
