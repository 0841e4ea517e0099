/*
 * finished starts false, and finish only ever sets it to true.
 */
package http.internal.exchange;

/**
 * One request and its response; finished once the response body is done with.
 */
public class HttpExchange {
    public boolean finished;

    public void finish() {
        finished = true;
    }
}
