// Stand-in backend (part of the test-side server): the chat relay that service/ChatService connects to.
// Clients open ws://127.0.0.1:<port>/room/<live id>?user_id=<id> (the chat_url of /live/getLiveInfo);
// every text frame goes to every member of the same room, the sender included, unless the server
// holds the sender silenced in that room (/live/silence).
package server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatRelay extends WebSocketServer {

	/** What the server does when someone joins (a message for the room, or null) or speaks (false: not relayed). */
	interface Hook {
		String joined(String room, String userId);

		boolean said(String room, String userId, String text);
	}

	private final Hook hook;
	private final CountDownLatch started = new CountDownLatch(1);

	ChatRelay(Hook hook) {
		super(new InetSocketAddress("127.0.0.1", 0));
		this.hook = hook;
		setReuseAddr(true);
	}

	/** Starts listening and returns the port. */
	int begin() throws InterruptedException {
		start();
		started.await(5, TimeUnit.SECONDS);
		return getPort();
	}

	/** Sends a text to every member of a room. */
	public void send(String room, String text) {
		for (WebSocket c : getConnections()) {
			String[] who = c.getAttachment();
			if (who != null && who[0].equals(room) && c.isOpen()) {
				c.send(text);
			}
		}
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		URI uri = URI.create(handshake.getResourceDescriptor());
		String room = uri.getPath().replaceAll(".*/", "");
		String query = uri.getQuery() == null ? "" : uri.getQuery();
		String user = query.matches(".*\\buser_id=[^&]+.*") ? query.replaceAll(".*\\buser_id=([^&]+).*", "$1") : "0";
		conn.setAttachment(new String[]{room, user});
		String message = hook.joined(room, user);
		if (message != null) {
			send(room, message);
		}
	}

	@Override
	public void onMessage(WebSocket conn, String text) {
		String[] who = conn.getAttachment();
		if (hook.said(who[0], who[1], text)) {
			send(who[0], text);
		}
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
	}
}
