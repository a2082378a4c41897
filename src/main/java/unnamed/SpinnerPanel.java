/*
 * Shows a selection's plane above a row of red, green and blue perk icons, and can swing or spin
 * the plane's heading. layoutSlots rebuilds the plane, icon viewports, tilt limits and preferred
 * size from the selection and team. It reruns on resize, team change and selection change. refresh
 * advances the spin timers each frame, render reads them to set the heading, and gaining focus
 * (also through hover) restarts the cycle. The constructors give a keyed variant with 44-pixel
 * cells, a 30-pixel variant with a child element on top, and a 75-pixel variant at triple plane
 * scale; the last two spin without focus.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

public class SpinnerPanel extends TextInputField
{
	private static final Duration SPIN_TIME = TimeUnits.framesFromSeconds(0.9F);
	private int cellWidth = 44;
	private int cellHeight = 44;
	private float maxTilt = 20;
	private float minTilt = -maxTilt;
	private ProjectResources resources;
	private Plane plane;
	private Unlockable redPerk;
	private Unlockable greenPerk;
	private Unlockable bluePerk;
	private int keyCode = -1;
	private Viewport redView;
	private Viewport greenView;
	private Viewport blueView;
	private float scale;
	private int centerX;
	private int centerY;
	/**
	 * Starts at -20 and is never changed, so it is the heading whenever the panel cannot spin.
	 */
	private float tilt = minTilt;
	private boolean readyToSpin;
	private Team team;
	private boolean reverse;
	private float baseAngle;
	private Delay spinTimer = new Delay(SPIN_TIME);
	private Delay settleTimer = new Delay(SPIN_TIME);
	private Delay pauseTimer = new Delay(new Duration(0));
	private Modifier spinCurve;
	private Selection selection;
	private ImageRegion planeImage;
	private Game game;
	private ElementFactory element;
	private float scaleFactor = 1.0f;
    private boolean spinnable = false;
    private FontRenderer keyFont;
    
    public SpinnerPanel(Game game, Selection selection, int keyCode)
    {
    	super("",ServiceLocator.getFontNormal());
        setClipping(false);
        this.selection = selection;
        this.game = game;
        this.resources = game.getResources();
        this.keyCode = keyCode;
        layoutSlots();
        // Because setSize reruns layoutSlots, this variant lays out twice, the second time at its
        // preferred size.
        setSize(getPreferredSize());

    }
    public SpinnerPanel(Game game, Selection selection, ElementFactory element)
    {
        super("",ServiceLocator.getFontNormal());
        setClipping(false);
        cellHeight = 30;
        cellWidth = 30;
        this.selection = selection;
        this.game = game;
        this.resources = game.getResources();
        this.element = element;
        spinnable = true;
        scaleFactor = 1.0f;
        addChild(element);
        layoutSlots();
        
    }
    public SpinnerPanel(Game game, Selection selection)
    {
        super("",null,null);
        setClipping(false);
        cellHeight = 75;
        cellWidth = 75;
        this.selection = selection;
        this.game = game;
        this.resources = game.getResources();
        this.scaleFactor = 3;
        spinnable = true;
        layoutSlots();
        
    }

	public void setTeam(Team team)
	{
		if(!Comparisons.equalNullSafe(this.team,team))
		{
			this.team = team;
			layoutSlots();
		}
	}

	@Override
	public void setSize(int width, int height)
	{
		super.setSize(width,height);
		layoutSlots();
	}

	/**
	 * Left empty because layoutSlots sets preferredSize itself.
	 */
	@Override
	protected void computePreferredSize()
	{}

	private void layoutSlots()
	{
		if(selection == null)
		{
			return;
		}
		keyFont = resources.loadData(FontType.DEFAULT);
		// A set, non-spectator team is used; otherwise HangarPanel.resolveIcon picks a team from
		// the selection.
		Team created = team != null && team != Team.SPECTATOR ? team : HangarPanel.resolveIcon(selection);
		plane = PlaneType.create(game,selection,0,created);
		redPerk = selection.getRedPerkItem();
		greenPerk = selection.getGreenPerkItem();
		bluePerk = selection.getBluePerkItem();
		float limit = plane.getBankLimit();
		maxTilt = limit;
		minTilt = -limit;
		spinCurve = new PingPongInterpolator(minTilt,true,minTilt,maxTilt,SPIN_TIME);
		resetSpin();
		int startY = 14;
        if(element != null)
        {
        	startY += element.getHeight();
        	element.setPosition((getSize().width - element.getWidth())/2, 0);
        }
		int spacing = 4;
		if(this.cellWidth > 44)
		{
		redView = new Viewport(Catalog.getIcon(resources,redPerk));
		greenView = new Viewport(Catalog.getIcon(resources,greenPerk));
		blueView = new Viewport(Catalog.getIcon(resources,bluePerk));
		}
		else
		{
		redView = new Viewport(Catalog.getSmallIcon(resources,redPerk));
		greenView = new Viewport(Catalog.getSmallIcon(resources,greenPerk));
		blueView = new Viewport(Catalog.getSmallIcon(resources,bluePerk));
		}
		
		int minX = getWidth();
		int iconWidth = redView.getLevel().getWidth();
		int iconHeight = redView.getLevel().getHeight();
		// The red icon's longer side is fitted to the cell and that scale is reused for all three
		// icons: a 150x100 icon in a 75 cell gives 0.5.
		if(iconWidth > iconHeight)
		{
			 scale = (float)cellWidth/(float)iconWidth;
		}
		else
		{
			 scale = (float)cellHeight/(float)iconHeight;	
		}
		redView.getCamera().scale = scale;
		greenView.getCamera().scale = scale;
		blueView.getCamera().scale = scale;
		// Three cells and two gaps are centred: a width of 200 with 44-pixel cells gives
		// (200-140)/2 = 30, so the icons start at x 30, 78 and 126.
		int startX = (minX - (cellWidth*3 + spacing*2))/2;
		redView.getCamera().position.x = startX;
		redView.getCamera().position.y = startY;
		greenView.getCamera().position.x = redView.getCamera().position.x + cellWidth + spacing;
		greenView.getCamera().position.y = redView.getCamera().position.y;
		blueView.getCamera().position.x = greenView.getCamera().position.x + cellWidth + spacing;
		blueView.getCamera().position.y = greenView.getCamera().position.y;

		if(planeImage != null)
		{
			centerX = planeImage.getWidth()/2;
		}
		else
		{
			centerX = getWidth()/2;
		}
        // Two thirds of the way down: a height of 90 gives 90 - 30 = 60.
        centerY = getHeight() - (getHeight()/3);
		final int perksWidth = cellWidth*3 + spacing*2;
		final int planeWidth = (int)(plane.getCurrentFrame().getLevel().getWidth()*scaleFactor);
		preferredSize.width = planeWidth > perksWidth ? planeWidth: perksWidth;
		preferredSize.height = (int) (centerY + plane.getCurrentFrame().getLevel().getHeight()*scaleFactor);
	}

	@Override
	public void onFocusGained()
	{
		super.onFocusGained();
		resetSpin();
	}

	/**
	 * spinTimer starts half-way through, so the first spin check comes after half of SPIN_TIME;
	 * the pause is reset to zero length.
	 */
	private void resetSpin()
	{
		spinCurve.begin();
		readyToSpin = true;
		reverse = false;

		spinTimer.setCurrent(SPIN_TIME.getValue()/2);
		settleTimer.setCurrent(0);
		pauseTimer.reset(TimeUnits.framesFromMillis(0));
		pauseTimer.reset();
	}

	@Override
	public void onFocusLost()
	{
		super.onFocusLost();

	}

	/**
	 * Each frame steps the curve once and ticks all three timers. A spin starts when spinTimer
	 * expires, the pause is over and readyToSpin is set. The curve is then stepped SPIN_TIME more
	 * times and settleTimer restarts. reverse is taken from the curve's slope between ticks 0 and
	 * 1, and a random 5 to 10 second pause begins. readyToSpin comes back when settleTimer
	 * expires.
	 */
	@Override
	public void refresh()
	{
		super.refresh();
		if(isSpinnable())
		{
			spinCurve.end();
			settleTimer.tick();
			spinTimer.tick();

            pauseTimer.tick();
			if(spinTimer.isExpired())
			{
				if(pauseTimer.isExpired() && readyToSpin)
				{
					readyToSpin = false;
					for(int i = 0; i < SPIN_TIME.getValue() ; i++)
					{
						spinCurve.end();
					}
					settleTimer.reset();

					reverse = (getSpinAngle(1) - getSpinAngle(0)) < 0;
					float pause = MathUtils.randomFloatRange(5,10);
					pauseTimer.reset(TimeUnits.framesFromSeconds(pause));
					pauseTimer.reset();
				}

				spinTimer.reset();
			}

			if(settleTimer.isExpired())
			{
				readyToSpin = true;
			}
		}

	}

    /**
     * Needs focus or the spinnable flag, and all-random or config-random selections never spin.
     */
    private boolean isSpinnable()
    {
	if((!isFocused() && !spinnable) || selection.isAllRandom() || selection.isConfigRandom())
		return false;
    return true;
    }

    /**
     * Same focus test without the random checks; it only decides whether the plane is scaled.
     */
    private boolean isSpinning()
    {
	if((!isFocused() && !spinnable))
		return false;
    return true;
    }

	@Override
	public void render(float tick)
	{
		super.render(tick);
		GlDraw.pushMatrix();
		GlDraw.translateBy(getPosition().x,getPosition().y);
		if(isPressed())
		{
			GlDraw.translateBy(1,-2);
		}
		// The key name is drawn 13 pixels in, with its line ending 8 pixels above the bottom.
		if(keyCode >= 0)
		{
			int keyX = 13; 
	        int keyY = (getHeight() - keyFont.getLineHeight() - 8);
			GlDraw.setColor(RgbaColor.WHITE);
			String keyName = Keyboard.getKeyName(keyCode);
			keyFont.draw(keyName,keyX,keyY);
		}
		GlDraw.setColor(RgbaColor.WHITE);
		redView.draw();
		greenView.draw();
		blueView.draw();

		// During a settle the heading sweeps a full turn from baseAngle, upward when reverse is
		// set and downward otherwise; half-way through it is baseAngle ± 180.
		float angle = tilt;
		if(isSpinnable())
		{
			if(readyToSpin)
			{
				angle = getSpinAngle(tick);
			}
			else
			{
				if(reverse)
				{
					angle = MathUtils.lerp(settleTimer.getElapsedFractionAfter(tick),baseAngle,baseAngle + 360);
				}
				else
				{
					angle = MathUtils.lerp(settleTimer.getElapsedFractionAfter(tick),baseAngle,baseAngle - 360);
				}
			}
		}
		GlDraw.translateBy(centerX,centerY);
		if(isSpinning())
		{
			GlDraw.scaleUniform(scaleFactor);
		}
		plane.setHeadingDeg(angle);

		GlDraw.popMatrix();

	}

	private float getSpinAngle(float tick)
	{
		return spinCurve.step(tick);
	}


	@Override
	protected void setMouseOver(boolean mouseOver)
	{
		// Hovering requests focus, and onFocusGained then restarts the spin; an unchanged state
		// returns early.
		if(this.mouseOver == mouseOver)
		{
			return;
		}
		
		super.setMouseOver(mouseOver);
		if(mouseOver && !isFocused())
		{
			requestFocus();
		}
	}

	public int getKeyCode()
	{
		return keyCode;
	}

	public Selection getSelection()
	{
		return selection;
	}

	public void setSelection(Selection selection)
	{
		if(!Comparisons.equalNullSafe(selection,this.selection))
		{
			this.selection = selection;
			layoutSlots();
		}
	}
    public void setSpinnable(boolean spinnable)
    {
    this.spinnable = spinnable;
    }
	public Game getGame()
	{
		return game;
	}
}
