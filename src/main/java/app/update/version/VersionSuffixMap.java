package app.update.version;

import java.util.HashMap;

// Ranks of the non-numeric version parts; unknown parts rank lower than all of these
public final class VersionSuffixMap extends HashMap<String, Integer> {
    /**
     * Aliases share a rank, so "a" equals "alpha". "p" ranks above 0, so 1.0.p is newer than 1.0.
     */
    public VersionSuffixMap() {
        put("dev", -6);
        put("alpha", -5);
        put("a", -5);
        put("beta", -4);
        put("b", -4);
        put("RC", -3);
        put("rc", -3);
        put("#", -2);
        put("p", 1);
        put("pl", 1);
    }
}
