package unnamed;

/**
 * Describes the running Java: vendor, version, virtual machine, operating system and memory, one
 * "name: value" line each, for bug reports.
 */
public class JavaInfo {
	private static final String[] PROPERTIES = { "java.vendor", "java.version", "java.vm.name",
			"java.vm.version", "os.name", "os.version", "os.arch", "user.dir" };

	/**
	 * This private constructor means describe is used only statically.
	 */
	private JavaInfo() {
	}

	public static String describe() {
		StringBuilder info = new StringBuilder();
		for (int i = 0; i < PROPERTIES.length; i++) {
			// An unset property is appended as the text "null".
			info.append(PROPERTIES[i]).append(": ").append(System.getProperty(PROPERTIES[i])).append("\n");
		}
		Runtime runtime = Runtime.getRuntime();
		info.append("available processors: ").append(runtime.availableProcessors()).append("\n");
		// Memory figures are in megabytes.
		info.append("max memory: ").append(runtime.maxMemory() / (1024 * 1024)).append(" MB\n");
		// Integer division rounds down: 1,572,864 bytes, 1.5 MB, shows as 1 MB.
		info.append("total memory: ").append(runtime.totalMemory() / (1024 * 1024)).append(" MB\n");
		info.append("free memory: ").append(runtime.freeMemory() / (1024 * 1024)).append(" MB\n");
		return info.toString();
	}
}
