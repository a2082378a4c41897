/*
 * Keeps the most recently hit attackers, newest first, bounded by capacity. recordDamage moves or
 * inserts an attacker at the front and adds to its accumulated amount and last-hit tick;
 * getRecentAttacker and getRecentPlanes read from the front, keeping only entries hit within
 * Plane.DAMAGE_WINDOW ticks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DamageTracker {
	private Game world;
	private int capacity;
	private List entries;

	public DamageTracker(Game world, int capacity) {
		this.world = world;
		this.capacity = capacity;
		entries = new ArrayList(capacity);
	}
	
	public void clear() {
		entries.clear();
	}
	
	public void recordDamage(TeamMember enemy, float rate) {
		GameEntry entry = null;
		// Fast path: an attacker already at the front is updated in place without reordering.
		if (entries.size() <= 0 || ((GameEntry)entries.get(0)).entity != enemy) {
			// Index 0 was already checked, so the search starts at 1; a found entry is removed to
			// be reinserted at the front.
			for (int index = 1; index < entries.size(); index++) {
				if (((GameEntry)entries.get(index)).entity == enemy) {
					entry = (GameEntry)entries.remove(index);
					break;
				}
			}
			if (entry == null) {
				entry = new GameEntry(this, enemy);
			}
			// cut off at the bottom before inserting at top instead of
			// vice versa
			if (entries.size() == capacity) {
				entries.remove(capacity - 1);
			}
			entries.add(0, entry);
		} else {
			entry = (GameEntry)entries.get(0);
		}
		entry.scale += rate;
		entry.level = world.getTickCount();
	}

	public List getEntries() {
		return entries;
	}

	public TeamMember getRecentAttacker() {
		TeamMember attacker = null;
		if (entries.size() > 0) {
			GameEntry entry = (GameEntry)entries.get(0);
			if (world.getTickCount() - entry.level <= Plane.DAMAGE_WINDOW) {
				attacker = entry.entity;
			}
		}
		return attacker;
	}

	public List getRecentPlanes() {
		int ticks = world.getTickCount();
		List planes = new ArrayList(4);
		for (int index = 0; index < entries.size(); index++) {
			GameEntry entry = (GameEntry)entries.get(index);
			if (planes.size() == 4) {
				break;
			}
			if (ticks - entry.level <= Plane.DAMAGE_WINDOW) {
				if (entry.entity instanceof Plane) {
					planes.add((Plane)entry.entity);
				}
			} else {
				// Entries are ordered by last hit, so the first stale entry means all later ones
				// are stale too.
				break;
			}
		}
		return planes;
	}
}
