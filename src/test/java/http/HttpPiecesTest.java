/*
 * Plain unit tests, without Robolectric, for small HTTP pieces: form body encoding and length,
 * content type parsing, header builder rules, route equality and tunneling, a source that tracks
 * its close, and two StringHelper utilities.
 */
package http;

import static org.junit.Assert.*;

import app.text.util.StringHelper;
import http.internal.exchange.HttpExchange;

import java.net.*;
import java.util.*;

import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;

import stream.DataBuffer;

public class HttpPiecesTest {
    @Test
    public void formBodyWritesPairsAndCountsBytes() {
        List<String> names = new ArrayList<>(List.of("a", "b"));
        FormBody body = new FormBody(names, List.of("1", "2"));
        // Adding to the caller's list after construction must not change the body, and the body's
        // own list rejects changes. The test thus expects the body to keep its own unmodifiable
        // copy.
        names.add("c");
        // 7 is the byte count of "a=1&b=2": two pairs of three bytes plus one ampersand.
        assertEquals(7, body.contentLength());
        DataBuffer sink = new DataBuffer();
        body.writeTo(sink);
        assertEquals("a=1&b=2", sink.readUtf8());
        assertEquals("x-www-form-urlencoded", body.contentType().subtype);
        assertThrows(UnsupportedOperationException.class, () -> body.encodedNames.add("d"));
        // Type and subtype come out lower-cased, with the charset parameter kept out of both. A
        // missing slash or an empty side is rejected.
        ContentType type = ContentType.parse("Text/Plain; charset=utf-8");
        assertEquals("text", type.type);
        assertEquals("plain", type.subtype);
        for (String bad : new String[] {"text", "text/", "/plain"}) {
            assertThrows(IllegalArgumentException.class, () -> ContentType.parse(bad));
        }
    }

    @Test
    public void headersBuilderRules() {
        // Values are trimmed (" 1 " is stored as "1") and names match without regard to case. get
        // returns the last match, so A gives "2". A tab inside a value is allowed.
        HeadersBuilder h = new HeadersBuilder().add("A", " 1 ").add("b", "x\ty").add("a", "2");
        assertEquals("2", h.get("A"));
        assertEquals("x\ty", h.get("B"));
        assertNull(h.get("c"));
        assertEquals("1", h.namesAndValues.get(1));
        // A colon after the first character splits name and value, so ":path:/x" gives ":path" and
        // "/x". A lone leading colon is dropped, giving an empty name and "x". A line with no
        // colon gets an empty name with the whole line as value.
        h.addLenient(":path:/x").addLenient(":x").addLenient("plain");
        assertEquals("/x", h.get(":path"));
        assertEquals(List.of(":path", "/x", "", "x", "", "plain"), h.namesAndValues.subList(6, 12));
        h.removeAll("a");
        assertEquals(List.of("b", "x\ty"), h.namesAndValues.subList(0, 2));
        // removeAll("") drops both pairs with empty names, leaving four entries.
        h.removeAll("");
        assertEquals(List.of("b", "x\ty", ":path", "/x"), h.namesAndValues);
        // Each of these is rejected: an empty name, a space in a name, non-ASCII in a name, and a
        // newline or non-ASCII in a value. A null value throws NullPointerException, and the
        // failed adds leave the list at four entries.
        for (String[] bad : new String[][] {{"", "v"}, {"a b", "v"}, {"a:\u00e9", "v"}, {"a", "v\n"}, {"a", "\u00e9"}}) {
            assertThrows(IllegalArgumentException.class, () -> h.add(bad[0], bad[1]));
        }
        assertThrows(NullPointerException.class, () -> h.add("a", null));
        assertEquals(4, h.namesAndValues.size());
    }

    @Test
    public void routeComparesPrintsAndTunnels() {
        HttpAddress tls = new HttpAddress((SSLSocketFactory) SSLSocketFactory.getDefault());
        InetSocketAddress at = InetSocketAddress.createUnresolved("h", 1);
        Proxy http = new Proxy(Proxy.Type.HTTP, at);
        Route route = new Route(tls, http, at);
        Route same = new Route(tls, http, InetSocketAddress.createUnresolved("h", 1));
        // Routes are equal when address, proxy and socket address match; two unresolved addresses
        // with the same host and port count as equal.
        assertEquals(route, same);
        assertEquals(route.hashCode(), same.hashCode());
        assertNotEquals(route, new Route(tls, Proxy.NO_PROXY, at));
        assertNotEquals(route, new Route(new HttpAddress(null), http, at));
        // toString prints only the socket address.
        assertEquals("Route{" + at + "}", route.toString());
        // A tunnel is expected only when an address built with an SSL socket factory meets an HTTP
        // proxy; a null factory or no proxy gives false.
        assertTrue(route.usesHttpProxyTunnel());
        assertFalse(new Route(tls, Proxy.NO_PROXY, at).usesHttpProxyTunnel());
        assertFalse(new Route(new HttpAddress(null), http, at).usesHttpProxyTunnel());
    }

    @Test
    public void closeTrackingSourceClosesOnce() {
        int[] closes = {0};
        HttpCall call = new HttpCall(new HttpCall.Pool());
        HttpExchange exchange = new HttpExchange();
        CloseTrackingSource source = new CloseTrackingSource(call, () -> closes[0]++, new Connection(), exchange);
        // The second close must not run the callback again or count another close in the pool; the
        // exchange ends up marked finished.
        source.close();
        source.close();
        assertEquals(1, closes[0]);
        assertEquals(1, call.pool.closedCount);
        assertTrue(exchange.finished);
    }

    @Test
    public void stringHelper() {
        assertEquals(10f, StringHelper.mapRange(5, 2, 3, 1), 0f);
        // A dynamic proxy answers every XmlPullParser call with "@1:2", so that string is the
        // position description. It is appended together with the suffix to the given builder, and
        // the builder's text is returned.
        XmlPullParser parser = (XmlPullParser) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {XmlPullParser.class}, (p, m, a) -> "@1:2");
        StringBuilder b = new StringBuilder("at ");
        assertEquals("at @1:2!", StringHelper.appendPositionDescription(parser, b, "!"));
        assertEquals("at @1:2!", b.toString());
    }
}
