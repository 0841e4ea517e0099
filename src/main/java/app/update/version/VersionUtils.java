/*
 * Compares version strings part by part under a named operator. splitVersion normalizes a string
 * into parts. compareVersions pads both lists to equal length and stops at the first part that
 * ranks differently. parseComponent ranks a part: numbers by their value, known suffixes by
 * suffixOrder.
 */
package app.update.version;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class VersionUtils {
    public static final Map<String, Integer> suffixOrder = new VersionSuffixMap();

    /**
     * Digits too large for an int, such as "99999999999", and unknown words both return -7. That
     * is below every rank in suffixOrder, where the lowest is -6.
     */
    public static int parseComponent(String component) {
        if (component.matches("\\d+")) {
            try {
                return Integer.parseInt(component);
            } catch (NumberFormatException e) {
                return -7;
            }
        } else {
            Map<String, Integer> map = suffixOrder;
            if (map.containsKey(component)) {
                return map.get(component);
            } else {
                return -7;
            }
        }
    }

    public static List<String> splitVersion(String s) {
        String version = s.trim();
        if (version.startsWith("v") || version.startsWith("V")) {
            version = version.substring(1);
        }
        // Trace of "v1.2-beta3": the v is stripped, giving "1.2-beta3". The separator becomes a
        // dot, giving "1.2.beta3". The word is fenced with dots, giving "1.2..beta.3". The double
        // dot collapses, giving "1.2.beta.3", and the parts are [1, 2, beta, 3].
        String formatted = version
                .replaceAll("[_\\-+]", ".")
                .replaceAll("([^.\\d]+)", ".$1.")
                .replaceAll("\\.{2,}", ".")
                .replaceAll("\\.+$", "");
        // An empty result, for example from "v" alone, becomes the single part "-8". That part is
        // not all digits and not in the map, so it ranks -7.
        String[] parts = (formatted.length() == 0) ? new String[]{"-8"} : formatted.split("\\.");
        // The list is copied into a LinkedList because compareVersions appends padding, and the
        // fixed-size list from Arrays.asList cannot grow.
        return new LinkedList<>(Arrays.asList(parts));
    }

    public static boolean compareVersions(String version1, String version2, String operator) {
        List<String> splitVersion1 = splitVersion(version1);
        List<String> splitVersion2 = splitVersion(version2);

        // Pad the shorter version with zero parts
        while (splitVersion1.size() < splitVersion2.size()) {
            splitVersion1.add("0");
        }
        while (splitVersion2.size() < splitVersion1.size()) {
            splitVersion2.add("0");
        }

        int comparisonResult = 0;
        for (int i = 0; i < splitVersion1.size(); i++) {
            // Parts that are equal ignoring case are skipped without parsing. Parts with the same
            // rank, such as "a" and "alpha" (both -5), also do not decide the result.
            if (!splitVersion1.get(i).equalsIgnoreCase(splitVersion2.get(i))) {
                int parsedVersion1 = parseComponent(splitVersion1.get(i));
                int parsedVersion2 = parseComponent(splitVersion2.get(i));
                if (parsedVersion1 < parsedVersion2) {
                    comparisonResult = -1;
                    break;
                } else if (parsedVersion1 > parsedVersion2) {
                    comparisonResult = 1;
                    break;
                }
            }
        }

        // An unrecognized operator name returns false whatever the comparison found.
        switch (operator) {
            case "eq":
                return comparisonResult == 0;
            case "ne":
                return comparisonResult != 0;
            case "lt":
                return comparisonResult < 0;
            case "le":
                return comparisonResult <= 0;
            case "gt":
                return comparisonResult > 0;
            case "ge":
                return comparisonResult >= 0;
            default:
                break;
        }

        return false;
    }
}
