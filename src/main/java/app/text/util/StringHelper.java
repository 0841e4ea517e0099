/*
 * Static helpers that build strings by plain concatenation of strings, ints and objects' toString
 * output, or by appending to a caller's StringBuilder and returning its whole content. Methods
 * that take a StringBuilder change it in place, so their result includes whatever text it already
 * held. Two helpers also store string values as key-value entries in an OpenSSLProvider.
 */
package app.text.util;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.conscrypt.OpenSSLProvider;
import org.xmlpull.v1.XmlPullParser;

public abstract class StringHelper {

    /**
     * Returns (value - inputMin) * inputMax + outputMin; for example value 5, inputMin 2, inputMax
     * 3 and outputMin 1 give 3 * 3 + 1 = 10.
     */
    public static float mapRange(float value, float inputMin, float inputMax, float outputMin) {
        float offset = value - inputMin;
        return offset * inputMax + outputMin;
    }

    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        String text = view.toString();
        builder.append(text);
        return builder.toString();
    }

    /**
     * The stored value is the builder's whole content after both appends, so any text already in
     * the builder becomes part of it; an empty builder with "a" and "b" stores "ab" under key.
     */
    public static void appendAndPut(StringBuilder builder, String first, String second, OpenSSLProvider provider, String key) {
        builder.append(first);
        builder.append(second);
        String value = builder.toString();
        provider.put(key, value);
    }

    public static String concatInt(String text, int number) {
        return text + number;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        String position = parser.getPositionDescription();
        builder.append(position);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilderWith(String text) {
        StringBuilder builder = new StringBuilder();
        StringBuilder result = builder.append(text);
        return result;
    }

    /**
     * Stores both pairs in the provider, then returns a new empty StringBuilder that has nothing
     * to do with those entries.
     */
    public static StringBuilder putTwoAndNewBuilder(OpenSSLProvider provider, String firstKey, String firstValue, String secondKey, String secondValue) {
        provider.put(firstKey, firstValue);
        provider.put(secondKey, secondValue);
        StringBuilder builder = new StringBuilder();
        return builder;
    }

    public static void describeFragment(String prefix, Fragment fragment) {
        String description = prefix + fragment;
    }
}
