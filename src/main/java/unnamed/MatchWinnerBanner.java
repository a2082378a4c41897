package unnamed;

/**
	 * A Match Winner Banner that is displayed after each match detailing who won the specified match
	 *
	 */
	public class MatchWinnerBanner extends AnimatedEffect
	{
		private FontRenderer font;
		private PlayerSlot slot;
		private RotatingIndicator portrait;
		/**
		 * Shown for thirty seconds. A null slot becomes PlayerSlot.UNKNOWN, which must still have
		 * a player.
		 */
		public MatchWinnerBanner(Game game, PlayerSlot slot)
		{
			super(TimeUnits.framesFromSeconds(30.0f));
			font = game.getResources().loadData(FontType.TITLE);
			
			// Fall back to a placeholder slot when none is given
			if(slot == null)
			{
				slot = PlayerSlot.UNKNOWN;
			}
			this.slot=slot;
			portrait = new RotatingIndicator(game, slot.getPlayer().getSelection());
			portrait.setTeam(slot.getPlayer().getTeam());
			portrait.setSize(portrait.getPreferredSize().width, 256);
			// Centres a 256-pixel-tall portrait in the 450 by 310 pane.
			portrait.setPosition((450 - portrait.getWidth()) / 2, (310 - portrait.getHeight()) / 2);
			
		}
		
		public PlayerSlot getSlot()
		{
			return slot;
		}
		
		@Override
		public void update()
		{
			super.update();
			portrait.update();
		}
		@Override
		public void renderFrame(float alpha)
		{
			// Green border around the window pane bounds
			if (Colors.debugMode)
			{
				GlDraw.setColor(RgbaColor.GREEN);
				GlDraw.outlineRect(80, 410, 450, 310);
			}
			
			// Drawing is relative to the pane origin at (80, 410); the caption is at the pane's
			// horizontal centre of 225.
			GlDraw.pushMatrix();
				GlDraw.translateBy(80.0f, 410.0f);
				portrait.render(alpha);
				GlDraw.setColor(slot.getPlayer().getTeam().getColor());
				font.draw(slot.getDisplayName()+" Wins", 225, 310, 17);
			GlDraw.popMatrix();
		}
	}
