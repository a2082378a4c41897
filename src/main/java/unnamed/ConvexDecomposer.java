/*
 * Splits a polygon into convex pieces. The vertices go into a PathRecovery, which fills costs over
 * index pairs and yields a draw list of linked graph nodes. buildHulls turns cycles in that graph
 * into polygons, and splitConcaveHulls sends any polygon that is still concave back through
 * decompose. On success every polygon is passed through simplifyOriented; on any exception
 * decompose logs it and returns a single fallback polygon.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Breaks polygons down into convex polygons.
 */
public class ConvexDecomposer {	
    
	private static final Logger logger = Logger.getLogger(ConvexDecomposer.class);

	/**
	 * Breaks down a polygon into a set of convex polygons
	 */
	public static List decompose(Vec2[] vertices) {

		// recoverPath works on an ItemList of Point2D items, so the vertices are copied across
		// first.
		ItemList vertices2 = new ItemList(vertices.length);
		try {
			
			for (Vec2 vector : vertices) {
				vertices2.add(new Point2D(vector.x, vector.y));
			}
			List hulls = buildHulls(recoverPath(vertices2).buildDrawList());
			splitConcaveHulls(hulls);
			return hulls;
		} catch (Exception e) {
			List temp = new ArrayList(vertices.length);
			for (Vec2 vector: vertices) {
				temp.add(vector);
			}

			StringBuilder errorMessage = new StringBuilder();
			errorMessage.append("Failed to decompose: ");
			for (int index = 0; index < 3 && index < temp.size(); index++) {
				errorMessage.append(temp.get(index)).append(", ");
			}
			if (temp.size() > 3) {
				errorMessage.append("plus ").append(temp.size() - 3).append(" more...");
			}

			// A ResourceException is logged by message only; other exceptions also get their stack
			// trace.
			if (e instanceof ResourceException) {
				logger.error(new StringBuilder(String.valueOf(errorMessage.toString())).append(": ").append(e.getMessage()).toString());
			} else {
				logger.error(errorMessage.toString(), e);
			}

			IntRect rect = new IntRect(temp);
			List polys = new ArrayList();
			polys.add(rect.getCorners());
			return polys;
		}
	}

	/** Separate concave hulls and decompose them again */
	private static void splitConcaveHulls(List hulls) {
		List concaveSets = new ArrayList();
		for (int index = 0; index < hulls.size(); index++) {
			Vec2[] hull = (Vec2[])hulls.get(index);
			if (Polygons.isConcave(hull)) {
				// The index is decremented so the loop checks the element that moved into the
				// removed slot.
				hulls.remove(index--);
				concaveSets.add(hull);
			}
		}

		// Run each concave set through the same algorithm
		for (Iterator i = concaveSets.iterator(); i.hasNext(); ) {
			Vec2[] polygon = (Vec2[])i.next();
			polygon = Polygons.simplifyOriented(0, polygon);
			// Each concave hull goes back through decompose, so it gets the same fallback if it
			// fails.
			List result = decompose(polygon);
			hulls.addAll(result);
		}

		// This pass covers all hulls, including those just added by the recursive calls.
		for (int index = 0; index < hulls.size(); index++) {
			Vec2[] hull = (Vec2[])hulls.get(index);
			hull = Polygons.simplifyOriented(0, hull);
			hulls.set(index, hull);
		}
	}	
	
	private static PathRecovery recoverPath(ItemList vertices) {
		int points = vertices.getSize();
		PathRecovery min = new PathRecovery(vertices);

		min.solve();

		// Index pairs are visited with gaps growing from 3 to points - 1. The first pass takes b1
		// as the lower end, and the second pass takes b1 as the upper end with b2 = b1 - distance.
		for (int distance = 3; distance < points; distance++) {

			// Run the first cost algorithm
			for (int b1 = min.getFirst(); b1 + distance < points; b1 = min.getBound(b1)) {
				int b2 = b1 + distance;
				if (min.isWithinLimit(b1, b2)) {

					min.clearEntry(b1, b2);
					if (min.isFlagged(b2)) {
						for (int b3 = b1 + 1; b3 < b2; b3++) {
							min.updateCost(b1, b3, b2);
						}
					} else {
						for (int b3 = min.getLimit(b1 + 1); b3 < b2 - 1; b3 = min.getBound(b3)) {
							min.updateCost(b1, b3, b2);
						}

						min.updateCost(b1, b2 - 1, b2);
					}
				}
			}

			// Run the second cost algorithm
			for (int b1 = min.getLimit(distance); b1 < points; b1 = min.getBound(b1)) {
				int b2 = b1 - distance;
				if (!min.isFlagged(b2)) {
					if (min.isWithinLimit(b2, b1)) {
						min.clearEntry(b2, b1);
						min.updateCostBack(b2, b2 + 1, b1);
						for (int b3 = min.getLimit(b2 + 2); b3 < b1; b3 = min.getBound(b3)) {
							min.updateCostBack(b2, b3, b1);
						}
					}
				}
			}
		}

		// remaining is set to 3 * points (30 for ten vertices) before the full range is recovered.
		min.remaining = 3 * points;
		min.recoverRange(0, points - 1);

		return min;
	}
    
	/** Assemble the independent paths into independent polygons */
	private static List buildHulls(List paths) {

		List hulls = new ArrayList();
		Set identified = new HashSet();

		for (Iterator i = paths.iterator(); i.hasNext();) {
			GraphNode node = (GraphNode)i.next();
			// A node whose links were all used up by earlier hulls starts no new hull.
			if (!node.hasLinks()) continue;

			List path = findHull(node);
			if (path == null) {
				StringBuilder message = new StringBuilder();
				message.append("Failed to assemble convex hull for vertex ").append(node).append("\n");
				for (Iterator i2 = node.getNeighbors().iterator(); i2.hasNext();) {
					GraphNode neighbor = (GraphNode)i2.next();
					message.append("  neighbor: ").append(neighbor).append("\n");
				}
				throw new RuntimeException(message.toString());
			}

			// The key lets a cycle found again from another start vertex be added only once.
			String cliqueId = hullKey(path);
			if (identified.contains(cliqueId)) continue;
			identified.add(cliqueId);

			// This is a valid clique
			for (Iterator i2 = path.iterator(); i2.hasNext();) {
				GraphNode member = (GraphNode)i2.next();
				// Each member gives up one link through removeLink once its hull is accepted.
				member.removeLink();
			}
            
			Vec2[] polygon = new Vec2[path.size()];
			for (int index = 0; index < polygon.length; index++) {
				// The path is written in reverse, so the node at index 0 lands in the last slot.
				polygon[polygon.length-1-index] = ((GraphNode)path.get(index)).getItem();
			}
			hulls.add(polygon);
		}
		
		return hulls;
	}  
    
	/**
	 * The nodes are sorted and their ranks joined with "|", so the key doesn't depend on where the
	 * cycle starts or which way it runs. If nodes sort by rank, ranks 3, 1, 2 give "1|2|3|".
	 */
	private static String hullKey(List path) {
		StringBuilder cliqueId = new StringBuilder();
		List clique = new ArrayList(path);
		Collections.sort(clique);
		for (Iterator j = clique.iterator(); j.hasNext();) {
			GraphNode node = (GraphNode)j.next();
			cliqueId.append(node.getRank()).append("|");
		}
		return cliqueId.toString();
	}
    
	private static List findHull(GraphNode start) {

		List paths = new ArrayList();
		paths.add(Arrays.asList(start));
		// With this expansion and the one at the top of the loop, the first paths checked have
		// three nodes, so the smallest hull returned is a triangle.
		paths = expandPaths(paths);

		// Paths grow by one node per pass, so the first path whose last node neighbors start is
		// one of the shortest cycles found. When no path can grow, the list empties and null is
		// returned.
		while (paths.size() > 0) {
                
			paths = expandPaths(paths);
            
			for (Iterator j = paths.iterator(); j.hasNext();) {
				List path = (List)j.next();
                
				GraphNode last = (GraphNode)path.get(path.size() - 1);

				if (last.getNeighbors().contains(start)) {
					// Valid clique
					return path;
				}
			}
		}
        
		// Could not form a clique
		return null;

	}    
    
	private static List expandPaths(List paths) {
		List pathsNew = new ArrayList();
		for (Iterator j = paths.iterator(); j.hasNext();) {
			List l = (List)j.next();
			GraphNode last = (GraphNode)l.get(l.size() - 1);
			for (Iterator k = last.getNeighbors().iterator(); k.hasNext();) {
				GraphNode node = (GraphNode)k.next();
				// Nodes with no links left, or already on the path, are skipped, so every path
				// stays simple.
				if (!node.hasLinks()) continue;
				if (l.contains(node)) continue;
				List pathNew = new ArrayList(l);
				pathNew.add(node);
				pathsNew.add(pathNew);
			}
		}
		return pathsNew;
	}
    
}
