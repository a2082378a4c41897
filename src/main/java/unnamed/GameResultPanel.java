/*
 * A timed end-of-round panel showing a round award's name, the best-scoring player's display name
 * and award description, and the description of the player passed as winner. Fonts and row offsets
 * are fixed once in the constructor. Every call to setFormatter, setOffset or setSize rebuilds the
 * labels from the current players, winner, size and offset. Each label group waits on its own
 * Delay: update ticks the delays and advances a group once its delay has expired, and renderFrame
 * draws the name, message and score groups once their delays have expired.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Collection;

public class GameResultPanel extends AnimatedEffect {

	/**
	 * Two seconds expressed in frames. It is the score group's delay and the base from which the
	 * message and winner fade times are computed.
	 */
	public static final Duration PADDING = TimeUnits.framesFromSeconds(2.0F);

	private static final RgbaColor nameColor = new RgbaColor(0xFF10552A);
	private static final RgbaColor messageColor = new RgbaColor(0xFF0000C0);
	private Game client;
	private RoundAward formatter;
	private Collection players;
	private Delay nameAnimation;
	private Delay messageAnimation;
	private Delay winnerAnimation;
	Delay scoreAnimation;
	private PlayerSlot winner;
	private Dimension size;
	private IntPoint offset = new IntPoint();
	private FontRenderer nameFont;
	private FontRenderer scoreFont;
	private FontRenderer messageFont;
	private int winnerLabelY;
	private int winnerNameY;
	private int scoreY;
	private int messageY;
	private int bottomY;
	private AnimatedText nameLabel;
	private AnimatedText winnerLabel;
	private AnimatedText scoreLabel;
	private AnimatedText winnerNameLabel;
	AnimatedText messageLabel;
	private int totalHeight;

	public GameResultPanel(Game client, RoundAward formatter, Collection players, PlayerSlot player, Duration duration) {
		super(duration);
		this.size = new Dimension();
		this.client = client;
		this.nameAnimation = new Delay(TimeUnits.framesFromSeconds(0.1F));
		this.messageAnimation = new Delay(TimeUnits.framesFromSeconds(0.1F));
		this.winnerAnimation = new Delay(TimeUnits.framesFromSeconds(0.1F));
		this.scoreAnimation = new Delay(PADDING);
		// This loads the fonts and derives the row offsets. Size is still 0x0 here, so the first
		// layout centres labels on offset.x alone until setSize is called.
		this.computeLayout();
		// Players and winner must be stored before setFormatter, because setFormatter lays out
		// every label and that layout reads both.
		this.setPlayers(players);
		this.setWinner(player);
		this.setFormatter(formatter);
	}

	private void computeLayout() {
		this.nameFont = this.client.getResources().loadData(FontType.TITLE);
		this.scoreFont = this.client.getResources().loadData(FontType.LARGE);
		this.messageFont = this.client.getResources().loadData(FontType.MEDIUM);
		// Example with line heights of 40 (name), 30 (score) and 20 (message): total is 90,
		// bottomY 50, scoreY 20, messageY and winnerNameY 30, and winnerLabelY 10.
		this.totalHeight = this.nameFont.getLineHeight() + this.scoreFont.getLineHeight() + this.messageFont.getLineHeight();
		this.bottomY = this.totalHeight - this.nameFont.getLineHeight();
		this.scoreY = this.bottomY - this.scoreFont.getLineHeight();
		this.messageY = this.bottomY - this.messageFont.getLineHeight();
		this.winnerNameY = this.messageY;
		this.winnerLabelY = this.winnerNameY - this.messageFont.getLineHeight();
	}

	@Override
	public void update() {
		super.update();
		// expire() is called on every tick, and the label is updated only once isExpired reports
		// true.
		this.nameAnimation.expire();
		if (this.nameAnimation.isExpired()) {
			this.nameLabel.update();
		}
		this.messageAnimation.expire();
		if (this.messageAnimation.isExpired()) {
			this.messageLabel.update();
		}
		this.winnerAnimation.expire();
		if (this.winnerAnimation.isExpired()) {
			this.winnerLabel.update();
		}
		this.scoreAnimation.expire();
		// The best player's name and the winner description share one delay, so they start
		// together after PADDING.
		if (this.scoreAnimation.isExpired()) {
			this.scoreLabel.update();
			this.winnerNameLabel.update();
		}
	}

	@Override
	public void renderFrame(float deltaAlpha) {
		super.renderFrame(deltaAlpha);
		if (this.nameAnimation.isExpired()) {
			this.nameLabel.renderFrame(deltaAlpha);
		}
		if (this.messageAnimation.isExpired()) {
			this.messageLabel.renderFrame(deltaAlpha);
		}
		this.winnerAnimation.isExpired();
		if (this.scoreAnimation.isExpired()) {
			this.scoreLabel.renderFrame(deltaAlpha);
			this.winnerNameLabel.renderFrame(deltaAlpha);
		}
	}

	public void setFormatter(RoundAward formatter) {
		this.formatter = formatter;
		this.layoutAll();
	}

	private AnimatedText createLabel(FontRenderer font, RgbaColor color, String text, int x, int y,
			float fadeTime) {
		// The same (x, y) is passed for all three position pairs, and the label starts hidden.
		AnimatedText label = new AnimatedText(this.client, font, color, text, x, y, x, y, x, y, fadeTime);
		label.setVisible(false);
		return label;
	}

	private void layoutName() {
		// Centred horizontally: with a width of 400 and a 100-pixel name, x = offset.x + 150.
		int labelX = Math
				.round(this.offset.x + (this.size.width - this.nameFont.getStringWidth(this.formatter.getName())) / 2.0f);
		int labelY = this.offset.y + this.bottomY;
		// The fade time is the panel timer's initial duration converted from frames to
		// milliseconds.
		this.nameLabel = this.createLabel(this.nameFont, nameColor, this.formatter.getName(), labelX, labelY,
				TimeUnits.framesToMillis(this.getTimer().getInitial()));
		this.nameLabel.setAmplitude(0.0f);
	}

	private void layoutMessage() {
		String name = this.formatter.getDescription(this.winner.getStats());
		String subName = "You : ";
		// The prefix ends at the panel's centre, so the description starts there: with a width of
		// 400 and a 48-pixel prefix, x = offset.x + 152.
		int labelX = Math.round(this.offset.x + this.size.width / 2.0F) - this.messageFont.getStringWidth(subName);
		int labelY = this.offset.y + this.messageY;
		// The fade time is what remains of PADDING after this Delay's elapsed frames, converted to
		// milliseconds.
		float delay = TimeUnits.framesToMillis(PADDING.getValue() - this.messageAnimation.getElapsed());
		this.messageLabel = this.createLabel(this.messageFont, messageColor, subName + name, labelX,
				labelY, delay);
		this.messageLabel.setAmplitude(0.0f);
		this.messageLabel.setCharSpacing(this.messageLabel.getCharSpacing() / 2.0F);
	}

	private void layoutWinner() {
		PlayerSlot best = this.findBestResult().player;
		PlayerStats stats = best.getStats();
		String name = this.formatter.getDescription(stats);
		String subName = "Winner : ";
		int labelX = Math.round(this.offset.x + this.size.width / 2.0F) - this.messageFont.getStringWidth(subName);
		int labelY = this.offset.y + this.winnerLabelY;
		float delay = TimeUnits.framesToMillis(PADDING.getValue() - this.winnerAnimation.getElapsed());
		this.winnerLabel = this.createLabel(this.messageFont, messageColor, subName + name, labelX,
				labelY, delay);
		this.winnerLabel.setAmplitude(0.0f);
		this.winnerLabel.setCharSpacing(this.winnerLabel.getCharSpacing() / 2.0F);
		// This is the horizontal centre of the score label's text: its origin plus half the best
		// player's name width in the score font.
		int nameLabelX = (int) (this.scoreLabel.getOriginX() + this.scoreFont.getStringWidth(best.getDisplayName()) / 2);
		// Placed one message line above the score row.
		int subNameLabelY = this.offset.y + this.scoreY - this.messageFont.getLineHeight();
		this.winnerNameLabel = this.createLabel(this.messageFont, messageColor, name, nameLabelX,
				subNameLabelY, TimeUnits.framesToMillis(this.getTimer().getInitial()));
		this.winnerNameLabel.setAmplitude(0.0f);
		this.winnerNameLabel.setCharSpacing(this.winnerNameLabel.getCharSpacing() / 2.0F);
	}

	private void layoutScore() {
		BestResult best = this.findBestResult();
		int labelX = Math
				.round(this.offset.x + (this.size.width - this.scoreFont.getStringWidth(best.player.getDisplayName())) / 2.0f);
		int labelY = this.offset.y + this.scoreY;
		// Drawn in the best player's team colour.
		this.scoreLabel = this
				.createLabel(this.scoreFont, best.player.getPlayer().getTeam().getColor(), best.player.getDisplayName(), labelX, labelY,
						TimeUnits.framesToMillis(this.getTimer().getInitial()));
		this.scoreLabel.setCharSpacing(this.scoreLabel.getCharSpacing() / 2.0F);
		this.scoreLabel.setAmplitude(0.0f);
	}

	public void setPlayers(Collection players) {
		this.players = players;
	}

	public void setWinner(PlayerSlot player) {
		this.winner = player;
	}

	public void setOffset(int x, int y) {
		this.offset.set(x, y);
		this.layoutAll();
	}

	private void layoutAll() {
		// layoutScore must run before layoutWinner, because layoutWinner reads scoreLabel's
		// origin.
		this.layoutName();
		this.layoutScore();
		this.layoutMessage();
		this.layoutWinner();
	}

	public void setSize(int w, int h) {
		this.size.setSize(w, h);
		this.layoutAll();
	}

	public int getTotalHeight() {
		return this.totalHeight;
	}

	private BestResult findBestResult() {
		// Keeps the slot with the highest modifier. Because the test is >=, a later slot wins a
		// tie; for example, modifiers 5, 7, 7 pick the third slot.
		BestResult best = new BestResult();
		for (PlayerSlot slot : (Collection<PlayerSlot>) this.players) {
			PlayerStats stats = slot.getStats();
			float value = this.formatter.getModifier(stats);
			if (value >= best.value) {
				best.value = value;
				best.player = slot;
			}
		}
		return best;
	}
}
