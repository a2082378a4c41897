/*
 * A Renderable that runs onFinished once its Delay expires and otherwise takes no part in drawing
 * or collision, with empty bounds, type 0 and no collision flags. Each update ticks the timer only
 * while it is unexpired and calls the callback on the tick that expires it, and isActive turns
 * false from then on. getTimer exposes the Delay itself, so callers can change it while it runs.
 */
package unnamed;

/**
 * Delays execution of a target runnable for a period of time.
 */
public class Countdown extends Renderable
{
    private Delay timer;
    private Runnable onFinished;

    public Countdown(Duration time, Runnable onFinished)
    {
        timer = new Delay(time);
        this.onFinished = onFinished;
    }

    @Override
    public void collect(IntRect bbox, UpdateCallback collector)
    {
    }

    @Override
    public void attach(Renderable parent)
    {
    }

    @Override
    public IntRect getBounds()
    {
        return AbstractRenderable.EMPTY_BOUNDS;
    }

    @Override
    public int getType()
    {
        return 0;
    }

    @Override
    public int getCollisionFlags()
    {
        return 0;
    }

    public Delay getTimer()
    {
        return timer;
    }

    @Override
    public boolean isActive()
    {
        return !timer.isExpired();
    }

    @Override
    public void update()
    {
        if (!timer.isExpired())
        {
            timer.tick();
            if (timer.isExpired())
            {
                if (onFinished != null)
                {
                    onFinished.run();
                }
            }
        }
    }

    @Override
    public void updateBounds()
    {
    }
}
