/*
 * Value object for one way to connect: an address, a proxy and a resolved socket address. equals
 * and hashCode use all three, while toString shows only the socket address.
 */
package http;

import app.text.util.StringHelper;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Objects;

import javax.annotation.Nullable;

public final class Route {
    public final HttpAddress address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public Route(HttpAddress address, Proxy proxy, InetSocketAddress socketAddress) {
        // The proxy is not checked here, but usesHttpProxyTunnel, equals and hashCode call methods
        // on it, so it must be non-null.
        Objects.requireNonNull(address, "address == null");
        Objects.requireNonNull(socketAddress, "inetSocketAddress == null");
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    public boolean usesHttpProxyTunnel() {
        // True only when the address has a secure config and the proxy is an HTTP proxy. A DIRECT
        // or SOCKS proxy gives false.
        return this.address.secureConfig != null && this.proxy.type() == Proxy.Type.HTTP;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Route) {
            Route route = (Route) obj;
            return route.address.equals(this.address) && route.proxy.equals(this.proxy) && route.socketAddress.equals(this.socketAddress);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // 527 is 17 × 31, so this evaluates ((17 × 31 + address) × 31 + proxy) × 31 +
        // socketAddress, which is consistent with equals.
        return ((((this.address.hashCode() + 527) * 31) + this.proxy.hashCode()) * 31) + this.socketAddress.hashCode();
    }

    @Override
    public String toString() {
        return StringHelper.newBuilderWith("Route{").append(this.socketAddress).append("}").toString();
    }
}
