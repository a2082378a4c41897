/*
 * Keeps an undo/redo list of snapshots of an UndoHost, each holding serialized geometry bytes and
 * auxiliary bytes. tick() records a snapshot at most once per one-second timer window unless
 * forced. undo() and redo() move an index through the list and load the chosen snapshot back into
 * the host. The host is told whether its geometry differs from the baseline state set by reset()
 * or setState(), and only when that flag changes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class UndoHistory 
{
	private static final Logger LOG = Logger.getLogger(UndoHistory.class);
	
	private long lastChangeTime = System.currentTimeMillis();
	
	private UndoState current;
	private List history;
	/**
	 * Points one past the current entry; canUndo needs it above 1, and canRedo needs entries
	 * beyond it.
	 */
	private int historyIndex;
	private UndoHost host;
	private Timer timer;
	private boolean modified;

	public UndoHistory(UndoHost host) 
	{
		this.host = host;

		this.timer = new Timer(1000, new OwnerAction(this));
		this.timer.setRepeats(false);

		this.reset(this.captureState());
	}

	public void reset(UndoState state) 
	{
		this.history = new ArrayList(60);
		this.historyIndex = 0;

		this.setState(state);
		
		this.record(state);
	}

	private void pushHistory(UndoState state) 
	{
		// Recording after an undo drops every entry past the index, discarding the redo branch.
		for(int i = this.history.size() - 1; i >= this.historyIndex; --i)
		{
			this.history.remove(i);
		}

		// At 60 entries the oldest is dropped, and the index is shifted so it still points at the
		// same entry.
		if(this.history.size() == 60)
		{
			this.history.remove(0);
			--this.historyIndex;
		}

		this.history.add(state);
		++this.historyIndex;
	}
	
	private UndoState getAt(int index) 
	{
		if(this.history.size() == 0 || index < 0)
		{
			return null;
		}
		return (UndoState)this.history.get(index);
	}

	private UndoState currentEntry() 
	{
		return this.getAt(this.historyIndex - 1);
	}

	public UndoState captureState() 
	{
		
		
		try
		{
			byte[] geometry;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			this.host.saveState(out);
			geometry = out.toByteArray();
	
			ByteArrayOutputStream auxState = new ByteArrayOutputStream();
			this.host.saveAux(auxState);
			byte[] aux = auxState.toByteArray();
	
			return new UndoState(geometry, aux);
		}
		catch(IOException e)
		{
			LOG.error(e, e);
			return null;
		}
	}

	final void record(UndoState state) 
	{
		// Only geometry is compared, so a change in aux bytes alone adds no entry.
		if(!this.sameState(state, this.currentEntry())) 
		{
			this.pushHistory(state);
		}

		this.updateModified(state);
	}

	private boolean restore(UndoState state) 
	{
		try 
		{
			// Aux state loads after geometry. Any exception is logged and returned as false, with
			// the index already moved.
			this.host.loadState(new ByteDataInputStream(state.getGeometry()));
			this.host.loadAux(new ByteDataInputStream(state.getAux()));
			this.updateModified(state);

			return true;
		} 
		catch(Exception e) 
		{
			LOG.error(e, e);
			return false;
		}

	}

	private boolean sameState(UndoState state1, UndoState state2)
	{
		if(state1 == state2)
		{
			return true;
		}

		if(state1 == null || state2 == null)
		{
			return false;
		}

		return Comparisons.equalBytes(state1.getGeometry(), state2.getGeometry());
	}

	/**
	 * The flag is true when the state differs from the stored one and is pushed to the host only
	 * on change.
	 */
	private void updateModified(UndoState state) 
	{
		boolean modified = !this.sameState(state, this.getState());
		
		if(this.modified != modified) 
		{
			this.modified = modified;
			this.host.setModified(this.modified);
		}
	}

	public void setState(UndoState current)
	{
		this.current = current;
	}
	
	public UndoState getState() 
	{
		return this.current;
	}

	public void tick(boolean force) 
	{
		// Single-shot one-second timer: the first tick records and starts it, and later ticks
		// record only when forced until it expires.
		if(!this.timer.isRunning()) 
		{
			this.record(this.captureState());
			this.timer.start();
		}
		else if(force)
		{
			this.record(this.captureState());
		}
	}

	public boolean canUndo() 
	{
		return this.historyIndex > 1;
	}

	/**
	 * @return True if an undo was performed
	 */
	public synchronized boolean undo() 
	{
		if(this.canUndo()) 
		{
			UndoState current = this.captureState();
			// Edits not yet recorded are pushed first, so redo can return to them. E.g. with
			// history [A, B] and scene C, C is pushed, then undo restores B.
			if(!this.sameState(current, this.currentEntry())) 
			{
				this.record(current);
			}

			--this.historyIndex;
			return this.restore(this.currentEntry());
		}

		return false;
	}

	public boolean canRedo() 
	{
		return this.historyIndex < this.history.size();
	}

	/**
	 * @return True if a redo was performed
	 */
	public synchronized boolean redo() 
	{
		if(this.canRedo()) 
		{
			++this.historyIndex;
			return this.restore(this.currentEntry());
		}

		return false;
	}

}
