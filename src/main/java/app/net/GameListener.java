/*
 * Session.receive calls onRequest on the main thread once the sender's id is resolved.
 */
package app.net;

/**
 * Receives the requests that the session decodes, with the sender's id (the host is 1).
 */
public interface GameListener {
    void onRequest(Request request, int senderId);
}
