/*
 * Manages an in-game hint label and three timed hint widgets. Each update ticks the fader and the
 * label. The widgets update only while the client has a live unit, and the label is drawn only
 * then and only when it has text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class GameHud
{
	private Game game;
	TextTooltip label;
	GameControls style;
	/**
	 * A five-second delay, restarted each time a non-empty label is cleared.
	 */
	private Delay fader = new Delay(TimeUnits.framesFromSeconds(5), true);
	private List<ActivationTimer> widgets;

	public GameHud(Game game)
	{
		this.game = game;
		style = game.getOptions().getNetworkSettings().getSecondary();
		label = new TextTooltip(game.getResources());
		label.setText("");
		
		widgets = new ArrayList<ActivationTimer>();

		widgets.add(new PrimaryFireHint(this, TimeUnits.framesFromSeconds(4), TimeUnits.framesFromSeconds(60), TimeUnits.framesFromSeconds(5), 3, game));
		widgets.add(new SecondaryAbilityTrigger(this, TimeUnits.framesFromSeconds(7), TimeUnits.framesFromSeconds(60), TimeUnits.framesFromSeconds(5), 3, game));
		widgets.add(new PowerupHint(this, TimeUnits.framesFromSeconds(2), TimeUnits.framesFromSeconds(18), TimeUnits.framesFromSeconds(0), 1.8f, game));
	}

	/**
	 * The check keeps repeated clears of an already empty label from restarting the fader.
	 */
	final void clear()
	{
		if (!isEmpty())
		{
			label.setText("");
			label.setAnchor((HudAction)null);
			fader.reset();
		}
	}

	public boolean isEmpty()
	{
		if (label.getText().length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * True only when the label is empty and the fader reports that it has expired.
	 */
	public boolean isVisible()
	{
		if (isEmpty() && fader.isExpired())
			return true;
		else
			return false;
	}

	public void update()
	{
		fader.tick();
		label.update();
		
		if (game.getClientState().hasLiveUnit())
		{
			for (int i = 0; i < widgets.size(); i++)
			{
				widgets.get(i).update();
			}
		}
	}

	public void render(float delta)
	{
		if (game.getClientState().hasLiveUnit() && !isEmpty())
			label.render(512, 75, 3, delta);
	}
}
