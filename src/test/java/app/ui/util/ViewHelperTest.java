/*
 * Robolectric tests pinning ViewHelper's static helpers: scaled sizes per scale type, bitmap
 * decoding from an OkHttp response, PorterDuff code mapping, HTTP method checks, color blending,
 * path-and-query text, file reading, screen width classes and theme attribute lookups. The
 * expected values are written out, so each table states the behavior callers depend on.
 */
package app.ui.util;

import static android.widget.ImageView.ScaleType.*;
import static app.ui.util.ViewHelper.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff.Mode;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.briraro.apps.activity.MainActivity;
import com.briraro.metroapps.R;

import java.io.*;
import java.nio.file.Files;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ViewHelperTest {
    @Test
    public void scaledSize() {
        // For a 400x200 source, FIT_XY returns the first argument when set and 400 otherwise; with
        // no scale type a zero side is derived at 2:1 (100 → 200) and with both set the smaller
        // wins, min(300, 100·2) = 200; CENTER_CROP takes the larger, max(300, 200·2) = 400.
        assertEquals(400, calculateScaledSize(0, 0, 400, 200, FIT_XY));
        assertEquals(300, calculateScaledSize(300, 100, 400, 200, FIT_XY));
        assertEquals(400, calculateScaledSize(0, 100, 400, 200, FIT_XY));
        assertEquals(200, calculateScaledSize(0, 100, 400, 200, null));
        assertEquals(300, calculateScaledSize(300, 0, 400, 200, null));
        assertEquals(200, calculateScaledSize(300, 100, 400, 200, null));
        assertEquals(300, calculateScaledSize(300, 100, 400, 200, CENTER_CROP));
        assertEquals(400, calculateScaledSize(300, 200, 400, 200, CENTER_CROP));
    }

    @Test
    public void decodesToTheScaleTypesSize() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Response response = new Response.Builder().request(new Request.Builder().url("http://h/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, png.toByteArray())).build();
        // FIT_XY stretches to exactly 300x100 although the source is 2:1 and the target 3:1.
        Bitmap fit = decodeSizedBitmap(response, 300, 100, Bitmap.Config.ARGB_8888, FIT_XY).result;
        assertEquals(300, fit.getWidth());
        assertEquals(100, fit.getHeight());
    }

    @Test
    public void codesAndMethods() {
        Mode[] modes = {Mode.SRC_OVER, Mode.XOR, Mode.SRC_IN, Mode.XOR, Mode.SRC_ATOP, Mode.XOR,
                Mode.MULTIPLY, Mode.SCREEN, Mode.ADD};
        // Paired by index: 3, 5, 9, 14, 15 and 16 map to SRC_OVER, SRC_IN, SRC_ATOP, MULTIPLY,
        // SCREEN and ADD, while 4, 13 and 99 give XOR, which is also the fallback passed in.
        int[] codes = {3, 4, 5, 13, 9, 99, 14, 15, 16};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(modes[i], toPorterDuffMode(codes[i], Mode.XOR));
        }
        for (String m : new String[] {"POST", "PATCH", "PUT", "DELETE", "MOVE"}) {
            assertTrue(isWriteMethod(m));
            assertTrue(hasRequestBody(m));
        }
        // Method names are matched case-sensitively: "post" is not a write method and lowercase
        // "get" counts as having a body.
        assertFalse(isWriteMethod("GET") || isWriteMethod("post"));
        assertFalse(hasRequestBody("GET") || hasRequestBody("HEAD"));
        assertTrue(hasRequestBody("get"));
        // White toward black at 0.5 gives 127.5 per channel, stored as 0x7F; at 0 the first color
        // is unchanged.
        assertEquals(0xFF7F7F7F, blendColorWithAlpha(0xFFFFFFFF, 0xFF000000, 0.5f));
        assertEquals(0xFFFFFFFF, blendColorWithAlpha(0xFFFFFFFF, 0xFF000000, 0f));
        // The second color's alpha of 0x80 roughly halves the factor, so the result is about
        // 255·0.75, 0xBF.
        assertEquals(0xFFBFBFBF, blendColorWithAlpha(0xFFFFFFFF, 0x80000000, 0.5f));
        // Escapes stay encoded in path and query, and a bare "?" is kept, so an empty query
        // differs from none.
        assertEquals("/a%20b?x=1&y=%20", getFullUrl(HttpUrl.get("http://h/a%20b?x=1&y=%20")));
        assertEquals("/p", getFullUrl(HttpUrl.get("http://h/p")));
        assertEquals("/p?", getFullUrl(HttpUrl.get("http://h/p?")));
    }

    @Test
    public void readsFiles() throws Exception {
        File f = File.createTempFile("vht", null);
        // CRLF becomes LF and the final newline is dropped, but the blank line between b and c
        // stays.
        Files.writeString(f.toPath(), "a\r\nb\n\nc\n");
        assertEquals("a\nb\n\nc", readFileAsString(f));
        Files.writeString(f.toPath(), "");
        assertEquals("", readFileAsString(f));
        f.delete();
        // A missing file throws instead of reading as empty.
        assertThrows(FileNotFoundException.class, () -> readFileAsString(f));
    }

    @Test
    public void screenWidthClass() {
        MainActivity.instance = null;
        assertEquals(0, getScreenWidthClass());
        // Steps every 325 dp: (i+3)/2 gives 1,2,2,3,3,4,4,5, so 649 → 1, 650 → 2, 975 → 3, 1300 →
        // 4 and 1625 → 5.
        int[] widths = {649, 650, 974, 975, 1299, 1300, 1624, 1625};
        for (int i = 0; i < 8; i++) {
            RuntimeEnvironment.setQualifiers("w" + widths[i] + "dp");
            Robolectric.buildActivity(MainActivity.class).create();
            assertEquals((i + 3) / 2, getScreenWidthClass());
        }
    }

    @Test
    public void themeLookups() {
        Context app = RuntimeEnvironment.getApplication();
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
        // An empty theme, so no app attribute resolves in it.
        Context bare = new ContextThemeWrapper(app, app.getResources().newTheme());
        assertNotNull(resolveThemeAttribute(themed, R.attr.colorPrimary));
        assertNull(resolveThemeAttribute(bare, R.attr.colorPrimary));
        assertTrue(getBooleanAttr(themed, R.attr.windowActionBar, false));
        // The NoActionBar theme's false wins over the true default.
        assertFalse(getBooleanAttr(new ContextThemeWrapper(app, R.style.AppTheme_NoActionBar), R.attr.windowActionBar, true));
        // Unresolved, the default is returned.
        assertTrue(getBooleanAttr(bare, R.attr.windowActionBar, true));
        assertTrue(getBooleanAttr(themed, R.attr.colorPrimary, true));
        assertEquals(resolveThemeAttribute(themed, R.attr.colorPrimary).data, requireThemeAttr(themed, R.attr.colorPrimary, "X"));
        assertEquals(7, getAttrData(bare, R.attr.colorPrimary, 7));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> requireThemeAttr(bare, R.attr.colorPrimary, "X"));
        // The message starts with the caller's label and names the attribute as package:attr/name.
        assertTrue(e.getMessage().startsWith("X requires a value for the com.briraro.metroapps:attr/colorPrimary attribute"));
        // For a View the label is its class name.
        e = assertThrows(IllegalArgumentException.class, () -> getThemeAttrString(new View(bare), R.attr.colorPrimary));
        assertTrue(e.getMessage().startsWith("android.view.View requires"));
    }
}
