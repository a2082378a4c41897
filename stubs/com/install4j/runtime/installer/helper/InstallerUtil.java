// Stand-in for install4j's installer helper base class, which no registry serves: only the
// operating-system test that ProcessLauncher inherits.
package com.install4j.runtime.installer.helper;

import com.install4j.api.Util;

public class InstallerUtil {

	public static boolean isMacOS() {
		return Util.isMacOS();
	}
}
