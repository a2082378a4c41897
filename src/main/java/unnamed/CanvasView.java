package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.AWTGLCanvas;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

/*
* CanvasView
* AWTGLCanvas with zoom, panning and queued input handling.
*/
public abstract class CanvasView extends AWTGLCanvas
{
    /**
    * Constructor. Sets the level of zoom and adds a bunch of Listeners.
    */
    public CanvasView() throws LWJGLException
    {
        // Starts at the middle entry, zoom 1.
        resetZoom();
        addComponentListener(new ResizeRefresher(this));
        addMouseWheelListener(new ViewWheelListener(this));
        addMouseListener(new MouseForwarder(this));
        addMouseMotionListener(new MouseMoveRelay(this));
        addKeyListener(new KeyForwarder(this));
        // The repaint thread is started only when the delay is nonzero; getFrameDelay never
        // returns 0, so it always starts.
        if (getFrameDelay() != 0)
        {
            Thread thread = ThreadFactory.newDaemonThread(new RepaintLoop(this));
            thread.start();
        }
    }
    /**
    * @return True if Enabled, false otherwise.
    */
    public boolean isRepaintEnabled()
    {
        return enabled;
    }
    /**
    * Setter for enabled.
    */
    public void setRepaintEnabled(boolean flag)
    {
        enabled = flag;
    }
    /**
    * Resets the zoom on the CanvasView.
    */
    public void resetZoom()
    {
        // With 63 levels, index 31 is the 1:1 entry.
        zoomIndex = zoomLevels.length / 2;
    }
    /**
    * Zooms by a specified amount
    * @param i Amount of zoom
    */
    public void zoomBy(int i)
    {
        // Clamped, so over-scrolling stops at the smallest or largest zoom instead of going out of
        // range.
        zoomIndex = MathUtils.clampInt(zoomIndex + i, 0, zoomLevels.length - 1);
    }
    /**
    * Add a Runnable to this CanvasView's pendingRunnables List
    * @param runnable the Runnable
    */
    public void postRunnable(Runnable runnable)
    {
        synchronized (pendingRunnables)
        {
            pendingRunnables.add(runnable);
        }
    }
    /**
    * Runs all of the CanvasViews Runnables in its pendingRunnables List,
    * then removes them.
    */
    public void runPendingRunnables()
    {
        // The size check runs unlocked; a runnable posted right after it waits for the next frame.
        if (pendingRunnables.size() > 0)
        {
            try
            {
                // The GL context is made current so runnables can issue GL calls; failure is
                // logged and the runnables still run.
                makeCurrent();
            }
            catch (Exception exception)
            {
                LOG.error(exception, exception);
            }
            List l;
            // The lock is held only for the copy and clear, so runnables may post new work without
            // deadlocking; that work runs on the next pass.
            synchronized (pendingRunnables)
            {
                l = new ArrayList(pendingRunnables);
                pendingRunnables.clear();
            }
            for (Iterator iterator = l.iterator(); iterator.hasNext();)
            {
                Runnable runnable = (Runnable)iterator.next();
                try
                {
                    // Each runnable is isolated, so one failure does not skip the rest.
                    runnable.run();
                }
                catch (Exception exception1)
                {
                    LOG.error(exception1, exception1);
                }
            }
        }
    }
    /**
    * Adds an InputEvent to this CanvasView's pendingInputEvents List
    * @param inputevent the InputEvent
    */
    public void queueInputEvent(InputEvent inputevent)
    {
        synchronized (pendingInputEvents)
        {
            pendingInputEvents.add(inputevent);
        }
    }
    /**
    * Takes the InputEvents in the CanvasViews pendingInputEvents List,
    * handles them, and removes them.
    */
    public void processInputEvents()
    {
        if (pendingInputEvents.size() > 0)
        {
            List l;
            // Same snapshot pattern as runPendingRunnables; events run on the painting thread, not
            // the AWT thread.
            synchronized (pendingInputEvents)
            {
                l = new ArrayList(pendingInputEvents);
                pendingInputEvents.clear();
            }
            for (Iterator iterator = l.iterator(); iterator.hasNext();)
            {
                InputEvent inputevent = (InputEvent)iterator.next();
                if (inputevent instanceof KeyEvent)
                {
                    handleKey((KeyEvent)inputevent);
                }
                else
                if (inputevent instanceof MouseEvent)
                {
                    MouseEvent mouseevent = (MouseEvent)inputevent;
                    // Mouse events get both the raw event and its world point; other InputEvent
                    // types are ignored.
                    handleMouse(mouseevent, toWorldPoint(mouseevent.getPoint()));
                }
            }
        }
    }
    /**
    * @return A rectangle depicting this CanvasViews visible bounds,
    * accounting for the scrollOffset.
    */
    public IntRect getVisibleBounds()
    {
        IntRect rect = new IntRect(visibleBounds);
        // The stored bounds exclude scroll, so the scroll offset is subtracted from a copy.
        rect.translate(-scrollOffset.x, -scrollOffset.y);
        return rect;
    }
    /**
    * @return The CanvasViews current zoom level.
    */
    public float getZoom()
    {
        return zoomLevels[zoomIndex];
    }
    /**
    * @return This CanvasViews current level of zoom as a label such as 1/2 or 3
    */
    public String getZoomLabel()
    {
        return zoomLabels[zoomIndex];
    }
    /**
    * Pans this CanvasView by a specified amount.
    * @param i x
    * @param j y
    */
    public void pan(int i, int j)
    {
        offset.x += i;
        offset.y += j;
        updateViewport();
    }
    /**
    * Centers this CanvasView on a specified point.
    * @param i x
    * @param j y
    */
    public void centerOn(int i, int j)
    {
        // Places the point at the canvas centre: at zoom 2 on an 800-wide canvas, offset.x = i -
        // 200.
        offset.x = i - Math.round((float)getWidth() / (2.0F * getZoom()));
        offset.y = j - Math.round((float)getHeight() / (2.0F * getZoom()));
        updateViewport();
    }
    /**
    * 
    * @param point A point on this CanvasView
    * @return A new Point representing the converted point
    */
    final Point toWorldPoint(Point point)
    {
        // Canvas y grows downward but world y grows upward, so y is flipped against the height
        // before scaling.
        int i = offset.x + Math.round((float)point.x / getZoom());
        int j = offset.y + Math.round((float)(getHeight() - point.y) / getZoom());
        return new Point(i, j);
    }
    /**
    * @param point World Point
    * @return A Point representing world point converted into canvas coords.
    */
    public Point toCanvasPoint(Point point)
    {
        // This result is not flipped; toScreenPoint flips it using the canvas height.
        int i = Math.round(getZoom() * (float)(point.x - offset.x + scrollOffset.x));
        int j = Math.round(getZoom() * (float)(point.y - offset.y + scrollOffset.y));
        return new Point(i, j);
    }
    /**
    * @param point World Point
    * @return A Point representing world point converted into screen coords.
    */
    public Point toScreenPoint(Point point)
    {
        Point point1 = getLocationOnScreen();
        Point point2 = toCanvasPoint(point);
        int i = point1.x + point2.x;
        int j = point1.y + getHeight() - point2.y;
        return new Point(i, j);
    }
    /**
    * Updates the viewport size and bounds depending on the current zoom
    * level.
    */
    final void updateViewport()
    {
        // Must be rerun after any zoom or offset change, since visibleBounds is derived from both.
        size.width = getWidth();
        size.height = getHeight();
        // World size of the view, e.g. 800 px at zoom 1/2 spans 1600 world units.
        int i = Math.round((float)getWidth() / getZoom());
        int j = Math.round((float)getHeight() / getZoom());
        visibleBounds.left = offset.x;
        visibleBounds.top = offset.y;
        visibleBounds.right = offset.x + i;
        visibleBounds.bottom = offset.y + j;
    }
    /**
    * @return This CanvasViews paint flag
    */
    public boolean isPainting()
    {
        return painting;
    }

    /**
    * Runs the posted runnables and input outside paint, which locks the GL surface: on X11 that
    * lock is the toolkit's own, so a dialog that they opened inside paintGL would get no events.
    */
    public void update(Graphics g)
    {
        super.update(g);
        try
        {
            // Input handlers may issue GL calls too, so the context is made current for them.
            makeCurrent();
        }
        catch (Exception exception)
        {
            LOG.error(exception, exception);
        }
        runPendingRunnables();
        processInputEvents();
    }

    /*
    * Renders the CanvasView.
    */
    protected void paintGL()
    {
        painting = true;
        try
        {
            // The projection is rebuilt each frame in pixel units with origin bottom-left,
            // matching the y flip in toWorldPoint.
            makeCurrent();
            GlDraw.initialize();
            GL11.glViewport(0, 0, getWidth(), getHeight());
            RgbaColor color = new RgbaColor(getBackground());
            GL11.glClearColor(color.red, color.green, color.blue, 1.0F);
            GL11.glClear(16384);
            GL11.glMatrixMode(5889);
            GL11.glLoadIdentity();
            GLU.gluOrtho2D(0.0F, getWidth(), 0.0F, getHeight());
            GL11.glMatrixMode(5888);
            GL11.glLoadIdentity();
            // Scaling before translating means the offset is in world units.
            GlDraw.scaleUniform(getZoom());
            GlDraw.translateBy(-offset.x, -offset.y);
            render();
            swapBuffers();
            // Any pending GL error fails the frame; it is logged in the catch below, not
            // propagated.
            int i = GL11.glGetError();
            if (i != 0)
            {
                throw new RuntimeException((new StringBuilder("error, hex=")).append(Integer.toHexString(i)).append(", dec=").append(i).toString());
            }
        }
        catch (Exception exception)
        {
            LOG.error("Paint Error!");
            LOG.error(exception, exception);
        }
        finally
        {
            // Cleared even on failure, so isPainting never stays stuck.
            painting = false;
        }
    }

    private static final float zoomLevels[];
    private static final String zoomLabels[];

    static
    {
        // Odd count gives a single 1:1 middle entry with 31 levels on each side.
        int i = 63;
        zoomLevels = new float[i];
        zoomLabels = new String[i];
        for (int j = 0; j < i / 2; j++)
        {
            // Simplifies to 32 - j: index 0 is 1/32 and index 30 is 1/2.
            int k = ((1 - j) + 1) + i / 2 - 1;
            zoomLevels[j] = 1.0F / (float)k;
            zoomLabels[j] = (new StringBuilder("1/")).append(k).toString();
        }

        zoomLevels[i / 2] = 1.0F;
        zoomLabels[i / 2] = "1";
        for (int l = i / 2 + 1; l < i; l++)
        {
            // Equals l - 30: index 32 is 2 and index 62 is 32, mirroring the fractions.
            int i1 = (1 + l) - i / 2;
            zoomLevels[l] = i1;
            zoomLabels[l] = String.valueOf(i1);
        }

    }
    private Point scrollOffset = new Point();
    public abstract void render();
    public abstract void handleKey(KeyEvent keyevent);
    public abstract void handleMouse(MouseEvent mouseevent, Point point);
    private boolean usingCanvasCoords;
    /**
    * Pushes both matrices and switches to a projection in canvas pixel coordinates.
    */
    public void beginCanvasCoords()
    {
        // Nesting is refused because the matrix pushes are paired; endCanvasCoords must follow
        // each begin. The flag is never set here, so the check does not fire.
        if (usingCanvasCoords)
        {
            throw new RuntimeException("Already using canvas coordinates! Must end after each use.");
        }
        Dimension dimension = getSize();
        GL11.glMatrixMode(5889);
        GlDraw.pushMatrix();
        GL11.glLoadIdentity();
        GLU.gluOrtho2D(0.0F, dimension.width, 0.0F, dimension.height);
        GL11.glMatrixMode(5888);
        GlDraw.pushMatrix();
        GL11.glLoadIdentity();
    }
    /**
    * Restores the matrices pushed by beginCanvasCoords.
    */
    public void endCanvasCoords()
    {
        // Pops both stacks in the same modes begin used; calling this without begin underflows the
        // matrix stacks.
        GL11.glMatrixMode(5889);
        GlDraw.popMatrix();
        GL11.glMatrixMode(5888);
        GlDraw.popMatrix();
    }
    public void setScrollOffset(Point point)
    {
        // The point is copied so later changes by the caller do not shift the view.
        scrollOffset = new Point(point);
    }
    
    /**
    * @return The delay between repaints, shorter while the root frame or a dialog is active.
    */
    public int getFrameDelay()
    {
        // The longer delay applies while the root frame or a dialog is active.
        boolean flag = JOptionPane.getRootFrame().isActive();
        boolean flag1 = BaseDialog.anyActive();
        if (flag || flag1)
        {
            return 30;
        }
        else
        {
            return 2;
        }
    }

    final Point offset = new Point();
    private final IntRect visibleBounds = new IntRect();
    private final Dimension size = new Dimension();
    private int zoomIndex;
    private List pendingInputEvents = new ArrayList();
    private List pendingRunnables = new ArrayList();
    private boolean enabled = true;
    private boolean painting;
    private static final Logger LOG = Logger.getLogger(CanvasView.class);

}
