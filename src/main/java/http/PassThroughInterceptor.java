/*
 * Declares no members, so it adds no behavior of its own to RequestInterceptor.
 */
package http;

public class PassThroughInterceptor implements RequestInterceptor {}
