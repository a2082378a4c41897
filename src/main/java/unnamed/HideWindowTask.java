/*
 * Hides the given dialog when run.
 */
package unnamed;

class HideWindowTask implements Runnable
{
	final BaseDialog window;

	HideWindowTask(BaseDialog window)
	{
		this.window = window;
	}

	public void run()
	{
		window.setVisible(false);
	}
}
