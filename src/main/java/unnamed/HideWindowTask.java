package unnamed;

class HideWindowTask implements Runnable
{
	final ExportMapDialog2 window;

	HideWindowTask(ExportMapDialog2 window)
	{
		this.window = window;
	}

	public void run()
	{
		window.setVisible(false);
	}
}
