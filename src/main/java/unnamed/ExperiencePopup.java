/*
 * Shows a timed popup for a level-up or a newly available unlockable: a centered title, the
 * message as one animated label per wrapped line, an icon with a zoom-fade appearance, and two
 * sound sources. Both constructors run the same sequence: fonts load before the title and message
 * because those measure text, and the message is built before startAnimation because the icon
 * position uses the heading height. Each update ticks five delays and drives child effects,
 * dropping finished ones; renderFrame draws the children after the base effect.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExperiencePopup extends AnimatedEffect
{
    /**
     * Frame count for 5000 ms; it is the popup's total duration and the base for titleY and iconY.
     */
    private static final float panelWidth = TimeUnits.framesFromMillis( 5000).getValue();
    private static final RgbaColor titleColor = new RgbaColor(0xFF2B8AB1);

    List textLabels = new ArrayList();
    List children = new ArrayList();
    private List removals = new ArrayList();
    AnimatedText title;
    ZoomFadeEffect appearAnimation;
    OpenALSourceBinding levelUpSound;
    OpenALSourceBinding challengeSound;

    private TextPanel heading;
    private float scale;
    private ImageRegion icon;
    private FontRenderer titleFont;
    private FontRenderer bodyFont;
    private Unlockable unlockable;
    private ScorePopup skipChild;
    private Game game;
    private RgbaColor headerColor;

    /**
     * All five delays are ticked in this order on every update.
     */
    private Delay fadeIn = new InventoryAddTask( this, TimeUnits.framesFromSeconds(0f));
    private Delay slideIn = new StepTask( this, TimeUnits.framesFromMillis( 100f));
    private Delay bounce = new PendingAddTimer( this, TimeUnits.framesFromMillis( 500f));
    private Delay spin = new DelayBase( this, TimeUnits.framesFromMillis( 1000f));
    private Delay shake = new DelegatingTask( this, TimeUnits.framesFromMillis( 1200f));
    /**
     * The spin delay, two spawn gaps and one spawn delay are taken off the duration, and the rest
     * is converted to milliseconds and passed as the last argument of each message label.
     */
    private float titleY = TimeUnits.framesToMillis( panelWidth - spin.getInitial() - AnimatedText.DEFAULT_SPAWN_GAP * 2 - AnimatedText.DEFAULT_SPAWN_DELAY);
    /**
     * Likewise for the icon: the bounce delay and the default zoom scale are taken off the
     * duration, and the rest is converted to milliseconds for ZoomFadeEffect.
     */
    private float iconY = TimeUnits.framesToMillis( panelWidth - bounce.getInitial() - ZoomFadeEffect.DEFAULT_SCALE);

    public void update() {
        super.update();

        fadeIn.tick();
        slideIn.tick();
        bounce.tick();
        spin.tick();
        shake.tick();

        // Inactive children are gathered first and removed in a second pass, because removing from
        // children while its iterator is open would throw ConcurrentModificationException;
        // skipChild stays even when inactive.
        for( Iterator i = children.iterator(); i.hasNext();) {
            AnimatedEffect child = (AnimatedEffect)i.next();
            child.update();
            if( !child.isActive() && child != skipChild)
                removals.add( child);
        }

        for( Iterator i = removals.iterator(); i.hasNext();) {
            AnimatedEffect child = (AnimatedEffect)i.next();
            children.remove( child);
        }

        removals.clear();
    }

    public ExperiencePopup( Game game, ExperienceLevel level) {
        super( new Duration( panelWidth));

        this.game = game;
        this.headerColor = RgbaColor.WHITE;
        // True selects the wide body font.
        loadFonts( true);

        setTitle( "You leveled up!");
        loadSounds();

        icon = game.getResources().getTexture( "images/player_ranks/large/" + level.getRankName() + ".png");
        setMessage( "Lvl "  + level.getNumber() + " : " + level.getRankName());
        startAnimation();
    }

    public ExperiencePopup( Game game, Unlockable unlockable) {
        super( new Duration( panelWidth));

        String header;
        this.game = game;
        this.unlockable = unlockable;

        // Each listed type picks the header color and text; every other type falls to the orange
        // challenges header.
        switch( unlockable.getType()) {
            case PLANE:
                this.headerColor = ColorConstants.WHITE_TEXT;
                header = "New airplane available!";
                break;

            case PERK_RED:
                this.headerColor = ColorConstants.GREY_TEXT;
                header = "New perk available!";
                break;

            case PERK_GREEN:
                this.headerColor = ColorConstants.GREEN_TEXT;
                header = "New perk available!";
                break;

            case PERK_BLUE:
                this.headerColor = ColorConstants.RED_TEXT;
                header = "New perk available!";
                break;

            default:
                this.headerColor = ColorConstants.ORANGE_TEXT;
                header = "New challenges available!";
                break;
        }

        loadFonts( false);
        setTitle( header);
        loadSounds();

        icon = Catalog.getIcon( game.getResources(), unlockable);
        setMessage( unlockable.getName());
        startAnimation();
    }

    private void setMessage( String headerText) {
        heading = new TextPanel( headerText, bodyFont, headerColor);
        heading.setSize( 683, 1);
        // The height passed to setSize is only a placeholder; the block limit is then taken from
        // the wrapped line count, so every wrapped line is kept.
        heading.setMaxBlocks( heading.getLines().size());

        int x = 170;
        // Example: with title line height 40, header offset 0 and heading height 60, y = 256 - 40
        // - 24 - 0 - 60 + 512 = 644; startAnimation uses the same expression without the 512.
        int y = 256 - titleFont.getLineHeight() - 24 - ServiceLocator.getHeaderOffset() - heading.getHeight() + 512;

        heading.setPosition( x, y);
        heading.setAlignment(Alignment.CENTER);

        StringBuilder sb = new StringBuilder();
        List lines = heading.getLines();

        // one centered animated label per wrapped line, starting from the last line
        for( int i = lines.size() - 1; i >= 0; i--) {
            CompositeWidget line = (CompositeWidget)lines.get( i);
            sb.setLength( 0);

            for( Iterator j = line.getChildList().iterator(); j.hasNext();) {
                // Only WrappedText and TextChunk nodes add text to the line; any other node
                // contributes nothing.
                TextNode seg = (TextNode)j.next();

                if( seg instanceof WrappedText)
                    sb.append( ((WrappedText)seg).getText());
                else if( seg instanceof TextChunk)
                    sb.append( ((TextChunk)seg).getText());
            }

            // Centers the line in the 683-wide column that starts at x 170: a string 283 wide
            // gives (683 - 283) / 2 = 200, so tx = 370.
            int startOffset = (683 - bodyFont.getStringWidth( sb.toString())) / 2;
            int tx = x + startOffset;
            AnimatedText at = new AnimatedText( game, bodyFont, headerColor, sb.toString(), tx, y, tx, y, tx, y, titleY);
            // Labels start hidden with no amplitude; the last wrapped line takes the starting y,
            // and each earlier line is one body line height further along y.
            at.setVisible( false);
            at.setAmplitude( 0f);
            this.textLabels.add( at);
            y += bodyFont.getLineHeight();
        }
    }

    private void loadSounds() {
        WaveSound sound = this.game.getResources().getShader( "experience_system/challenge_xp/challenge_completed.wav");
        this.challengeSound = this.game.getRenderer().createSoundSource( sound);
        sound = this.game.getResources().getShader( "experience_system/challenge_xp/level_up.wav");
        this.levelUpSound = this.game.getRenderer().createSoundSource( sound);
    }

    private void setTitle( String text) {
        // Uses the same 683-wide column at x 170; the label gets 0 as its first y and the computed
        // y for its later two positions.
        int y = 768 - titleFont.getLineHeight() - 12 - ServiceLocator.getHeaderOffset();
        int x = (683 - titleFont.getStringWidth( text)) / 2;
        x += 170;
        this.title = new AnimatedText( game, titleFont, titleColor, text, x, 0, x, y, x, y, 4000f);
        this.title.setVisible( false);
        this.title.setAmplitude( 12f);
        this.title.setSpeed( this.title.getSpeed() * 1.25f);
    }

    private void loadFonts( boolean unlockables) {
        ExceptionSafeLookup lookup = this.game.getResources();
        this.titleFont = lookup.loadData( FontType.TITLE);

        if( unlockables)
            this.bodyFont = lookup.loadData( FontType.BODY_WIDE);
        else
            this.bodyFont = lookup.loadData( FontType.BODY);
    }

    private void startAnimation() {
        this.scale = 1f;

        // Plane unlockables draw the icon at double size; level-ups, where unlockable is null,
        // keep scale 1.
        if( unlockable != null && unlockable.getType() == TrophyType.PLANE)
            this.scale = 2f;

        int y = 256 - titleFont.getLineHeight() - 24 - ServiceLocator.getHeaderOffset() - heading.getHeight();

        if( appearAnimation != null)
            appearAnimation.dispose();

        appearAnimation = new ZoomFadeEffect( icon, iconY, game.getRenderer(), game.getResources().getShader( "experience_system/challenge_xp/challenge_appear.wav"));
        appearAnimation.setFrameCount( 0);
        appearAnimation.setScale( this.scale);
        // Centers the scaled icon: a 100-wide icon at scale 2 gives x = 170 + (683 - 200) / 2 =
        // 411.5.
        appearAnimation.setPosition( 170 + (683 - icon.getWidth() * this.scale) / 2, 512 + (y - icon.getHeight() * this.scale) / 2);
    }

    public void collect( IntRect layout, UpdateCallback callback) {
        callback.onUpdate( this, LayerIds.getMinorLayer12( 14, null));
    }

    public void renderFrame( float partialTime) {
        super.renderFrame( partialTime);

        for( Iterator i = children.iterator(); i.hasNext();) {
            AnimatedEffect child = (AnimatedEffect)i.next();
            child.renderFrame( partialTime);
        }
    }

    public void dispose() {
        super.dispose();

        if( appearAnimation != null)
            appearAnimation.dispose();
    }
}
