/*
 * Holds a level's live entities and builds them from its TypeRegistry. spawnInitialEntities must
 * run first: it activates geometry as container entities, attaches the other object kinds and
 * announces each with a numbered AttachItemCommand, then builds one Plane per non-spectator team.
 * getEntity and getEntities read that team map, which is null until then.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapData extends EntityContainer {

	private final Game game;
	private TypeRegistry levelData;

	private Map entityMap;
	private boolean enabled;

	public MapData(Game game, TypeRegistry levelData) {
		this.game = game;
		this.levelData = levelData;
	}

	public void spawnInitialEntities() {
		// One running index is shared across all announced lists, so their order fixes the
		// numbering: two map objects and one turret get 0, 1 and 2; geometry takes no index.
		int i = 0;
		// Geometry is activated and added as an entity. The other kinds are attached and announced
		// through AttachItemCommand.
		for (MapView geometry : (List<MapView>) levelData.getPrimaryList()) {
			geometry.activate(game);
			add(geometry);
		}
		for (MapBase mapObject : (List<MapBase>) levelData.getQuaternaryList()) {
			mapObject.attachTo(game);
			new AttachItemCommand(game, i++, mapObject).execute();
		}
		for (Turret decoration : (List<Turret>) levelData.getQuinaryList()) {
			decoration.attach(game);
			new AttachItemCommand(game, i++, decoration).execute();
		}
		for (Node node : (List<Node>) levelData.getSenaryList()) {
			node.setGame(game);
			new AttachItemCommand(game, i++, node).execute();
		}
		for (PowerupCrate store : (List<PowerupCrate>) levelData.getTertiaryList()) {
			store.attachTo(game);
			new AttachItemCommand(game, i++, store).execute();
		}
		for (MapGoal region : (List<MapGoal>) levelData.getSeptenaryList()) {
			region.attach(game);
			new AttachItemCommand(game, i++, region).execute();
		}
		buildEntityMap();
	}

	/**
	 * Gathers the distinct teams named by BodyHolder items across every type list, so a team
	 * appearing many times still gets a single plane.
	 */
	private void buildEntityMap() {
		Set set = new HashSet();
		for (Object value : levelData.getTypeLists().values()) {
			for (Object item : (List) value) {
				if (item instanceof BodyHolder) {
					set.add(((BodyHolder) item).getBody2());
				}
			}
		}
		/* Remove spectator player. */
		set.remove(Team.SPECTATOR);
		// Replaced rather than cleared, so a second call yields fresh planes.
		entityMap = new HashMap();
		for (Object item : set) {
			Team player = (Team) item;
			Plane plane = PlaneType.create(game,
					Selection.EMPTY, -1, player);
			entityMap.put(player, plane);
		}
	}

	/**
	 * Returns null for the spectator team and for teams with no BodyHolder item.
	 */
	public Plane getEntity(Team player) {
		return (Plane) entityMap.get(player);
	}

	public Collection getEntities() {
		// A live view of the map's values, not a copy.
		return entityMap.values();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void update() {
		if (!enabled) {
			super.update();
		}
	}

	@Override
	public void dispatchCallbacks(float f) {
		super.dispatchCallbacks(f);
	}

	public TypeRegistry getLevelData() {
		return levelData;
	}

	/**
	 * Computes spawn rectangles given a width, height, and center point.
	 */
	public void computeSpawnRects(List list, int x, int y, int w, int h) {
		IntRect bounds = levelData.getBounds();
		// The caller's list is emptied first, so it ends holding only this call's rectangles.
		list.clear();
		// Keeps the w-by-h rectangle centred on (x, y) inside the bounds; with bounds 0 to 1000, w
		// 400 and x 100, left = clamp(-100, 0, 600) = 0 and right is 400.
		int left = MathUtils.clampInt(x - w / 2, bounds.left, bounds.right - w);
		int top = MathUtils.clampInt(y - h / 2, bounds.top, bounds.bottom - h);
		int right = left + w;
		int bottom = top + h;
		// Every rectangle is padded by this margin on each side; in the example the first one
		// spans -200 to 600.
		int margin = 200;
		IntRect view = new IntRect(left - margin, top - margin, right + margin, bottom
				+ margin);
		list.add(view);
		// In the example x - 200 = -100 lies left of 0, so a copy at the right edge spanning 400
		// to 1200 is added for wraparound.
		if (x - margin < bounds.left) {
			/* Left side */
			list.add(new IntRect(bounds.right - w - margin, top - margin, bounds.right
					+ margin, bottom + margin));
		} else if (view.left < bounds.left + margin) {
			/* We are too close to left border. */
			list.add(new IntRect(bounds.right - margin, top - margin, bounds.right
					+ margin, bottom + margin));
		}
		// Mirror case for the right edge; in the example 300 is not past 1000 and 600 is not past
		// 800, so only two rectangles result.
		if (x + margin > bounds.right) {
			/* Right side */
			list.add(new IntRect(bounds.left - margin, top - margin, bounds.left + w
					+ margin, bottom + margin));
		} else if (view.right > bounds.right - margin) {
			/* We are too close to right border. */
			list.add(new IntRect(bounds.left - margin, top - margin,
					bounds.left + margin, bottom + margin));
		}
	}

}
