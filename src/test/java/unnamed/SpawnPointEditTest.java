package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * A spawn point as the map editor wraps it (SpawnPointItem, which MapEditor.listLuons builds for
 * each spawn of a view) and edits it through its property bindings (the Team and Position fields
 * that LuonEditDialog applies): the widget takes the spawn's layer and place, its box follows a
 * move so the editor picks it where it is, and a wrapper built again for it is the same luon.
 */
public class SpawnPointEditTest {

	@Test
	public void anEditedSpawnPointIsPickedWhereItIsAndFoundAgainInANewWrapper() {
		TriangleShape spawn = new TriangleShape();
		spawn.setPosition(300f, 200f);
		spawn.setIndex(3);
		// Two wrappers of the same spawn must be equal, as the final assertion checks; being the
		// same wrapper object is not required.
		SpawnPointItem item = new SpawnPointItem(null, spawn);
		assertEquals(3, item.getZOrder());
		assertEquals(new Vec2(300f, 200f), item.getPosition());
		assertTrue(item.getRect().containsPoint(300, 200));

		List fields = item.getChildren();
		// Fields are taken by position, Team and then Position; the name check guards that order.
		FieldBinding team = (FieldBinding) fields.get(0);
		FieldBinding position = (FieldBinding) fields.get(1);
		assertEquals("Team", team.getName());
		team.setValue(Team.BLUE);
		position.setValue(new Vec2(800f, 500f));

		assertSame(Team.BLUE, spawn.getBody2());
		assertEquals(new Vec2(800f, 500f), spawn.getPosition());
		assertTrue(item.getRect().containsPoint(800, 500));
		assertFalse(item.getRect().containsPoint(300, 200));
		// The editor makes new wrappers each frame; an edit and the selection find theirs again.
		assertEquals(item, new SpawnPointItem(null, spawn));
	}
}
