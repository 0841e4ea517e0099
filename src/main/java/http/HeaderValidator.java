/*
 * Static checks that throw on the first bad character, reporting its code, index and the whole
 * string; null throws NullPointerException.
 */
package http;

/**
 * Header names are visible ASCII without spaces; values may also hold spaces and tabs.
 */
public final class HeaderValidator {
    public static void checkName(String name) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Only '!' (0x21) through '~' (0x7E) pass, so spaces, control characters, DEL and
            // non-ASCII fail.
            if (c <= ' ' || c >= 127) {
                // %#04x prints a newline as 0x0a.
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
            }
        }
    }

    public static void checkValue(String value, String name) {
        if (value == null) {
            throw new NullPointerException("value for name " + name + " == null");
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Same range plus space and tab; an empty value passes, unlike an empty name.
            if ((c < ' ' && c != '\t') || c >= 127) {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in %s value: %s", (int) c, i, name, value));
            }
        }
    }
}
