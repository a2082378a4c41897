/*
 * Wraps an OpenGL texture ID with its size and format and deletes it at most once. A texture that
 * is garbage-collected undeleted has its ID queued in a shared synchronized list. The next
 * delete() call on any texture frees the queued IDs before its own, so all GL deletion happens
 * inside delete().
 */
package unnamed;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class Texture {
	/**
	 * Highest ID seen by any constructor.
	 */
	private static int maxId = -1;
	/**
	 * IDs of textures finalized without being deleted, waiting for the next delete() call.
	 */
	private static List pendingDeletes = Collections.synchronizedList(new ArrayList());

	private final int id;

	private final int width;

	private final int height;
	private final TextureDescriptor format;
	private boolean deleted;

	public Texture(final int id, final int width, final int height,
			final TextureDescriptor format) {
		this.id = id;
		this.width = width;
		this.height = height;
		this.format = format;
		maxId = Math.max(maxId, id);
	}

	public int getId() {
		return this.id;
	}

	public int getHeight() {
		return this.height;
	}

	public int getWidth() {
		return this.width;
	}

	public TextureDescriptor getFormat() {
		return this.format;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("Texture ").append(this.id).append(
				" ").append(this.width).append("x").append(this.height)
				.toString();
	}

	public void delete() {
		// Queued IDs are drained even when this texture is already deleted.
		drainPendingDeletes();
		if (!this.deleted) {
			final IntBuffer id = BufferUtils.createIntBuffer(1);
			id.put(0, this.id);
			GL11.glDeleteTextures(id);
			this.deleted = true;
		}
	}

	private static void drainPendingDeletes() {
		// Iteration holds the list's lock, so a finalizer adding an ID waits until the drain and
		// clear are done.
		synchronized (pendingDeletes) {
			for (final Object pending : pendingDeletes) {
				final IntBuffer ids = BufferUtils.createIntBuffer(1);
				ids.put(0, ((Integer) pending).intValue());
				GL11.glDeleteTextures(ids);
			}
			pendingDeletes.clear();
		}
	}

	/**
	 * Finalization may not run on the GL thread, so instead of deleting it only queues the ID.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (!this.deleted) {
			pendingDeletes.add(this.id);
		}
		super.finalize();
	}
}
