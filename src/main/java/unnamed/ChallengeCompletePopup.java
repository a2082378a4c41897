/*
 * Plays a timed "Challenge complete!" effect. The constructor loads fonts, builds an animated
 * title, creates a sound source, builds hidden per-line subtitle texts and creates a score counter
 * for the challenge's points. Each update ticks three delays, which are handed this popup, and
 * updates the effects in children, dropping finished ones except the XP counter. Rendering draws
 * the popup and then each child. The constructor's call order matters: fonts are needed by every
 * add method, and addXpCounter reads the subtitle's position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChallengeCompletePopup extends AnimatedEffect {
	public static final RgbaColor TITLE_COLOR = new RgbaColor(0xFF2B8AB1);
	/**
	 * Total effect length in frames, derived from 4000 ms; the text and counter run times below
	 * are what is left of it after their start delays.
	 */
	private static final float WIDTH_SCALE = TimeUnits.framesFromMillis(4000.0f).getValue();

	private Game game;

	List children = new ArrayList();
	private List removed = new ArrayList();

	private FontRenderer titleFont;
	private FontRenderer countFont;
	private FontRenderer bodyFont;

	private AnimatedText titleLabel;
	ScorePopup xpCounter;
	private TextPanel subtitleLabel;
	List lines = new ArrayList();

	OpenALSourceBinding completeSound;
	private Delay copyDelay = new CopyListAction(this, TimeUnits.framesFromSeconds(0.75f));
	private Delay xpDelay   = new AddToListTask(this, TimeUnits.framesFromSeconds(1.15f));
	private Delay refreshDelay = new ActionDelegate(this, TimeUnits.framesFromMillis(100.0f));

	/**
	 * Subtitle run time is the total minus the copy delay and AnimatedText's spawn gap (twice) and
	 * spawn delay, converted back to milliseconds.
	 */
	private float textWidth = TimeUnits.framesToMillis(WIDTH_SCALE - copyDelay.getInitial() - AnimatedText.DEFAULT_SPAWN_GAP*2 - AnimatedText.DEFAULT_SPAWN_DELAY);
	/**
	 * Counter run time is the total frames minus the XP delay, in milliseconds.
	 */
	private int xpWidth = (int)TimeUnits.framesToMillis(WIDTH_SCALE - xpDelay.getInitial());

	public ChallengeCompletePopup(Game game, Challenge challenge) {
		super(new Duration(WIDTH_SCALE));
		this.game = game;

		loadFonts();

		addTitle("Challenge complete!");
		playCompleteSound();
		addSubtitle(challenge.getName());
		addXpCounter("+"+challenge.getPoints(),challenge.getPoints());
	}

	@Override
	public void update() {
		super.update();
		copyDelay.tick();
		xpDelay.tick();
		refreshDelay.tick();

		for(Object element : children) {
			AnimatedEffect child = (AnimatedEffect)element;
			child.update();

			// Finished children are gathered and removed after the loop, since removing from an
			// ArrayList inside a for-each throws ConcurrentModificationException; the XP counter
			// is skipped, so it is never removed here.
			if(!child.isActive()) {
				if(child == xpCounter) continue;

				removed.add(child);
			}
		}

		for(Object element : removed) {
			AnimatedEffect child = (AnimatedEffect)element;

			children.remove(child);
		}

		removed.clear();
	}

	@Override
	public void collect(IntRect bounds, UpdateCallback updater) {
		// Registers on one fixed layer and ignores the bounds argument.
		updater.onUpdate(this, LayerIds.getMinorLayer12(14, null));
	}

	@Override
	public void renderFrame(float dt) {
		super.renderFrame(dt);


		for(Object element : children) {
			AnimatedEffect child = (AnimatedEffect)element;
			child.renderFrame(dt);
		}
	}

	private void addXpCounter(String str, int xp) {
		final int width = countFont.getStringWidth(str);
		// Centres the text in a 683-wide column that starts at x = 170; an 83-pixel string gives
		// (683 - 83) / 2 + 170 = 470.
		int x = (683-width)/2 + 170;
		// The counter sits one padding plus one line height above the subtitle's top.
		final int y = subtitleLabel.getPosition().y - ServiceLocator.getPadding() - countFont.getLineHeight();

		xpCounter = new ScorePopup(0,xp,500,xpWidth,TimeUnits.framesFromSeconds(0.125f).getValue(),game.getRenderer(),game.getResources().getShader("experience_system/challenge_xp/xp_count.wav"),countFont,RgbaColor.GOLD);
		xpCounter.setOffset(x,y);
	}

	private void addSubtitle(final String text) {
		subtitleLabel = new TextPanel(text, bodyFont, ColorConstants.ORANGE_TEXT);
		subtitleLabel.setSize(683, 1);
		subtitleLabel.setSize(subtitleLabel.getPreferredSize());

		final int centerX = 170;

		int y = 256;
		y-= titleFont.getLineHeight();
		y-= 24;
		y-= ServiceLocator.getPadding();
		y-= subtitleLabel.getHeight();
		y+= 512;

		subtitleLabel.setPosition(centerX,y);
		subtitleLabel.setAlignment(Alignment.CENTER);

		final StringBuilder body = new StringBuilder();
		List textLines = subtitleLabel.getLines();
		// Lines are walked from last to first. Each line is rebuilt as plain text from its wrapped
		// or chunk nodes, centred like the counter and turned into its own hidden AnimatedText,
		// and y grows by one body line per step.
		for(int i = textLines.size()-1; i >= 0; i--) {
			final CompositeWidget line = (CompositeWidget)textLines.get(i);
			body.setLength(0);

			for(Object child : line.getChildList()) {
				TextNode elem = (TextNode)child;
				if(elem instanceof WrappedText) {
					body.append(((WrappedText)elem).getText());
				}

				else if(elem instanceof TextChunk) {
					body.append(((TextChunk)elem).getText());
				}
			}

			final int x = (683 - bodyFont.getStringWidth(body.toString())) / 2 + 170;
			// The start, middle and end points are identical, so the line does not travel.
			AnimatedText msg = new AnimatedText(game,bodyFont,ColorConstants.ORANGE_TEXT,body.toString(),x,y,x,y,x,y,textWidth);
			msg.setVisible(false);
			msg.setAmplitude(0);
			msg.setCharSpacing(msg.getCharSpacing()/4);
			// Stored in lines rather than children, so this popup's update and renderFrame do not
			// drive it.
			lines.add(msg);

			y+=bodyFont.getLineHeight();
		}

	}

	private void playCompleteSound() {
		WaveSound sound = game.getResources().getShader("experience_system/challenge_xp/challenge_completed.wav");
		completeSound = game.getRenderer().createSoundSource(sound);
	}

	private void addTitle(String text) {
		int y = 768;
		y-= titleFont.getLineHeight();
		y-= 12;
		y-= ServiceLocator.getPadding();

		final int width = titleFont.getStringWidth(text);
		int x = (683-width)/2 + 170;

		float textWidth = TimeUnits.framesToMillis(WIDTH_SCALE - AnimatedText.DEFAULT_SPAWN_GAP*2 - AnimatedText.DEFAULT_SPAWN_DELAY);
		// The title travels from y = 0 to its target y. Its run time leaves out only the spawn
		// gaps and delay, with no start delay subtracted.
		titleLabel = new AnimatedText(game,titleFont, TITLE_COLOR,text,x,0,x,y,x,y,textWidth);
		titleLabel.setVisible(false);
		titleLabel.setAmplitude(12);
		titleLabel.setSpeed(titleLabel.getSpeed()*1.25f);

		children.add(titleLabel);

		// Must come after titleLabel is created, because the popup's own duration is reset to the
		// title timer's initial length.
		fitTitle();
	}

	private void fitTitle() {
		final float d = titleLabel.getTimer().getInitial();
		resetTimer(new Duration(d));
	}

	private void loadFonts() {
		ExceptionSafeLookup resources = game.getResources();
		// The title and counter both use the large font; the body uses the medium one.
		this.titleFont = resources.loadData(FontType.LARGE);
		this.countFont = resources.loadData(FontType.LARGE);
		this.bodyFont = resources.loadData(FontType.MEDIUM);
	}
}
