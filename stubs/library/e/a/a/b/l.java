/*
 * Stand-in for the networking library (not served by any registry): a request's priority.
 */
package e.a.a.b;

public enum l {
    IMMEDIATE
}
