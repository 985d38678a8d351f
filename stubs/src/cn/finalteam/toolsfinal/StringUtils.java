// Stand-in for ToolsFinal (cn.finalteam.toolsfinal.StringUtils).
package cn.finalteam.toolsfinal;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
