/*
 * Worked pairs for VersionUtils: parts compare numerically one by one, missing parts count as
 * zero, "beta" ranks below a plain end while "p" ranks above it, and an unknown operator yields
 * false.
 */
package app.update.version;

import static app.update.version.VersionUtils.compareVersions;
import static app.update.version.VersionUtils.parseComponent;
import static app.update.version.VersionUtils.splitVersion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class VersionUtilsTest {
    @Test
    public void comparesPartByPartWithZeroPaddingAndSuffixRanks() {
        assertTrue(compareVersions("1.0", "1.0.0", "eq"));
        assertTrue(compareVersions("1.10", "1.9", "gt"));
        assertTrue(compareVersions("2.0", "2.1.0", "lt"));
        assertTrue(compareVersions("1.0", "1.0.beta", "gt"));
        assertTrue(compareVersions("1.0.p", "1.0", "gt"));
        // A leading V is ignored and "-alpha" matches "a", so both are equal.
        assertTrue(compareVersions("V1.0-alpha", "1.0a", "eq"));
        // The suffix rank decides before the trailing number: rc1 beats beta2.
        assertTrue(compareVersions("1.0-rc1", "1.0-beta2", "gt"));
        assertTrue(compareVersions("1.0-dev", "1.0-unknown", "gt"));
        // Numeric, so 15 ≥ 5.0 even though "1" < "5" as text.
        assertTrue(compareVersions("15", "5.0", "ge"));
        assertFalse(compareVersions("15", "99", "ge"));
        assertTrue(compareVersions("1.0", "1.0", "le"));
        assertTrue(compareVersions("1.0", "1.1", "ne"));
        assertFalse(compareVersions("1.0", "1.0", "same"));
    }

    @Test
    public void splitsLettersFromDigitsAndRanksUnknownsLowest() {
        // Spaces and a leading v are dropped, and digits split from letters without a separator.
        assertEquals(Arrays.asList("1", "2", "0", "beta", "2"), splitVersion(" v1.2.0-beta2 "));
        assertEquals(Arrays.asList("1", "0", "rc", "1"), splitVersion("1_0+rc1"));
        assertEquals(Collections.singletonList("-8"), splitVersion(""));
        assertEquals(12, parseComponent("12"));
        // Too large for an int, it maps to -7, the same as the string "-8".
        assertEquals(-7, parseComponent("99999999999"));
        assertEquals(-7, parseComponent("-8"));
        assertEquals(-4, parseComponent("b"));
    }
}
