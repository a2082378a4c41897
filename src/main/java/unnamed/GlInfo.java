/*
 * Describes the OpenGL driver through its vendor, renderer, version and extension strings.
 * queryInfo asks the driver for four strings and builds one "NAME=value" line per string, while
 * toString dumps the instance fields. The static block builds the parallel id and name arrays and
 * compiles, for each name, a multiline pattern that captures the value from a matching line.
 */
package unnamed;

import java.util.regex.Pattern;

import org.lwjgl.opengl.GL11;

public class GlInfo {
    public static final int[] GL_STRING_IDS;

    public static final String[] GL_STRING_NAMES;

    private static final Pattern[] PATTERNS;

    private String vendor;

    private String renderer;

    private String filteredRenderer;

    private String version;

    private String extensions;

    private static final String[] FILTER_NAMES;

    private static final Pattern RENDERER_FILTER;

    /**
     * Multi-line dump of the instance fields; a field that is null prints as "null".
     */
    @Override
    public String toString() {
         StringBuilder builder = new StringBuilder();
         builder.append("glVender=").append(this.vendor).append("\n");
         builder.append("\t, glRenderer=").append(this.renderer).append("\n");
         builder.append("\t, filteredGLRenderer=").append(this.filteredRenderer).append("\n");
         builder.append("\t, glVersion=").append(this.version).append("\n");
         builder.append("\t, glExtensions=").append(this.extensions).append("\n");
         return builder.toString();
    }

    /**
     * Each glGetString failure, such as having no current GL context on this thread, is caught per
     * string, so the remaining strings are still reported.
     */
    public static String queryInfo() {
         StringBuilder builder = new StringBuilder();
         for(int i = 0; i < GL_STRING_IDS.length; ++i) {
              String s;
              try {
                   s = GL11.glGetString(GL_STRING_IDS[i]);
              } catch (Throwable e) {
                   s = new StringBuilder("Failed to get opengl string: ").append(e.getMessage()).toString();
              }
              builder.append(GL_STRING_NAMES[i]).append("=").append(s).append("\n");
         }
         return builder.toString();
    }

    static {
         // GL_STRING_IDS and GL_STRING_NAMES are parallel: index i of one must match index i of
         // the other, and queryInfo reads both at the same index.
         GL_STRING_IDS = new int[]{GL11.GL_VENDOR, GL11.GL_RENDERER, GL11.GL_VERSION, GL11.GL_EXTENSIONS};
         GL_STRING_NAMES = new String[]{"GL_VENDOR", "GL_RENDERER", "GL_VERSION", "GL_EXTENSIONS"};
         PATTERNS = new Pattern[GL_STRING_NAMES.length];
         for(int i = 0; i < PATTERNS.length; ++i) {
              // With MULTILINE, ^ and $ match at line breaks, so "^GL_VERSION=(.*?)$" captures the
              // value of one such line from queryInfo's output.
              PATTERNS[i] = Pattern.compile(new StringBuilder("^").append(GL_STRING_NAMES[i]).append("=(.*?)$").toString(), Pattern.MULTILINE);
         }

         FILTER_NAMES = new String[]{"OpenGL Engine"};
         // Captures the text before the first slash: "Abc X/Y/Z" gives "Abc X".
         RENDERER_FILTER = Pattern.compile("([^/]+?)/.*$");
    }
}
