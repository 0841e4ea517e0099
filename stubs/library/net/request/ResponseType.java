/*
 * Stand-in for the networking library (not served by any registry): what a response is parsed as.
 */
package net.request;

public enum ResponseType {
    JSON_OBJECT,
    OBJECT_LIST,
    OK_HTTP_RESPONSE
}
