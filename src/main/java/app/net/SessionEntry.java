/*
 * One queued send, linking a request to the peer it goes to.
 */
package app.net;

/**
 * A request waiting for ClientTask. state: 0 waiting, 1 failed, 2 sent.
 */
public class SessionEntry {
    public SessionInfo info;
    public Request request;
    public int state;
}
