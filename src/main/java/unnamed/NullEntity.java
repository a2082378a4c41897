/*
 * Renderable with no behaviour: it is always active, reports zero for its type and collision
 * flags, returns a zero-size rectangle as its bounds, and ignores updates, attachments and
 * collection requests.
 */
package unnamed;

/**
	 * Placeholder entity with empty bounds that does nothing.
	 */
	class NullEntity extends Renderable
	{
		IntRect bounds = new IntRect(0, 0, 0, 0);

		@Override
		public String toString()
		{
			return "nullEntity";
		}
		
		@Override
		public boolean isActive()
		{
			return true;
		}

		@Override
		public void update()
		{
		}

		@Override
		public void attach(Renderable image)
		{
		}

		@Override
		public IntRect getBounds()
		{
			return bounds;
		}

		@Override
		public int getCollisionFlags()
		{
			return 0;
		}

		@Override
		public int getType()
		{
			return 0;
		}

		@Override
		public void updateBounds()
		{
		}

		@Override
		public void collect(IntRect bounds, UpdateCallback collector)
		{
		}
	}
