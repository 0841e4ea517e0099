/*
 * Keeps the raw header text for toString while exposing lower-cased type and subtype; parameters
 * after the first semicolon are ignored.
 */
package http;

import java.util.Locale;

/**
 * A media type such as "text/plain; charset=utf-8": its type and subtype, in lower case.
 */
public final class ContentType {
    public final String text;
    public final String type;
    public final String subtype;

    private ContentType(String text, String type, String subtype) {
        this.text = text;
        this.type = type;
        this.subtype = subtype;
    }

    /**
     * Throws IllegalArgumentException when the text has no type/subtype pair.
     */
    public static ContentType parse(String text) {
        // Example: " Text/HTML ; charset=utf-8" gives "Text/HTML", so type "text" and subtype
        // "html".
        String mediaType = text.split(";", 2)[0].trim();
        int slash = mediaType.indexOf('/');
        // Rejects no slash (-1), a leading slash (0) and a trailing one such as "text/".
        if (slash <= 0 || slash == mediaType.length() - 1) {
            throw new IllegalArgumentException("No subtype found for: \"" + text + "\"");
        }
        // Locale.US keeps case folding independent of the device locale.
        return new ContentType(text, mediaType.substring(0, slash).toLowerCase(Locale.US),
                mediaType.substring(slash + 1).toLowerCase(Locale.US));
    }

    @Override
    public String toString() {
        return text;
    }
}
