/*
 * Gathers a hardware report from the running OS and parses it into one record of system,
 * processor, graphics, sound and monitor details. getHardwareInfo puts an OS header line in front
 * of the raw output of dxdiag, system_profiler or lshw. parseHardwareInfo reads that header back
 * and picks the Windows, Mac or Linux handler table, and applyParsers passes the whole text to
 * each handler along with one fresh instance. Fields start as "Unknown" or -1 and keep those
 * values unless a handler sets them. The manufacturer helpers map free text to one of the known
 * vendor names.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class HardwareInfo {

    public static final Codec defaultSettings = new SinkSerializer();

    public static final ArraySerializer defaultResolver = new ArraySerializer(defaultSettings);

    private static final Logger logger = Logger.getLogger(HardwareInfo.class);

    /**
     * A pattern used to detect errors on the console when the hardware info program
     * wasn't found.
     */
    private static final Pattern PROCESS_ERROR_PATTERN = Pattern.compile(
            "Cannot run program \"[^\"]+\": java.io.IOException: error=2, No such file or directory",
            Pattern.MULTILINE | Pattern.DOTALL);

    /**
     * List of known manufacturers.
     */
    public static final String[] KNOWN_MANUFACTURERS = {"AMD", "Apple", "ATI", "Creative", "Dell", "HP", "Intel", "NVIDIA", "Realtek",
            "SigmaTel"};

    private static final String MANUFACTURER_ALTERNATION;

    public static final Pattern MANUFACTURER_PATTERN;

	static {
		StringBuilder match = new StringBuilder();
		// A | goes before every name but the first, giving "(AMD)|(Apple)|...|(SigmaTel)".
		for (int i = 0; i < KNOWN_MANUFACTURERS.length; i++) {
			if (i > 0) {
				match.append("|");
			}

			final String manu = KNOWN_MANUFACTURERS[i];
			match.append("(").append(manu).append(")");
		}
		MANUFACTURER_ALTERNATION = match.toString();
		// The name must be preceded by whitespace, line start or a non-word character, and
		// followed by the same. So in "Intel(R) Core" the "(" lets "Intel" match, while
		// "GenuineIntel" gives no match because "e" is a word character. Group 1 is the outer
		// group around the alternation, so it holds the matched name in the input's own case.
		MANUFACTURER_PATTERN = Pattern.compile("(?:\\s+|^|\\W)(" + MANUFACTURER_ALTERNATION + ")(?:\\s+|$|\\W)",
				Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	}

    /**
     * The operating system name e.g., "Windows Vista" or "Linux".
     */
    private String osName = "Unknown";

    /**
     * The manufacture of the computer, e.g., "Gateway".
     */
    private String systemManufacturer = "Unknown";
    /**
     * The model name of the computer, e.g., "Laptop-ABC-123"
     */
    private String systemModel = "Unknown";
    /**
     * The amount of memory on the system in megabytes. If unknown will be <= 0.
     */
    private int systemMemoryMegabytes = -1;

    /**
     * The type of processor, e.g., "Intel(R) Core(TM)2 CPU 4400 @ 2.00GHz"
     */
    private String processor = "Unknown";
    /**
     * The manufacture of the processor part, e.g., "Intel".
     */
    private String processorManufacturer = "Unknown";
    /**
     * The clock speed of the processor e.g., 2000 Mhz
     */
    private int processorMegaHertz = -1;

    /**
     * The name of the graphics card e.g., "Intel(R)G 965 Express Chipset Family"
     */
    private String graphicsCardName = "Unknown";
    /**
     * The manufacturer of the graphics card e.g., "Intel".
     */
    private String graphicsCardManufacturer = "Unknown";
    /**
     * The amount of dedicated ram for the graphics card in megabytes. If can't be detected will be
     * <= 0
     */
    private int graphicsCardMemoryMBDedicated = -1;
    /**
     * Amount of video RAM which is shared with the main system RAM. If memory can't be detected
     * will be <= 0.
     */
    private int graphicsCardMemoryMBShared = -1;

    /**
     * Name of sound card, e.g. "SoundMAX Integrated Digital Audio"
     */
    private String soundCardName = "Unknown";
    /**
     * The manufacturer of the sound card, e.g, "SigmaTel"
     */
    private String soundCardManufacturer = "Unknown";

    /**
     * Width of information about monitors
     */
    private int currentMonitorResolutionWidth = -1;
    /**
     * Height of information about monitors
     */
    private int currentMonitorResolutionHeight = -1;
    /**
     * BPP of information about monitors
     */
    private int currentMonitorBPP = -1;
    /**
     * Refresh rate of information about monitors
     */
    private int currentMonitorRefreshRateHz = -1;

    /**
     * Constructs an instance with all fields unknown.
     */
    protected HardwareInfo() {
    }

    @Override
    public String toString() {
        // Builds the labelled fields one per tab-indented line after the first, starting with "<";
        // -1 and "Unknown" appear exactly as stored.
        StringBuilder rval = new StringBuilder();
        rval.append("<");
        rval.append("osName=`").append(osName).append("'");
        rval.append("\n\t, systemManufacturer=`").append(systemManufacturer).append("'");
        rval.append("\n\t, systemModel=`").append(systemModel).append("'");
        rval.append("\n\t, systemMemoryMegabytes=`").append(systemMemoryMegabytes).append("'");
        rval.append("\n\t, processor=`").append(processor).append("'");
        rval.append("\n\t, processorManufacturer=`").append(processorManufacturer).append("'");
        rval.append("\n\t, processorMegaHertz=`").append(processorMegaHertz).append("'");
        rval.append("\n\t, graphicsCardName=`").append(graphicsCardName).append("'");
        rval.append("\n\t, graphicsCardManufacturer=`").append(graphicsCardManufacturer).append("'");
        rval.append("\n\t, graphicsCardMemoryMBDedicated=`").append(graphicsCardMemoryMBDedicated).append("'");
        rval.append("\n\t, graphicsCardMemoryMBShared=`").append(graphicsCardMemoryMBShared).append("'");
        rval.append("\n\t, soundCardName=`").append(soundCardName).append("'");
        rval.append("\n\t, soundCardManufacturer=`").append(soundCardManufacturer).append("'");
        rval.append("\n\t, currentMonitorResolutionWidth=`").append(currentMonitorResolutionWidth).append("'");
        rval.append("\n\t, currentMonitorResolutionHeight=`").append(currentMonitorResolutionHeight).append("'");
        rval.append("\n\t, currentMonitorBPP=`").append(currentMonitorBPP).append("'");
        rval.append("\n\t, currentMonitorRefreshRateHz=`").append(currentMonitorRefreshRateHz).append("'");
        return rval.toString();
    }

    /**
     * Gets the operating system name e.g., "Windows Vista" or "Linux".
     *
     * @return The name, not null.
     */
    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getSystemManufacturer() {
        return systemManufacturer;
    }

    public void setSystemManufacturer(String systemManufacturer) {
        this.systemManufacturer = systemManufacturer;
    }

    public String getSystemModel() {
        return systemModel;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    public String getGraphicsCardName() {
        return graphicsCardName;
    }

    public void setGraphicsCardName(String graphicsCardName) {
        this.graphicsCardName = graphicsCardName;
    }

    public String getGraphicsCardManufacturer() {
        return graphicsCardManufacturer;
    }

    public void setGraphicsCardManufacturer(String graphicsCardManufacturer) {
        this.graphicsCardManufacturer = graphicsCardManufacturer;
    }

    public int getGraphicsCardMemoryMBDedicated() {
        return graphicsCardMemoryMBDedicated;
    }

    public void setGraphicsCardMemoryMBDedicated(int graphicsCardMemoryMBDedicated) {
        this.graphicsCardMemoryMBDedicated = graphicsCardMemoryMBDedicated;
    }

    public String getSoundCardName() {
        return soundCardName;
    }

    public void setSoundCardName(String soundCardName) {
        this.soundCardName = soundCardName;
    }

    public String getSoundCardManufacturer() {
        return soundCardManufacturer;
    }

    public void setSoundCardManufacturer(String soundCardManufacturer) {
        this.soundCardManufacturer = soundCardManufacturer;
    }

    /**
     * Used to run the command that produces the hardware info text for the current operating
     * system.
     */
    public static final String getHardwareInfo() {
        StringBuilder rval = new StringBuilder();

        String osName = System.getProperty("os.name");
        // This header line is what OS_PATTERN in parseHardwareInfo reads back, so its wording and
        // the colon after the name must stay as they are.
        rval.append("Hardware information for OS " + osName).append(":").append("\n");
        // Windows is found as a substring of the lower-cased name, while Mac OS X and Linux must
        // equal the whole name, ignoring case; any other name gets only the header and an error
        // text.
        if (osName.toLowerCase().contains("windows")) {
            rval.append(runDxdiag());
        } else if (osName.equalsIgnoreCase("Mac OS X")) {
            // Runtime.exec(String) splits the command on whitespace, so system_profiler gets two
            // arguments.
            rval.append(runCommand("system_profiler -detailLevel mini", "UTF-8"));
        } else if (osName.equalsIgnoreCase("Linux")) {
            rval.append(runCommand("lshw", "UTF-8"));
        } else {
            rval.append("Dont know how to gather hardware information for OS " + osName);
            logger.error("Dont know how to gather hardware information for OS " + osName);
        }

        return rval.toString();
    }

    /**
     * Each pattern captures one dxdiag section from its dashed title up to the next run of three
     * or more dashes. The lazy .*? stops at the first such run, and the run itself stays outside
     * group 1.
     */
    private static final Pattern[] SECTION_PATTERNS = {
            Pattern.compile("(------------------\\s+System Information\\s+------------------\\s+.*?)-{3,}+",
                    Pattern.DOTALL | Pattern.MULTILINE),
            Pattern.compile("(---------------\\s+Display Devices\\s+---------------\\s+.*?)-{3,}+", Pattern.DOTALL | Pattern.MULTILINE),
            Pattern.compile("(-------------\\s+Sound Devices\\s+-------------\\s+.*?)-{3,}+", Pattern.DOTALL | Pattern.MULTILINE),
            Pattern.compile("(---------------------\\s+Sound Capture Devices\\s+---------------------\\s+.*?)-{3,}+",
                    Pattern.DOTALL | Pattern.MULTILINE),
            Pattern.compile("(------------------------\\s+Disk & DVD/CD-ROM Drives\\s+------------------------\\s+.*?)-{3,}+",
                    Pattern.DOTALL | Pattern.MULTILINE)};

    public static String runDxdiag() {
        // dxdiag writes its report to the file named after /t in the working directory. The file
        // is read as Cp1252 and deleted, and then only the listed sections are kept.
        String rawFullDxInfo = runCommandAndReadFile("dxdiag /t SystemInfo.txt", "./SystemInfo.txt", "Cp1252");

        return extractSections(rawFullDxInfo);
    }

    private static String extractSections(final String rawFullDxInfo) {
        StringBuilder extractedInfo = new StringBuilder();
        // Reserves half the raw length, since the kept sections are a subset of the report; the
        // builder still grows if they need more.
        extractedInfo.ensureCapacity(rawFullDxInfo.length() / 2);
        for (Pattern sectionPattern : SECTION_PATTERNS) {
            Matcher m = sectionPattern.matcher(rawFullDxInfo);
            // Only the first occurrence of each section is kept. Sections are appended in array
            // order, not their order in the report, and a missing one is left out.
            if (m.find()) {
                // Skip printing the separator
                final String section = m.group(1);
                extractedInfo.append(section);
            }
        }
        return extractedInfo.toString();
    }

    public static String runCommandAndReadFile(String command, String filePathName, String charset) {
        try {
            Process listDisplayDevices = Runtime.getRuntime().exec(command);
            try {
                // Waiting for exit lets the command finish writing the file before it is read. If
                // starting or waiting fails, the error is logged and the file is read anyway.
                listDisplayDevices.waitFor();
            } catch (InterruptedException e) {
                logger.error(e, e);
            }
        } catch (IOException e) {
            logger.error(e, e);
        }

        // The delete flag is true, so the report file does not stay behind once read.
        return readFile(filePathName, charset, true);
    }

    private static String readFile(String filePathName, String charset, boolean delete) {
        byte[] dataFromFile;
        try {
            if (false) throw new IOException(); // the calls below throw it undeclared
            File inputFile = new File(filePathName);
            dataFromFile = StreamUtil.readAllBytes(inputFile);
            // The file is deleted only after its bytes were read. If reading throws, the file
            // stays in place and the text is decoded from an empty array, giving "".
            if (delete) {
                inputFile.delete();
            }
        } catch (IOException e) {
            logger.error(e, e);
            dataFromFile = new byte[0];
        }
        String rval;
        try {
            rval = new String(dataFromFile, charset);
        } catch (UnsupportedEncodingException e) {
            logger.error(e, e);
            // An unsupported charset name gives null instead of text.
            rval = null;
        }
        return rval;
    }

    public static String runCommand(String command, String charset) {
        Process execProcess;
        try {
            // Only the process's standard output is read; its error stream is not.
            execProcess = Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            logger.error(e, e);
            // A start failure comes back as text in place of output, so the report carries this
            // message instead of hardware data.
            return "Failed to run process " + command + " " + e.getMessage();
        }

        byte[] output = new byte[0];
        try {
            // if error, just return some text about the error message, as
            // error text from the input stream.
            output = StreamUtil.readStreamBytes(execProcess.getInputStream());
        } catch (IOException e) {
            logger.error(e, e);
            try {
                // A read failure replaces the output with a message encoded in the same charset,
                // so the decode below still gives readable text. If that charset is unsupported,
                // output stays the empty array.
                output = ("Failed to read process input stream " + e.getMessage()).getBytes(charset);
            } catch (UnsupportedEncodingException e1) {
                logger.error(e1, e1);
            }
        }
        try {
            // The process is waited on after its stdout is read to the end, so output larger than
            // the pipe's buffer cannot block it.
            execProcess.waitFor();
        } catch (InterruptedException e) {
            logger.error(e, e);
        }
        String systemProfile;
        try {
            systemProfile = new String(output, charset);
        } catch (UnsupportedEncodingException e) {
            logger.error(e, e);
            // As in readFile, an unsupported charset returns null rather than text.
            systemProfile = null;
        }
        return systemProfile;
    }

    /**
     * Captures the OS name from the header written by getHardwareInfo, up to the first colon;
     * "Hardware information for OS Mac OS X:" gives "Mac OS X".
     */
    private static Pattern OS_PATTERN = Pattern.compile("Hardware information for OS ([^:]+?):",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    /**
     * These three patterns match anywhere in the name, ignoring case, so "Windows 7" selects the
     * Windows table.
     */
    private static Pattern WINDOWS_PATTERN = Pattern.compile("windows", Pattern.CASE_INSENSITIVE);

    private static Pattern MAC_PATTERN = Pattern.compile("mac", Pattern.CASE_INSENSITIVE);

    private static Pattern LINUX_PATTERN = Pattern.compile("linux", Pattern.CASE_INSENSITIVE);

    /**
     * Handlers for dxdiag text. With MULTILINE, ^ and $ bound each line, and the lazy (.*?)$ takes
     * the rest of the labelled line. One Processor pattern feeds three handlers. The four Current
     * Mode patterns read the same line and each captures one number, so "Current Mode: 1280 x 1024
     * (32 bit) (60Hz)" gives 1280, 1024, 32 and 60. The sound manufacturer handler is given group
     * 4, the Driver Provider text that follows groups 1 to 3 of the PCI/HDA alternation. In the
     * Manufacturer class, "(", "|" and ")" are literals, so a value containing them does not
     * match.
     */
    private static PatternHandler[] WINDOWS_PARSERS = {
            new BracketStripper(Pattern.compile("^\\s*Operating System:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new PatternLineHandler(Pattern.compile("^\\s*System Manufacturer:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new SystemModelParser(Pattern.compile("^\\s*System Model:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new SystemMemoryParser(Pattern.compile("^\\s*Memory:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new ProcessorParser(Pattern.compile("^\\s*Processor:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new ProcessorManufacturerParser(Pattern.compile("^\\s*Processor:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new ProcessorSpeedParser(Pattern.compile("^\\s*Processor:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new GraphicsCardNameParser(Pattern.compile("^\\s*Card name: +(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new GraphicsCardManufacturerParser(Pattern.compile("^\\s*Manufacturer: +([^(\n|\r|\f)]+)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new MemoryParser(Pattern.compile("^\\s*Dedicated Memory:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE),
                    Pattern.compile("^\\s*Display Memory:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new MemoryLineParser(Pattern.compile("^\\s*Shared Memory:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new SoundCardNameParser(Pattern.compile(
                    "^\\s*Description:\\s*((\\w| |\\d|\\p{Punct})+).{1,90}\\s+Hardware ID:\\s+((PCI)|(HDA))",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL)),
            new SoundCardManufacturerParser(new Pattern[]{Pattern.compile(
                    "Hardware ID:\\s+((PCI)|(HDA)).{1,500}Driver Provider:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL)}, new int[]{4}),
            new ResolutionWidthParser(Pattern.compile(
                    "^\\s*Current Mode:\\s*(\\d+)\\s*x\\s*\\d+\\s*\\(\\d+\\s*bit\\)\\s*\\(\\d+Hz\\)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new ResolutionHeightParser(Pattern.compile(
                    "^\\s*Current Mode:\\s*\\d+\\s*x\\s*(\\d+)\\s*\\(\\d+\\s*bit\\)\\s*\\(\\d+Hz\\)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new BitsPerPixelParser(Pattern.compile(
                    "^\\s*Current Mode:\\s*\\d+\\s*x\\s*\\d+\\s*\\((\\d+)\\s*bit\\)\\s*\\(\\d+Hz\\)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new RefreshRateParser(Pattern.compile(
                    "^\\s*Current Mode:\\s*\\d+\\s*x\\s*\\d+\\s*\\(\\d+\\s*bit\\)\\s*\\((\\d+)Hz\\)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE))};

    /**
     * Handlers for system_profiler text. An entry given ".?" finds a match in any input, even
     * empty text, so it does not depend on a report line. Both audio patterns split the line at
     * the first colon after "Audio (Built In):" into two groups. The Resolution patterns match
     * only when the height ends the line.
     */
    private static PatternHandler[] MAC_PARSERS = {
            new BracketStripper(Pattern.compile("^\\s*System Version:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new AppleVendorHandler(Pattern.compile(".?", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new SystemModelParser(Pattern.compile("^\\s*Model Identifier:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new SystemMemoryParser(Pattern.compile("^\\s*Memory:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new ProcessorParser(Pattern.compile("^\\s*Processor Name:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new ProcessorManufacturerParser(Pattern.compile("^\\s*Processor Name:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new ProcessorSpeedParser(Pattern.compile("^\\s*Processor Speed:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new GraphicsCardNameParser(Pattern.compile("^\\s*Chipset Model:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new ParenthesisStripper(Pattern.compile("^\\s*Vendor:\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new MemoryParser(Pattern.compile("^\\s*VRAM \\(Total\\):\\s*(.*?)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new SoundCardNameParser(Pattern.compile("^\\s*Audio \\(Built In\\):\\s*([^:]*):\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new SoundCardManufacturerParser(Pattern.compile("^\\s*Audio \\(Built In\\):\\s*([^:]*):\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new ResolutionWidthParser(Pattern.compile("^\\s*Resolution:\\s*(\\d+)\\s*x\\s*\\d+$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new ResolutionHeightParser(Pattern.compile("^\\s*Resolution:\\s*\\d+\\s*x\\s*(\\d+)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new BitsPerPixelParser(Pattern.compile("^\\s*Depth:\\s*(\\d+).*$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new RefreshRateParser()};

    /**
     * Handlers for lshw text. DOTALL lets each lazy .*? run from a node header such as "*-cpu" to
     * the first matching key after it, which can lie in a later node if this node lacks the key.
     * The speed pattern keeps what follows "@" in the product line, so "... CPU @ 2.00GHz" gives "
     * 2.00GHz" with its leading space. Entries given ".?" match any input.
     */
    private static PatternHandler[] LINUX_PARSERS = {
            new LinuxPatternMatcher(Pattern.compile(".?", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new UnknownMatchRule(Pattern.compile(".?", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new UnknownTypeMatcher(Pattern.compile(".?", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new SystemMemoryParser(Pattern.compile("^\\s*\\*-memory.*?size:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL)),
            new ProcessorParser(Pattern.compile("^\\s*\\*-cpu.*?product:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL)),
            new ProcessorManufacturerParser(Pattern.compile("^\\s*\\*-cpu.*?product:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL)),
            new ProcessorSpeedParser(Pattern.compile("^\\s*\\*-cpu.*?product:\\s*.*?@(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL)),
            new GraphicsCardNameParser(Pattern.compile("^\\s*\\*-display.*?product:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL)),
            new GraphicsCardManufacturerParser(Pattern.compile("^\\s*\\*-display.*?vendor:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL)),
            new UnknownGraphicsMemoryParser(Pattern.compile(".?", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            new SoundCardNameParser(Pattern.compile("^\\s*\\*-multimedia.*?product:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL)),
            new SoundCardManufacturerParser(Pattern.compile("^\\s*\\*-multimedia.*?vendor:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL)),
            new ResolutionWidthParser(), new ResolutionHeightParser(), new BitsPerPixelParser(),
            new RefreshRateParser()};

    public static HardwareInfo parseHardwareInfo(String fullDxInfo) {
        // The header written by getHardwareInfo must appear somewhere in the text; without it the
        // name stays "" and no table is chosen.
        Matcher oName = OS_PATTERN.matcher(fullDxInfo);
        String operatingSystemName = "";
        if (oName.find()) {
            operatingSystemName = oName.group(1);
        }

        HardwareInfo rval = null;

        // get the proper rules for this type of os and apply them
        if (WINDOWS_PATTERN.matcher(operatingSystemName).find()) {
            rval = applyParsers(fullDxInfo, WINDOWS_PARSERS);
        }
        // The three checks do not exclude each other. A name that matches more than one uses the
        // last table that matched, and the earlier result is discarded.
        if (MAC_PATTERN.matcher(operatingSystemName).find()) {
            rval = applyParsers(fullDxInfo, MAC_PARSERS);
        }
        if (LINUX_PATTERN.matcher(operatingSystemName).find()) {
            rval = applyParsers(fullDxInfo, LINUX_PARSERS);
        }

        if (rval != null) {
            // If no handler set the OS name, it is filled in from the header, for example "Linux".
            // The comparison ignores case, so an "unknown" set by a handler is also replaced.
            if (rval.getOsName().equalsIgnoreCase("unknown")) {
                // fill in missing osName
                rval.setOsName(operatingSystemName);
            }
        } else {
            // When no table fits, the method returns null and only a line on standard output
            // records it, so callers must handle null.
            System.out.println("failed to find parser for " + operatingSystemName);
        }
        return rval;
    }

    /**
     * @param infoInputs the raw hardware info text
     * @param rulesForOs the parsers for the operating system
     */
    private static HardwareInfo applyParsers(String infoInputs, PatternHandler[] rulesForOs) {
        // If the "Cannot run program ... No such file or directory" text appears anywhere in the
        // input, an all-unknown record is returned and no handler runs.
        if (PROCESS_ERROR_PATTERN.matcher(infoInputs).find()) {
            return new HardwareInfo();
        }

        int matchCount = 0;
        int missCount = 0;
        final HardwareInfo rval = new HardwareInfo();

        // all rules are applied even if some of them don't match,
        // so the result combines every rule that did match.
        for (PatternHandler rule : rulesForOs) {
            // Each handler receives the same full text and the same record, in table order.
            if (rule.match(infoInputs, rval)) {
                matchCount++;
            } else {
                missCount++;
            }
        }

        return rval;
    }

    public int getSystemMemoryMegabytes() {
        return systemMemoryMegabytes;
    }

    public void setSystemMemoryMegabytes(int systemMemoryMegabytes) {
        this.systemMemoryMegabytes = systemMemoryMegabytes;
    }

    public String getProcessor() {
        return processor;
    }

    public void setProcessor(String processorName) {
        this.processor = processorName;
    }

    public String getProcessorManufacturer() {
        return processorManufacturer;
    }

    public void setProcessorManufacturer(String processorManufacturer) {
        this.processorManufacturer = processorManufacturer;
    }

    public int getProcessorMegaHertz() {
        return processorMegaHertz;
    }

    public void setProcessorMegaHertz(int processorMegaHertz) {
        this.processorMegaHertz = processorMegaHertz;
    }

    public int getCurrentMonitorResolutionWidth() {
        return currentMonitorResolutionWidth;
    }

    public void setCurrentMonitorResolutionWidth(int currentMonitorResolutionWidth) {
        this.currentMonitorResolutionWidth = currentMonitorResolutionWidth;
    }

    public int getCurrentMonitorResolutionHeight() {
        return currentMonitorResolutionHeight;
    }

    public void setCurrentMonitorResolutionHeight(int currentMonitorResolutionHeight) {
        this.currentMonitorResolutionHeight = currentMonitorResolutionHeight;
    }

    public int getCurrentMonitorBPP() {
        return currentMonitorBPP;
    }

    public void setCurrentMonitorBPP(int currentMonitorBPP) {
        this.currentMonitorBPP = currentMonitorBPP;
    }

    public int getCurrentMonitorRefreshRateHz() {
        return currentMonitorRefreshRateHz;
    }

    public void setCurrentMonitorRefreshRateHz(int currentMonitorRefreshRateHZ) {
        this.currentMonitorRefreshRateHz = currentMonitorRefreshRateHZ;
    }

    public int getGraphicsCardMemoryMBShared() {
        return graphicsCardMemoryMBShared;
    }

    public void setGraphicsCardMemoryMBShared(int graphicsCardMemoryMBShared) {
        this.graphicsCardMemoryMBShared = graphicsCardMemoryMBShared;
    }

    public static String extractManufacturer(final String string) {
  	// Returns the first bounded vendor name found, in canonical spelling, so "intel(r) core" gives
  	// "Intel". Text with no such name comes back unchanged.
  	Matcher m = MANUFACTURER_PATTERN.matcher(string);
  	if(m.find()) {
  	    return canonicalizeManufacturer(m.group(1));
  	} else {
  	    return string;
  	}
      }

    /**
     * takes a manufacturer string and applies standard spelling and capitalization to it.
     */
    public static String canonicalizeManufacturer(String shiteManufacturer) {
	// Case-insensitive lookup, so "nvidia" becomes "NVIDIA"; an unknown name is returned as given.
	for(int i = 0; i < KNOWN_MANUFACTURERS.length; i++) {
	    if(shiteManufacturer.equalsIgnoreCase(KNOWN_MANUFACTURERS[i])) {
		return KNOWN_MANUFACTURERS[i];
	    }
	}
	return shiteManufacturer;
    }

}
