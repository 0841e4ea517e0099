/*
 * Stand-in for the networking library (not served by any registry): a request's priority.
 */
package net.request;

public enum Priority {
    IMMEDIATE
}
