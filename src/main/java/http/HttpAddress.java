/*
 * Immutable holder of the TLS socket factory used for connections to this address.
 */
package http;

import javax.net.ssl.SSLSocketFactory;

/**
 * Where requests go; secureConfig is null for plain HTTP.
 */
public final class HttpAddress {
    public final SSLSocketFactory secureConfig;

    public HttpAddress(SSLSocketFactory secureConfig) {
        this.secureConfig = secureConfig;
    }
}
