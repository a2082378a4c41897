/*
 * Static geometry helpers on TreeNode points, with priority used as the x coordinate and weight as
 * the y coordinate. computeTangents takes two segments as point pairs (a,b) and (c,d). It sorts
 * each pair and then the pairs by x, and finds out.priority inside their x overlap. It then
 * repeats the same steps ordered by y to find out.weight. The tangent and area helpers give the
 * two weights that interpolate blends, and the comparison helpers give the point order used for
 * the sorting and for classifying half-edges.
 */
package unnamed;

class CurveMath {

    private CurveMath() {}

    /**
     * Returns how far b lies above the line from a to c, measured at b's x. Example: a=(0,0),
     * b=(1,2), c=(3,0) gives spans 1 and 2, so 2 + 0 = 2. Both branches compute the same value,
     * each starting from its own end. The result is 0 when both spans are zero.
     */
    static float tangentX(TreeNode a, TreeNode b, TreeNode c) {
        float leftDeltaT = b.priority - a.priority;
        float rightDeltaT = c.priority - b.priority;
        if ((leftDeltaT + rightDeltaT) > 0.0f) {
            if (leftDeltaT < rightDeltaT) {
                return (b.weight - a.weight) + ((a.weight - c.weight) * (leftDeltaT / (leftDeltaT + rightDeltaT)));
            } else {
                return (b.weight - c.weight) + ((c.weight - a.weight) * (rightDeltaT / (leftDeltaT + rightDeltaT)));
            }
        } else {
            return 0.0f;
        }
    }

    /**
     * Has the same sign as tangentX but is scaled by the total span and uses no division. For
     * a=(0,0), b=(1,2), c=(3,0) it gives (2-0)*1 + (2-0)*2 = 6, which is 2 * 3.
     */
    static float areaTermX(TreeNode vertex0, TreeNode oppositeVertex0, TreeNode oppositeVertex1) {
        float horizontalDistanceVertex0ToVertex1 = oppositeVertex0.priority - vertex0.priority;
        float horizontalDistanceVertex1ToVertex2 = oppositeVertex1.priority - oppositeVertex0.priority;
        if ((horizontalDistanceVertex0ToVertex1 + horizontalDistanceVertex1ToVertex2) > 0.0f) {
            return (oppositeVertex0.weight - oppositeVertex1.weight)
                    * horizontalDistanceVertex0ToVertex1
                        + (oppositeVertex0.weight - vertex0.weight)
                            * horizontalDistanceVertex1ToVertex2;
        } else {
            return 0.0f;
        }
    }

    static float tangentY(TreeNode a, TreeNode b, TreeNode c) {
        float aLength = b.weight - a.weight;
        float bLength = c.weight - b.weight;
        if ((aLength + bLength) > 0.0f) {
            if (aLength < bLength) {
                return (b.priority - a.priority) + ((a.priority - c.priority) * (aLength / (aLength + bLength)));
            } else {
                return (b.priority - c.priority) + ((c.priority - a.priority) * (bLength / (aLength + bLength)));
            }
        } else {
            return 0.0f;
        }
    }

    static float areaTermY(TreeNode vertex0, TreeNode oppositeVertex0, TreeNode oppositeVertex1) {
        float horizontalDistanceVertex0ToVertex1 = oppositeVertex0.weight - vertex0.weight;
        float horizontalDistanceVertex1ToVertex2 = oppositeVertex1.weight - oppositeVertex0.weight;
        if ((horizontalDistanceVertex0ToVertex1 + horizontalDistanceVertex1ToVertex2) > 0.0f) {
            return (oppositeVertex0.priority - oppositeVertex1.priority)
                    * horizontalDistanceVertex0ToVertex1
                        + (oppositeVertex0.priority - vertex0.priority)
                            * horizontalDistanceVertex1ToVertex2;
        } else {
            return 0.0f;
        }
    }

    /**
     * Places a value between value0 and value1, moving from value0 by the fraction tangentLength0
     * / (tangentLength0 + tangentLength1). Negative weights are clamped to 0 first. Example:
     * weights 1 and 3 with values 0 and 4 give 0 + 4*(1/4) = 1.
     */
    static float interpolate(float tangentLength0, float value0, float tangentLength1, float value1) {
        if (tangentLength0 < 0.0f) {
            tangentLength0 = 0.0f;
        }
        if (tangentLength1 < 0.0f) {
            tangentLength1 = 0.0f;
        }
        if (tangentLength0 <= tangentLength1) {
            if (tangentLength1 == 0.0f) {
                // Both weights are zero: use the midpoint
                return (value0 + value1) / 2.0f;
            } else {
                return value0 + ((value1 - value0) * (tangentLength0 / (tangentLength0 + tangentLength1)));
            }
        } else {
            return value1 + ((value0 - value1) * (tangentLength1 / (tangentLength0 + tangentLength1)));
        }
    }

    /**
     * The three swaps leave a before b, c before d and a before c in x order, so c is the leftmost
     * point that can start the overlap.
     */
    static void computeTangents(TreeNode a, TreeNode b, TreeNode c, TreeNode d, TreeNode out) {
        if (!isLessThan(a, b)) {
            TreeNode t = a;
            a = b;
            b = t;
        }
        if (!isLessThan(c, d)) {
            TreeNode t = c;
            c = d;
            d = t;
        }
        if (!isLessThan(a, c)) {
            TreeNode t = a;
            a = c;
            c = t;

            t = b;
            b = d;
            d = t;
        }
        // If c is at or right of b, the x ranges do not overlap and the midpoint of b and c is
        // used. If b is at or before d, the overlap runs from c to b. Otherwise d lies within a..b
        // and the overlap runs from c to d.
        if (!isLessThan(c, b)) {
            out.priority = (c.priority + b.priority) / 2.0f;
        } else if (isLessThan(b, d)) {
            float m0 = tangentX(a, c, b);
            float m1 = tangentX(c, b, d);

            // Deal with the case of monotonic sequence
            if ((m0 + m1) < 0.0f) {
                m0 = -m0;
                m1 = -m1;
            }

            out.priority = interpolate(m0, c.priority, m1, b.priority);
        } else {
            float m0 = areaTermX(a, c, b);
            // Negated so that, when c and d lie on opposite sides of a..b, m0 and m1 have the same
            // sign.
            float m1 = -areaTermX(a, d, b);

            // Deal with the case of monotonic sequence
            if ((m0 + m1) < 0.0f) {
                m0 = -m0;
                m1 = -m1;
            }

            out.priority = interpolate(m0, c.priority, m1, d.priority);
        }

        if (!isLessThanY(a, b)) {
            TreeNode t = a;
            a = b;
            b = t;
        }
        if (!isLessThanY(c, d)) {
            TreeNode t = c;
            c = d;
            d = t;
        }
        // This is the same swap as in the x pass, written in the other direction: a trades with c
        // and b with d.
        if (!isLessThanY(a, c)) {
            TreeNode t = c;
            c = a;
            a = t;

            t = d;
            d = b;
            b = t;
        }
        if (!isLessThanY(c, b)) {
            out.weight = (c.weight + b.weight) / 2.0f;
        } else if (isLessThanY(b, d)) {
            float m0 = tangentY(a, c, b);
            float m1 = tangentY(c, b, d);

            // Deal with the case of a monotonic sequence
            if ((m0 + m1) < 0.0f) {
                m0 = -m0;
                m1 = -m1;
            }

            out.weight = interpolate(m0, c.weight, m1, b.weight);
        } else {
            float m0 = areaTermY(a, c, b);
            float m1 = -areaTermY(a, d, b);

            // Deal with the case of a monotonic sequence
            if ((m0 + m1) < 0.0f) {
                m0 = -m0;
                m1 = -m1;
            }

            out.weight = interpolate(m0, c.weight, m1, d.weight);
        }
    }

    static boolean isSamePoint(TreeNode a, TreeNode b) {
        return (a.priority == b.priority) && (a.weight == b.weight);
    }

    /**
     * Orders by priority and then by weight. Equal points count as less, so !isLessThan is a
     * strict greater-than and the swaps above skip ties.
     */
    static boolean isLessThan(TreeNode a, TreeNode b) {
        return (a.priority < b.priority)
                || ((a.priority == b.priority) && (a.weight <= b.weight));
    }

    static boolean isLessThanY(TreeNode a, TreeNode b) {
        return (a.weight < b.weight)
                || ((a.weight == b.weight) && (a.priority <= b.priority));
    }

    /**
     * True when the node of a.right comes at or before the node of a in isLessThan order.
     * isBackwardEdge tests the reverse, so both are true when the two nodes coincide.
     */
    static boolean isForwardEdge(HalfEdge a) {
        return isLessThan(a.right.data, a.data);
    }

    static boolean isBackwardEdge(HalfEdge a) {
        return isLessThan(a.data, a.right.data);
    }

    /**
     * Sum of the absolute differences. Example: (0,0) and (3,-4) give 7.
     */
    static float manhattanDistance(TreeNode a, TreeNode b) {
        return Math.abs(a.priority - b.priority)
                + Math.abs(a.weight - b.weight);
    }

}
