/*
 * Assembles a plain-text bug report from a user description and several system probes, then sends
 * it through a VaporConnection. submitReport calls buildReport with every section switched on,
 * wraps the bytes in a flagged ReportPayload and sends it asynchronously, handing the outcome to
 * the callback. buildReport gathers every section first and only then writes the non-null ones, in
 * a fixed order, through appendSection.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class BugReporter
{
    private static final Logger log = Logger.getLogger(BugReporter.class);

    public static final void submitReport(VaporConnection conn, String desc, byte[] screenshot, ReportCallback callback)
    {
        // All three optional groups are requested; a probe that fails still drops only its own
        // section.
        ByteArrayOutputStream outszet = buildReport(desc, true, true, true);
        ReportPayload payload = new ReportPayload();

        payload.setFlagged(true);

        if (screenshot != null) {
            payload.setSignature(screenshot);
        }

        payload.setPayload(outszet.toByteArray());

        // The id is filled in only when both the session and its state exist; otherwise the report
        // goes out without one.
        if (conn.getSession()!=null && conn.getSession().getState()!=null)
            payload.setId(conn.getSession().getState().getVaporId());

        conn.requestAsync(payload, callback);
    }

    public static ByteArrayOutputStream buildReport (String description, boolean log, boolean hardware, boolean graphics)
    {
        // The boolean parameter named log hides the static logger inside this method, which is why
        // the catches below spell out BugReporter.log.
        String appConfig = Messages.get();
        String javaInfo = JavaInfo.describe();
        String hardwareInfo=null;
        if (hardware) {
            // Each probe sits in its own catch of Throwable, so a failure leaves just that section
            // null and the rest of the report is still built.
            try { hardwareInfo = HardwareInfo.getHardwareInfo(); }
            catch (Throwable t) { BugReporter.log.error(t, t); }
        }

        String gfxInfo = null;
        String displayInfo = null;
        String audioInfo = null;
        if (graphics) {
            try { displayInfo= DisplayInfo.currentDisplayMode(); }
            catch (Throwable t) { BugReporter.log.error(t, t); };

            try { gfxInfo= GlInfo.queryInfo(); }
            catch (Throwable t) { BugReporter.log.error(t, t); };

            try { audioInfo= OpenAlManager.getDebugInfo(); }
            catch (Throwable t) { BugReporter.log.error(t, t); };
        }

        String logInfo = null;
        if (log) {
            logInfo = LogCollector.gatherLogs();
        }

        ByteArrayOutputStream outString = new ByteArrayOutputStream();

        if (description != null) { appendSection(outString, description, "User Description of Problem"); }
        if (appConfig != null) { appendSection(outString, appConfig, "Application config"); }
        if (javaInfo != null) { appendSection(outString, javaInfo, "Java Information"); }
        if (hardwareInfo != null) { appendSection(outString, hardwareInfo, "Hardware Information"); }
        if (displayInfo != null) { appendSection(outString, displayInfo, "Display Information"); }
        if (gfxInfo != null) { appendSection(outString, gfxInfo, "OpenGL Information"); }
        if (audioInfo != null) { appendSection(outString, audioInfo, "OpenAL Information"); }
        if (logInfo != null) { appendSection(outString, logInfo, "Log Information"); }

        return outString;
    }

    /**
     * Writes a header for name through LogCollector, then the data encoded as ISO-8859-1, then a
     * newline.
     */
    public static void appendSection (ByteArrayOutputStream out, String data, String name)
    {
        LogCollector.writeHeader(out, name);
        try {
            out.write(data.getBytes("ISO-8859-1"));
            out.write("\n".getBytes("ISO-8859-1"));
        } catch (IOException e) { log.error(e, e); }
    }
}
