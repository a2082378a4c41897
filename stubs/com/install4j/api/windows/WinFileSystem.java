// Stand-in for install4j's Windows file system helper, which no registry serves: the Windows
// folders, read from the environment that Windows sets.
package com.install4j.api.windows;

import java.io.File;

public class WinFileSystem {

	public static File getWindowsDirectory() {
		String root = System.getenv("SystemRoot");
		return new File(root != null ? root : "C:\\Windows");
	}

	public static File getSystemDirectory() {
		return new File(getWindowsDirectory(), "system32");
	}
}
