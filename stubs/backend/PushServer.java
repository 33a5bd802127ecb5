// Stand-in for the shop's backend (not part of the app): the push server that com.shop.service.SocketServer talks to.
// Clients send "userId:1:deviceId" lines (registration and heartbeat); the server keeps userId -> connection and pushes "showType:ud:typeId:typeVal;" lines to a user's latest connection when Backend reports an event.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushServer {
	final ServerSocket server;
	final Map<String, Socket> byUser = new ConcurrentHashMap<String, Socket>();
	/** messages for users not connected yet, delivered on their next heartbeat */
	final Map<String, List<String>> pending = new ConcurrentHashMap<String, List<String>>();
	volatile boolean running = true;

	PushServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (running) {
					try {
						final Socket s = server.accept();
						Thread c = new Thread(new Runnable() {
							public void run() {
								serve(s);
							}
						}, "push-client");
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
						if (!running) return;
					}
				}
			}
		}, "push-accept");
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return server.getLocalPort();
	}

	void serve(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.trim().split(":");
				if (f.length < 2 || f[0].length() == 0) continue;
				byUser.put(f[0], s);
				List<String> q = pending.remove(f[0]);
				if (q != null && !q.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					for (String m : q) sb.append(m);
					write(s, sb.toString());
				}
			}
		} catch (IOException e) {
			// connection dropped: the client reconnects on its next tick
		} finally {
			byUser.values().remove(s);
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	static synchronized void write(Socket s, String line) throws IOException {
		OutputStream out = s.getOutputStream();
		out.write((line + "\n").getBytes("UTF-8"));
		out.flush();
	}

	/**
	 * Sends "showType:ud:typeId:typeVal;" to userId: ud 1 new order, 2 shipped, 3 received; typeId 1 = order
	 * (typeVal = order id), 0 = system notice page. Kept for later when the user is offline.
	 */
	void send(Object userId, String ud, String typeId, Object typeVal) {
		String uid = String.valueOf(userId);
		String msg = "1:" + ud + ":" + typeId + ":" + typeVal + ";";
		Socket s = byUser.get(uid);
		if (s != null) {
			try {
				write(s, msg);
				return;
			} catch (IOException e) {
				byUser.remove(uid);
			}
		}
		List<String> q = pending.get(uid);
		if (q == null) pending.put(uid, q = new ArrayList<String>());
		q.add(msg);
	}

	void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
		}
		for (Socket s : byUser.values())
			try {
				s.close();
			} catch (IOException e) {
			}
		byUser.clear();
	}
}
