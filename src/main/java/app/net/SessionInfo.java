/*
 * Session keys peers by id and matches incoming addresses against host.
 */
package app.net;

/**
 * A peer: its id and address.
 */
public class SessionInfo {
    public int id;
    public String host;
    public int type;
}
