/*
 * Collects hardware information on its own thread, stores it and a fresh log buffer on the owner,
 * then has the owner display the results.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

class HardwareInfoThread extends Thread {
	final VideoDriverFrame owner;

	HardwareInfoThread(VideoDriverFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.systemKey = HardwareInfo.getHardwareInfo();
		// The buffer is replaced before appendLine writes into it, so each run starts with empty
		// output.
		owner.logBuffer = new ByteArrayOutputStream();
		VideoDriverFrame.appendLine(owner.logBuffer, owner.systemKey, "Hardware Information");

		owner.showResults();
	}
}
