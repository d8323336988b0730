/*
 * Moves requests between devices over TCP port 9903. open binds the server and starts two threads:
 * run accepts one length-prefixed request per connection and posts it to the main thread, and
 * ClientTask drains the sessions queue that send fills under its lock. On the main thread, receive
 * maps the sender's address to a peer id and calls the listener. close stops both sides and clears
 * players and connections, so a later open starts fresh.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.util.ByteUtils;

/**
 * The game's TCP link: a server on 9903 that decodes each request and hands it, with its sender's
 * id, to the listener on the main thread; and a ClientTask that sends the queued requests.
 */
public class Session implements Runnable {
    public SparseArray<PlayerInfo> players = new SparseArray<PlayerInfo>();
    /** The peers by id. The host is 1. */
    public SparseArray<SessionInfo> connections = new SparseArray<SessionInfo>();
    /** Requests waiting, by peer id. */
    public SparseArray<SessionEntry> sessions = new SparseArray<SessionEntry>();
    public GameListener listener;
    public ServerSocket server;
    public ClientTask client;
    public Handler handler = new Handler(Looper.getMainLooper());

    public void open() {
        try {
            server = new ServerSocket();
            // Reuse is set before bind so the port can be bound again soon after an earlier server
            // closed.
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(9903));
            new Thread(this).start();
        } catch (IOException e) {
            Log.v("TEST", "Session open:" + e.toString());
        }
        // The sending task starts even when the server failed to open.
        client = new ClientTask(this);
        new Thread(client).start();
    }

    public void run() {
        ServerSocket socket = server;
        while (!socket.isClosed()) {
            // try-with-resources closes each connection after one request, so a peer connects once
            // per message.
            try (Socket s = socket.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
                int size = in.readInt();
                byte[] bytes = new byte[size + 4];
                // The 4-byte size is put back in front so parse gets the whole frame; for example
                // size 10 gives 14 bytes, with the size in bytes 0 to 3.
                System.arraycopy(ByteUtils.intToBytes(size), 0, bytes, 0, 4);
                in.readFully(bytes, 4, size);
                Request request = new Request();
                request.parse(bytes);
                String host = s.getInetAddress().getHostAddress();
                handler.post(() -> receive(request, host));
            } catch (IOException e) {
                Log.v("TEST", "Session receive:" + e.toString());
            }
        }
    }

    /** Finds the sender by its address; a new address gets the next free id from 2 up. */
    public void receive(Request request, String host) {
        int id = -1;
        for (int i = 0; i < connections.size(); i++) {
            if (host.equals(connections.valueAt(i).host)) {
                id = connections.keyAt(i);
            }
        }
        if (id == -1) {
            // Takes the lowest free id from 2 up; with ids 2 and 4 in use, a new address gets 3.
            id = 2;
            while (connections.get(id) != null) {
                id++;
            }
            SessionInfo info = new SessionInfo();
            info.id = id;
            info.host = host;
            connections.put(id, info);
        }
        // With no listener the request is dropped, but the sender still keeps its new id.
        if (listener != null) {
            listener.onRequest(request, id);
        }
    }

    /** Queues r for peer r.id; an id with no address is skipped. */
    public void send(Request r) {
        SessionInfo info = connections.get(r.id);
        if (info == null || client == null) {
            return;
        }
        SessionEntry entry = new SessionEntry();
        entry.info = info;
        entry.request = r;
        client.lock.lock();
        try {
            // put replaces an entry still waiting for that peer, so only its latest request is
            // kept.
            sessions.put(info.id, entry);
        } finally {
            client.lock.unlock();
        }
    }

    public void broadcast(Request r) {
        for (int i = 0; i < connections.size(); i++) {
            // The one Request object is queued for every peer, with its id rewritten on each pass;
            // with no connections nothing is queued.
            r.id = connections.keyAt(i);
            send(r);
        }
    }

    public void close() {
        if (client != null) {
            // The queue is cleared under the same lock that send uses.
            client.running = false;
            client.lock.lock();
            sessions.clear();
            client.lock.unlock();
            client = null;
        }
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                Log.v("TEST", "Session close:" + e.toString());
            }
            server = null;
        }
        players.clear();
        connections.clear();
    }
}
