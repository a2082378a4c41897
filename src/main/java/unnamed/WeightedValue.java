/*
 * Pairs a stored value with a weight that is set to the parent map's timeout when the entry is
 * created.
 */
package unnamed;

/**
 * A cache entry.
 */
class WeightedValue {
    Object value;
    float weight;

    final ExpiringMap parent;

    public WeightedValue(ExpiringMap map, Object value) {
        parent = map;
        this.value = value;
        this.weight = map.timeout;
    }

}
