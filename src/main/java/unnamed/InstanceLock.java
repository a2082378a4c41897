/*
 * Holds an exclusive lock on a file so the program can tell whether it holds the lock file.
 * acquire creates the parent directories and the file, opens a read-write channel and tries the
 * lock. release frees the lock, closes the channel and deletes the file.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.apache.log4j.Logger;

public class InstanceLock
{
	private static final Logger log = Logger.getLogger(InstanceLock.class);
	private File lockFile;
	private FileChannel channel;
	private FileLock lock;

	public InstanceLock(File lockFile)
	{
		this.lockFile = lockFile;
	}

	public boolean acquire()
	{
		try
		{
			File lockDir = lockFile.getParentFile();
			if (!lockDir.exists())
				lockDir.mkdirs();
			
			lockFile.createNewFile();
			channel = new RandomAccessFile(lockFile, "rw").getChannel();
			// tryLock returns null rather than blocking when another program holds the lock, and
			// then acquire reports false.
			lock = channel.tryLock();
			
			if (lock != null)
				return true;
			else
				return false;
		}
		catch (Exception e)
		{
			// Any exception during setup leads to release, which undoes whatever was opened.
			release();
			return false;
		}
	}

	public void release()
	{
		try
		{
			if (lock != null)
			{
				lock.release();
				lock = null;
			}
			
			if (channel != null)
			{
				channel.close();
				channel = null;
			}
			
			// The file is deleted only after the lock and channel are closed.
			lockFile.delete();
		}
		catch (Exception e)
		{
			InstanceLock.log.error(e, e);
		}
	}
}
