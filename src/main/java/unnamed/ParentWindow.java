/*
 * Builds a pool of tip tasks once, at construction, and hands out one at random on each nextTip
 * call. Some tips are plain text; others carry a link handler, a timeout or a condition of their
 * own, and one tip is added per challenge left after the unlock check. Each pick first rebuilds
 * eligibleTips from the tasks that report connected and whose last pick is older than their
 * timeout. It then stamps and resets the chosen task, wraps it in a TipPanel and returns a
 * PlayerRecord that carries the task's handler and last-seen value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ParentWindow
{
	private static final RgbaColor DETAIL_COLOR = new RgbaColor(0xff388033);

	private static final RgbaColor LABEL_COLOR = new RgbaColor(0xffea5e00);

	/**
	 * Several tips share each of these handler instances, and each handler is built with this
	 * window.
	 */
	LinkListener wikiLinkHandler = new WikiLinkHandler(this);

	LinkListener wikiOpenHandler = new WikiLinkOpener(this);

	LinkListener finishHandler = new FinishListener(this);

	public ArrayList tips = new ArrayList();

	/**
	 * Rebuilt from scratch on every pick, so between picks it holds only the candidates of the
	 * last round.
	 */
	public ArrayList eligibleTips = new ArrayList();

	private ProjectResources resources;

	Game game;

	public ParentWindow(Game game)
	{
		this.game = game;
		// game must be assigned before addTips runs, because the tip texts read key bindings from
		// its options; that text is fixed here, so bindings changed later do not alter the tips.
		resources = game.getResources();
		addTips();
	}

	private void addTips()
	{
		tips.add(new ConditionTask("Experiencing choppy performance or low FPS?  Try a lower texture detail: (ESC)Menu->Options->Graphics->Texture Detail."));
		ConditionTask ef = new ServerListRequirement(this,"Brightwing Studio is just two guys trying to make great multiplayer games.\n&&Buy Now& to support further Altitude development!");
		ef.handler = new OpenDialogListener3(this);
		// Timeouts are in milliseconds because they are compared against currentTimeMillis:
		// 1,200,000 ms means this tip is not offered again within 20 minutes of being picked.
		ef.setTimeout(1200000);
		tips.add(ef);
		ConditionTask ef2 = new PlayTimeLimitCheck(this,"");
		// This value reaches the window through record.setTimestamp in createTipWindow.
		ef2.setLastSeen(20000);
		ef2.handler = new WindowOpener(this);
		ef2.setTimeout(1200000);
		tips.add(ef2);
		ConditionTask ef3 = new SoloTeamPredicate(this,"Hold " + game.getOptions().getNetworkSettings().getSecondary().scoreboard.describeInputSources() + " to show the scoreboard, then click a player's name to mute them or to add them as a friend.");
		ef3.setTimeout(900000);
		tips.add(ef3);
		tips.add(new ConditionTask("Is someone ruining everyone else's fun? Kick them!\n Open the chat window and type " + MarkupParser.colorTag(RgbaColor.RED) + "/vote kick <Player ID>"));
		tips.add(new ConditionTask("The console provides quick access to lots of useful commands.\n Open the console by pressing " + game.getOptions().getNetworkSettings().getSecondary().console.describeInputSources() + " and type " + MarkupParser.colorTag(RgbaColor.RED) + "listCommands"));
		tips.add(new ConditionTask("Tired of the same old map? Change it!\nOpen the chat window and type " + MarkupParser.colorTag(RgbaColor.RED) + "/vote changeMap <Map>"));

		tips.add(new ConditionTask("While spectating, press " + game.getOptions().getNetworkSettings().getSecondary().spectateMode.describeInputSources() + " to toggle between 'Chase' and 'Free' camera modes."));
		tips.add(new ConditionTask("While spectating in 'Chase' mode, press " + game.getOptions().getNetworkSettings().getSecondary().spectateNext.describeInputSources() + " or " + game.getOptions().getNetworkSettings().getSecondary().spectatePrevious.describeInputSources() + " to change the camera's chase target."));

		tips.add(new ConditionTask("Homing missiles take a moment to arm, so make sure there's enough room between you and your target before firing."));
		tips.add(new ConditionTask("Only the big bomb powerup can damage the enemy team's base."));
		tips.add(new ConditionTask("Your top speed is reduced when carrying the big bomb."));
		ConditionTask ef4 = new LowHealthCheck(this,"Interested in improving your skills? Read advanced stategies on the &&Altitude Wiki&.");
		ef4.handler = wikiLinkHandler;
		tips.add(ef4);

		tips.add(createWikiTip(PlaneType.MIRANDA.displayName + "'s afterburner-teleport damages enemies that are caught in its path."));
		tips.add(new ConditionTask(PlaneType.EXPLODET.displayName + " can mine hop: deploy a mine directly into a wall and the explosion will blast you forward."));
		tips.add(new ConditionTask(PlaneType.BIPLANE.displayName + " can fire both primary and secondary weapons simultaneously for incredible burst damage."));
		tips.add(createWikiTip(PlaneType.LOOPY.displayName + "'s EMP grenades disable turrets."));
		tips.add(new ConditionTask("Disable these tips under Options->Gameplay->Tips enabled"));
		tips.add(new ConditionTask("Filter swear words under Options->Account->Filter Swear Words"));

		// Order of the tail of the pool: the play-time prompt, then one button per challenge left
		// after the unlock check, then the community tip.
		addChallengeTip();
		addChallengeTips();
		addCommunityTip();
	}

	private void addCommunityTip()
	{
		ConditionTask ef = new ConditionTask("Join the Altitude community! Discuss strategies and suggest improvements on the &http://game-community.example/forums&Altitude Forums&");
		ef.handler = wikiOpenHandler;
		tips.add(ef);

	}

	private ConditionTask addChallengeTip()
	{
		ConditionTask ef = new PlayTimePrompt(this,"");
		ef.handler = new FavoriteTagListener(this);
		ef.setTimeout(600000);
		tips.add(ef);
		return ef;
	}

	private void addChallengeTips()
	{
		List challenges = Registry.all;
		// Works on a copy, so removing entries never changes the registry's list.
		List incompleteChallenges = new ArrayList(challenges);
		UnlockTracker unlocks = game.getUnlockTracker();
		for(int i = 0; i < challenges.size(); i++)
		{
			Challenge challenge = (Challenge)challenges.get(i);
			// When a challenge has a prerequisite, the prerequisite is dropped once it is
			// unlocked, not the challenge itself. Example: if B requires A and A is unlocked, A is
			// removed and B stays. A challenge without a prerequisite is dropped only when it is
			// unlocked itself. Removing an entry twice does nothing.
			Challenge challenge2 = challenge.getPrerequisite();
			if(challenge2 != null)
			{
				if(unlocks.isUnlocked(challenge2))
				{
					incompleteChallenges.remove(challenge2);
				}
			}
			else
			{
				if(unlocks.isUnlocked(challenge))
				{
					incompleteChallenges.remove(challenge);
				}
			}
		}
		for(int i = 0; i < incompleteChallenges.size(); i++)
		{
			addChallengeButton((Challenge)incompleteChallenges.get(i));
		}

	}

	private void addChallengeButton(Challenge challenge)
	{
		ConditionTask ef = new ChallengeButton(this,"",challenge);
		ef.handler = finishHandler;
		tips.add(ef);
	}

	/**
	 * The progress text is shown in parentheses in DETAIL_COLOR only when it is non-null; a
	 * trailing space is appended either way. Example: a name X, description Y and progress 1/3
	 * give "Challenge: X", a new line, and "Objective: Y (1/3)", with colour tags between the
	 * parts.
	 */
	static String formatChallengeText(Challenge challenge, String progressText)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(MarkupParser.colorTag(LABEL_COLOR));
		builder.append("Challenge: ");
		builder.append(MarkupParser.colorTag(RgbaColor.BLACK));
		builder.append(challenge.getName()).append("\n");
		builder.append(MarkupParser.colorTag(LABEL_COLOR));
		builder.append("Objective: ");
		builder.append(MarkupParser.colorTag(RgbaColor.BLACK));
		builder.append(challenge.getDescription());
		builder.append(" ");
		if(progressText != null)
		{
			builder.append("(");
			builder.append(MarkupParser.colorTag(DETAIL_COLOR));
			builder.append(progressText);
			builder.append(MarkupParser.colorTag(RgbaColor.BLACK));
			builder.append(")");
		}
		return builder.toString();
	}

	private ConditionTask createWikiTip(String tipText)
	{
		String text = tipText + "\nFind more advanced tips on the &&Altitude Wiki&.";
		ConditionTask tipObj = new ConditionTask(text);
		tipObj.handler = wikiLinkHandler;
		return tipObj;
	}

	public PlayerRecord createTipWindow(ConditionTask task)
	{
		// No eligible tip reaches here as null, so nextTip then returns null.
		if(task == null)
			return null;
		TipPanel tipWidget = new TipPanel(resources);
		tipWidget.setTip(task.name,false);

		PlayerRecord record = new PlayerRecord();
		record.setState(task.handler);
		record.setOwner(tipWidget);
		record.setTimestamp(task.getLastSeen());
		// The adapter receives the record only after its state, owner and timestamp are set.
		tipWidget.setTipComponent(new ListenerAdapter(this,record));
		return record;
	}

	public PlayerRecord nextTip()
	{
		return createTipWindow(pickRandomTip());
	}

	private ConditionTask pickRandomTip()
	{
		refreshEligibleTips();
		if(eligibleTips.size() <= 0)
			return null;
		ConditionTask task = (ConditionTask)eligibleTips.get(MathUtils.randomInt(eligibleTips.size()));
		// Stamping the pick time starts this task's timeout for the next refreshEligibleTips.
		task.latency = System.currentTimeMillis();
		// A fresh pick also clears the task's state through reset.
		task.reset();
		return task;
	}

	private void refreshEligibleTips()
	{
		long now = System.currentTimeMillis();
		eligibleTips.clear();
		for(int i = 0; i < tips.size(); i++)
		{
			ConditionTask task = (ConditionTask)tips.get(i);
			// Take a tip picked at 1,000,000 with a timeout of 900,000. At now=1,900,000 the test
			// is 1,000,000 < 1,000,000, which is false, so the tip is skipped. At 1,900,001 the
			// test passes; the strict less-than keeps a tip out for the whole timeout.
			if(task.isConnected() && task.latency < (now - task.getTimeout()))
			{
				eligibleTips.add(task);
			}
		}
	}
}
