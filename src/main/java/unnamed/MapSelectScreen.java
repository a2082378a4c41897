/*
 * Timed effect that shows one GameResultPanel per award, stacked in a 1024x768 area over an
 * AwardPanel backdrop. The panels appear one after another. items and animators are parallel
 * lists: index i pairs a panel with its Delay. A panel is updated and drawn only once its Delay
 * has expired.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MapSelectScreen extends AnimatedEffect {
	private Game game;
	private RoundAward[] maps;
	private List selected = new ArrayList();
	private PlayerSlot team;
	private List items = new ArrayList();
	private List animators = new ArrayList();
	private ElementFactory view;

	public MapSelectScreen(Game game, RoundAward[] maps, Collection selected, PlayerSlot team,
			Duration length) {
		super(length);
		this.game = game;
		// layoutItems reads selected, team and maps, so these setters must run first. Calling them
		// later changes nothing until layoutItems runs again.
		setSelected(selected);
		setTeam(team);
		setMaps(maps);

		layoutItems();
		view = new AwardPanel(game.getResources());
		view.setSize(1024, 768);
	}

	public void layoutItems() {
		items.clear();
		animators.clear();

		int h = 0;

		for (int i = 0; i < maps.length; i++) {
			GameResultPanel p = new GameResultPanel(game, maps[i], selected, team,
					new Duration(getTimer().getInitial()));
			items.add(p);
			// Panel i waits i times (PADDING plus half a second of frames), so the first panel
			// shows immediately.
			Delay d = new Delay(new Duration(
					(GameResultPanel.PADDING.getValue() + TimeUnits.framesFromSeconds(0.5F).getValue()) * i));
			animators.add(d);

			if (p.getTotalHeight() > h)
				h = p.getTotalHeight();
		}

		// Example: with 3 maps and h = 200, spacing is (768-600)/4 = 42, and the y values are 526,
		// 284 and 42. With no maps, the loops do nothing.
		int spacing = (768 - h * maps.length) / (maps.length + 1);

		int y = 768 - h - spacing;

		for (int i = 0; i < items.size(); i++) {
			GameResultPanel p = (GameResultPanel) items.get(i);
			p.setOffset(388, y);
			p.setSize(636, p.getTotalHeight());

			y -= h + spacing;
		}
	}

	@Override
	public void update() {
		super.update();
		for (int i = 0; i < items.size(); i++) {
			Delay d = (Delay) animators.get(i);
			d.tick();
			if (d.isExpired())
				((GameResultPanel) items.get(i)).update();
		}
	}

	@Override
	public void renderFrame(float alpha) {
		super.renderFrame(alpha);
		view.render(alpha);
		for (int i = 0; i < items.size(); i++) {
			if (((Delay) animators.get(i)).isExpired())
				((GameResultPanel) items.get(i)).renderFrame(alpha);
		}
	}

	public void setMaps(RoundAward[] maps) {
		this.maps = maps;
	}

	public void setSelected(Collection selected) {
		this.selected.clear();
		this.selected.addAll(selected);
	}

	public void setTeam(PlayerSlot team) {
		this.team = team;
	}
}
