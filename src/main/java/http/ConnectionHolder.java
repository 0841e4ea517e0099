/*
 * Abstract base that gives each subclass one mutable Connection field.
 */
package http;

public abstract class ConnectionHolder {
    public Connection connection;
}
