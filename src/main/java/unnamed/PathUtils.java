/*
 * Helpers for treating strings as slash-rooted paths.
 */
package unnamed;

public class PathUtils {
    public static boolean isRooted(CharSequence str) {
         if(str.length() > 0 && str.charAt(0) == '/') {
              return true;
         } else {
              return false;
         }
    }

    /**
     * Removes the first character whatever it is; pass only a non-empty string, since an empty one
     * throws StringIndexOutOfBoundsException.
     */
    public static String stripLeadingSlash(String str) {
         return str.substring(1, str.length());
    }

    /**
     * A string that already starts with '/' is returned as is, so the slash is never doubled.
     */
    public static String ensureLeadingSlash(String str) {
         return isRooted(str)?str:new StringBuilder(String.valueOf('/')).append(str).toString();
    }
}
