/*
 * Queues hint elements and shows them one at a time with a bordered text panel, a key prompt and
 * an optional pointing arrow. update() runs each frame: advance() updates the current hint,
 * removes it from the queue once it blocks or an advance was requested, and promotes the queue
 * head through setCurrent(). setCurrent() resets the pulse timer, plays the instruction sound at
 * most once per FADE_TICKS, sets the enabled flag of this game's world and of other players'
 * worlds, and resizes the text and background panels. onInput() passes keys to the current hint
 * and lets keys bound to the secondary controls advance Message hints. render() draws the hint
 * only when its name is non-empty, and the arrow only when one was set after the last hint change.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Displays queued tutorial hints to the player, one at a time.
 */
public class TutorialHintOverlay {

    public static final RgbaColor HIGHLIGHT_COLOR = RgbaColor.WHITE;
    public static final RgbaColor ACCENT_COLOR = RgbaColor.BLACK;
    public static final RgbaColor GREEN = new RgbaColor(0f, 0.6f, 0f);
    public static final String HIGHLIGHT_CODE = MarkupParser.colorTag(ACCENT_COLOR);
    public static final String GREEN_CODE = MarkupParser.colorTag(GREEN);
    /**
     * Minimum number of frames between two plays of the instruction sound, which is 0.2 seconds'
     * worth.
     */
    private static final int FADE_TICKS = Math.round(TimeUnits.framesFromSeconds(0.2f).getValue());
    /**
     * Decremented by update(); the sound may play again only when it reaches zero.
     */
    private int countdown;
    // ///////////////////////////////////////////////////////////////////
    private Game game;
    private Plane listener;
    /**
     * The current hint stays at the head of this list until advance() removes it.
     */
    private List queue = new ArrayList();
    private HudElement current;
    /**
     * Chooses low or high placement of the hint; set in setCurrent() and forced false in
     * drawHint() while the camera is scaled.
     */
    private boolean visible;
    /**
     * Set by advance() or onInput() and cleared by every setCurrent(); the next advance() then
     * removes the current hint.
     */
    private boolean advanceRequested;
    public static final Duration FULL_ALPHA = TimeUnits.framesFromSeconds(1f);
    /**
     * Restarted on every hint change. It gates key-driven advancing until it expires and drives
     * the fade-in of the key prompt.
     */
    private Delay pulse = new Delay(FULL_ALPHA);
    /**
     * The hint set by enqueueAndAdd(). While it is current it does not get the Message handling,
     * and it is advanced automatically once the listener is alive.
     */
    private HudElement previous;
    private ElementFactory panel;
    private TextPanel text;
    private FontRenderer hintFont;
    private FontRenderer keyFont;
    /**
     * Cleared by every setCurrent(), so an arrow must be set again after each hint change.
     */
    private HudAction arrow;
    /**
     * Supplies the arrow's alpha and is restarted on each hint change.
     */
    private Modifier arrowAnim = new OscillatingValue(-90, .25f, 1f, TimeUnits.framesFromSeconds(0.5f));
    private OpenALSourceBinding sound;



    // ///////////////////////////////////////////////////////////////////
    public TutorialHintOverlay(Game game) {
        this.game = game;
        initWidgets();
        WaveSound gl = getGame().getResources().getShader("map/tutorial/instruction.wav");
        // One source is created here and replayed on every hint change.
        sound = getGame().getRenderer().createSoundSource(gl);
    }

    public Game getGame() {
        return game;
    }

    public HudElement getCurrent() {
        return current;
    }

    // ///////////////////////////////////////////////////////////////////
    private void initWidgets() {
        // The text panel is not a child of panel; drawHint() positions and paints the two
        // separately.
        ExceptionSafeLookup lookup = getGame().getResources();
        hintFont = lookup.loadData(FontType.HINT);
        keyFont = lookup.loadData(FontType.KEY);
        FontRenderer font = lookup.loadData(FontType.TEXT);
        {
            panel = new ElementFactory();
            panel.setClipping(false);
            TextureUvs border = ImageLoader.load("images/tutorial_help_border/", lookup);
            NinePatchStyle style = new NinePatchStyle(border);
            panel.addChild(style, new LayoutLevels(0, 2, 5));
            panel.addChild(new StateImageBorder(HIGHLIGHT_COLOR), new LayoutLevels(1, 1, 1));
            text = new TextPanel("text", font, ACCENT_COLOR);
            text.setWrapping(true);
            text.setClipping(false);
            text.setAlignment(Alignment.CENTER);
        }
    }

    public void setListener(Plane listener) {
        this.listener = listener;
    }

    // ///////////////////////////////////////////////////////////////////
    public static String colorize(String s, RgbaColor color) {
        // Ends with HIGHLIGHT_CODE, the tag for ACCENT_COLOR, so any text after the colored part
        // goes back to the body text color.
        return MarkupParser.colorTag(color) + s + HIGHLIGHT_CODE;
    }

    public static String colorize(String s) {
        return colorize(s, GREEN);
    }

    /**
     * Joins the colored binding names: none gives an empty string, one gives A, two give A or B,
     * and three give A, B, or C.
     */
    public static String describeBindings(InputAction el) {
        List list = el.getInputSources();
        StringBuilder builder = new StringBuilder();
        if (list.size() == 0) {
        } else if (list.size() == 1) {
            builder.append(colorize(((InputSource) list.get(0)).toString()));
        } else if (list.size() == 2) {
            builder.append(colorize(((InputSource) list.get(0)).toString())).append(" or ")
                    .append(colorize(((InputSource) list.get(1)).toString()));
        } else {
            for (int i = 0; i < list.size() - 1; i++) {
                builder.append(colorize(((InputSource) list.get(i)).toString())).append(", ");
            }
            builder.append("or ").append(colorize(((InputSource) list.get(list.size() - 1)).toString()));
        }
        return builder.toString();
    }

    // ///////////////////////////////////////////////////////////////////
    public void enqueueAndAdd(HudElement a) {
        enqueue(a);
        setPrevious(a);
    }

    public void enqueue(HudElement a) {
        queue.add(a);
    }

    // ///////////////////////////////////////////////////////////////////
    public void clear() {
        queue.clear();
        current = null;
        previous = null;
    }

    public void setPrevious(HudElement p) {
        this.previous = p;
    }

    public void setArrow(HudAction s) {
        this.arrow = s;
    }

    // ///////////////////////////////////////////////////////////////////
    private void advance() {
        if (current != null) {
            if (current == previous && listener != null && listener.isAlive()) {
                advanceRequested = true;
            }
            current.update();
            pulse.tick();
            if (current.isBlocking() || advanceRequested) {
                queue.remove(current);
                setCurrent(null);
            }
        }
        if (current == null && queue.size() > 0) {
            setCurrent((HudElement) queue.get(0));
        }
    }

    // ///////////////////////////////////////////////////////////////////
    public void update() {
        arrowAnim.end();
        if (countdown > 0) {
            countdown--;
        }
        advance();
    }

    /**
     * A key counts as relevant when it matches any action in the secondary control set.
     */
    public void onInput(KeyboardEvent event) {
        if (current == null) {
            return;
        }
        current.handleEvent(event);
        boolean relevant = false;
        for (Iterator iterator = getGame().getOptions().getNetworkSettings().getSecondary().entries.iterator(); iterator.hasNext();) {
            InputAction el = (InputAction) iterator.next();
            if (event.matches(el)) {
                relevant = true;
                break;
            }
        }
        // A relevant key has its state cleared while the listener is not alive, unless the current
        // hint is the previous-marked one and its pulse has expired.
        boolean currentIsActive = (listener != null && listener.isAlive()) || (current == previous && pulse.isExpired());
        if (relevant && !currentIsActive) {
            event.clearState();
        }
        if (!event.isConsumed()) {
            if (relevant) {
                // Re-showing the same hint restarts its pulse and layout rather than moving on.
                if (current == previous && pulse.isExpired() && !current.isRetained()) {
                    event.clearState();
                    setCurrent(current);
                }
            }
        }
        // A Message that is not the previous-marked hint advances on a fresh press of a relevant
        // key once the pulse has expired; this also resets the client's fire timer.
        if (current instanceof Message) {
            if (current != previous) {
                if (event.isPressed() && !event.isHeld()) {
                    if (relevant) {
                        if (pulse.isExpired()) {
                            advanceRequested = true;
                            getGame().getClientState().fireTimer.reset();
                        }
                    }
                }
            }
        }
    }

    /**
     * With rounds disabled, every hint is treated as null, which lets the world run and shows nothing.
     */
    private void setCurrent(HudElement l) {
        if (!getGame().getMode().isRoundEnabled()) {
            l = null;
        }
        HudElement old = current;
        current = l;
        advanceRequested = false;
        pulse.reset();
        Vec2 z = getGame().getClientState().getCamera().getPosition();
        // For example, switching from a hint with an empty name to null plays nothing, while
        // showing or leaving a hint with a name plays the sound if countdown is zero.
        boolean play = (old != null && old.getName().length() > 0) || (l != null && l.getName().length() > 0);
        if (countdown == 0 && play) {
            sound.play();
            countdown = FADE_TICKS;
        }
        arrow = null;
        arrowAnim.begin();
        // A new Message pauses the world of this game and of every player whose game has a
        // round. Any other change lets those worlds run again.
        if (l != null && l instanceof Message && l != previous) {
            // All OpenAL sources are stopped before the world flags change for a new Message.
            OpenAlManager.stopAll();
            getGame().getWorld().setEnabled(true);
            if (TutorialManager.getServer() != null) {
                for (Iterator iterator = TutorialManager.getAllPlayers().iterator(); iterator.hasNext();) {
                    Game cu = (Game) iterator.next();
                    if (cu.hasRoundState()) {
                        cu.getWorld().setEnabled(true);
                    }
                }
            }
        } else {
            getGame().getWorld().setEnabled(false);
            if (TutorialManager.getServer() != null) {
                for (Iterator iterator1 = TutorialManager.getAllPlayers().iterator(); iterator1.hasNext();) {
                    Game cu1 = (Game) iterator1.next();
                    if (cu1.hasRoundState()) {
                        cu1.getWorld().setEnabled(false);
                    }
                }
            }
        }
        if (l != null) {
            l.onShow();
            // The text is first laid out at 824 wide with height 0 so it wraps, then shrunk to its
            // preferred width, then given its preferred height, which fixes the content size.
            text.setSize(824, 0);
            text.setText(l.getName(), false);
            text.setSize(text.getPreferredSize2().width, text.getHeight());
            text.setSize(text.getWidth(), text.getPreferredSize().height);
            text.setContentSize(text.getSize());

            boolean hasHelpText = l.getHelpText() != null;
            boolean showPressKeyToContinue = l instanceof Message;
            // For example, 300 by 40 text on a Message with help text gives 350, raised to the
            // minimum of 400, by 40 + 50 + 50 + 20 = 160.
            int width = text.getSize().width + 50;
            int height = text.getHeight() + 50;
            if (showPressKeyToContinue) {
                height += 50;
            }
            if (hasHelpText) {
                height += 20;
            }
            if (width < 400) {
                width = 400;
            }
            panel.setSize(width, height);
            // This runs update() again, which decrements countdown and can advance or replace the
            // hint just set. visible below is still computed from l.
            update();
            // Decides whether the hint is drawn low on the screen (true) or near the top (false),
            // based on the listener's height in the camera's view.
            visible = l.isClearOf(listener, z.y);
        }
    }

    // ///////////////////////////////////////////////////////////////////
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // ///////////////////////////////////////////////////////////////////
    private void drawHint(float f) {
        if (getGame().getClientState().getCamera().isScaled()) {
            visible = false;
        }
        boolean hasHelpText = current.getHelpText() != null;
        boolean showPressKeyToContinue = current instanceof Message;
        int textAreaWidth = text.getWidth();
        int textHeight = text.getHeight();
        // Centers the text on a 1024-wide layout; for example, 600-wide text gives an offset of
        // 212.
        int leftOffset = (1024 - textAreaWidth) / 2;
        int lowestY = 658;
        int fromTop = 200;
        // Low placement anchors the text bottom at 658, and high placement starts at 200. Low
        // placement moves up another 100 while there is no live listener.
        int y = visible ? (lowestY - textHeight) : fromTop;
        if (listener == null || !listener.isAlive()) {
            if (visible) {
                y -= 100;
            }
        }
        GlDraw.pushMatrix();
        // Shifts everything up by the same 50 and 20 that setCurrent() added to the panel height,
        // so the extra rows stay inside the panel.
        if (showPressKeyToContinue) {
            GlDraw.translateBy(0, -50);
        }
        if (hasHelpText) {
            GlDraw.translateBy(0, -20);
        }
        {
            GlDraw.pushMatrix();
            int xOffset = (1024 - panel.getWidth()) / 2;
            // The panel starts 25 above the text, half of its 50 padding.
            int yOffset = y - 25;
            GlDraw.translateBy(xOffset, yOffset);
            panel.render(f);
            GlDraw.popMatrix();
        }
        GlDraw.pushMatrix();
        GlDraw.translateBy(leftOffset, y);
        if (showPressKeyToContinue) {
            // The alpha is the square of the elapsed pulse fraction, so the prompt fades in slowly
            // at first. "Unbound" is shown when the primary fire action has no input source.
            float d1 = pulse.getElapsedFractionAfter(f);
            GlDraw.setColorRgba(0f, 0f, 1f, d1 * d1);
            String s = "Unbound";
            GameControls hm1 = getGame().getOptions().getNetworkSettings().getSecondary();
            if (hm1.firePrimary.getInputSources().size() > 0) {
                s = ((InputSource) hm1.firePrimary.getInputSources().get(0)).toString();
            }
            hintFont.draw("Press " + s + " to continue", textAreaWidth / 2, 10, 33);
            // Moves later content below the prompt row; the help text step below does the same
            // with 20.
            GlDraw.translateBy(0, 50);
        }
        if (hasHelpText) {
            GlDraw.setColor(ACCENT_COLOR);
            keyFont.draw(current.getHelpText(), textAreaWidth / 2, -5, 33);
            GlDraw.translateBy(0, 20);
        }
        text.paint(f);
        GlDraw.popMatrix();
        GlDraw.popMatrix();
    }

    private void drawArrow(float f) {
        ImageRegion p = getGame().getResources().getTexture("map/path/arrow.png");
        GlDraw.pushMatrix();
        GlDraw.setColorAlpha(RgbaColor.WHITE, arrowAnim.step(f));
        arrow.update(f);
        GlDraw.translateBy(arrow.getX(), arrow.getY());
        GlDraw.rotate((float) arrow.getRotation());
        float head = 6;
        // Shifts the image so that its right end, less head pixels, sits on the arrow's point,
        // with the image centered vertically and raised by head.
        GlDraw.translateBy(-p.getWidth() + head, -p.getHeight() / 2 - head);
        p.drawAll();
        GlDraw.popMatrix();
    }

    public void render(float f) {
        // Hints with empty names are never drawn but still stay in the queue and advance normally;
        // the arrow is drawn independently of them.
        if (current != null && !current.getName().equals("")) {
            drawHint(f);
        }
        if (arrow != null) {
            drawArrow(f);
        }
    }
}
