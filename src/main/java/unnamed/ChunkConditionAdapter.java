/*
 * Adapts ChunkConditions.matches to a three-argument predicate: the first argument is ignored, and
 * the other two are cast to NodeEntry.
 */
package unnamed;

class ChunkConditionAdapter implements TriPredicate {

	private final ShapeWriter geometry;

	ChunkConditionAdapter(ShapeWriter geometry) {
		this.geometry = geometry;
	}

	public boolean test(Object object1, Object object2, Object object3) {
		return ChunkConditions.matches(geometry, (NodeEntry)object2, (NodeEntry)object3);
	}
}
