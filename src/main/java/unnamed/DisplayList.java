package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * An OpenGL display list whose contents a DisplayListContents draws. The list is compiled on first use
 * and again after invalidate (for example when the GL context was recreated); while display
 * lists are disabled the contents are drawn directly each time.
 */
public class DisplayList {
	private final int id;
	private final DisplayListContents contents;
	private boolean ready;

	public DisplayList(int id, DisplayListContents contents) {
		this.id = id;
		this.contents = contents;
	}

	public int getId() {
		return id;
	}

	/** Whether the list holds compiled contents. */
	public boolean isReady() {
		return ready;
	}

	/** Marks the contents as lost, so the next render compiles them again. */
	public void invalidate() {
		ready = false;
	}

	/**
	 * Draws the contents, compiling the list first when needed. The set-up step runs before every
	 * draw, outside the list: GlDraw skips a bind it thinks is done, so the list itself may lack it.
	 */
	public void render() {
		contents.initialize();
		// With display lists disabled nothing is compiled and ready stays false, so enabling them
		// later compiles on the next render.
		if (!IntIdPool.isEnabled()) {
			contents.run();
			return;
		}
		if (!ready) {
			// GL_COMPILE only records the calls; nothing is drawn until glCallList below.
			GL11.glNewList(id, GL11.GL_COMPILE);
			contents.run();
			GL11.glEndList();
			// Set only after glEndList, so a failure while recording leaves the list to be
			// compiled again.
			ready = true;
		}
		GL11.glCallList(id);
	}

	/** Gives the id back to the pool; the list must not be rendered afterwards. */
	public void dispose() {
		contents.dispose();
		// The contents are disposed first, while the list still owns its id.
		IntIdPool.release(this);
	}
}
