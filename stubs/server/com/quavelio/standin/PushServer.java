/*
 * STAND-IN for the push server that the com.belvinia.gpns push SDK talks to (test code only).
 * Plain TCP on 127.0.0.1 at a free port, XML stanzas as in the SDK's LaBiConnection / PacketReader /
 * PacketWriter: it sends its stream header and features at once, answers the auth iq with a result,
 * answers the register iq with a client_id (the same one again for the same app id), can push a
 * message to a registered client id over its device's latest logon, and records the acks.
 * Whitespace heartbeats and presences are read and ignored.
 */
package com.quavelio.standin;

import com.belvinia.gpns.android.util.PushSdkConfigure;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.quavelio.standin.Backend.esc;

public class PushServer {
	private static final String HEADER = "<stream:stream xmlns=\"jabber:client\""
			+ " xmlns:stream=\"http://etherx.jabber.org/streams\" from=\"belvinia.com\" id=\"standin\""
			+ " version=\"1.0\"><stream:features/>";

	private final ServerSocket serverSocket;
	/** app id -> client id, handed out once per app id. */
	private final Map<String, String> clientIds = new HashMap<String, String>();
	/** client id -> the device (logon username) that registered it. */
	private final Map<String, String> clients = new HashMap<String, String>();
	/** device -> output of the connection it logged on with last. */
	private final Map<String, OutputStream> devices = new HashMap<String, OutputStream>();
	private final List<String> acks = new ArrayList<String>();
	private int presences;

	/** Starts the server on 127.0.0.1 at a free port. */
	public PushServer() throws IOException {
		serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread("push stand-in") {
			public void run() {
				acceptLoop();
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	/** Starts a server and points the push SDK's setting at it. */
	public static PushServer startAndPointSdk() throws IOException {
		PushServer server = new PushServer();
		PushSdkConfigure.SOCKET_SERVER = "127.0.0.1";
		PushSdkConfigure.SOCKET_PORT = String.valueOf(server.getPort());
		return server;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Available presences read so far (the SDK sends one right after its logon is accepted). */
	public synchronized int presenceCount() {
		return presences;
	}

	/** The client id handed out for an app id, or null. */
	public synchronized String clientId(String appId) {
		return clientIds.get(appId);
	}

	/** The ids of the messages acked so far, in order (a repeated ack is listed again). */
	public synchronized List<String> acks() {
		return new ArrayList<String>(acks);
	}

	/** Pushes a message to a registered client id; false when that client id has no connection. */
	public boolean sendMessage(String clientId, String messageId, String body) throws IOException {
		OutputStream out;
		synchronized (this) {
			out = devices.get(clients.get(clientId));
		}
		if (out == null) {
			return false;
		}
		write(out, "<message id=\"" + esc(messageId) + "\" type=\"chat\"><client_id>" + esc(clientId)
				+ "</client_id><appid>standin</appid><body>" + esc(body) + "</body></message>");
		return true;
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				Thread t = new Thread("push stand-in connection") {
					public void run() {
						serve(socket);
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/**
	 * One connection. The input is read inside an added root element, so stanzas before the
	 * client's header, a second header, and the closing tag all parse.
	 */
	private void serve(Socket socket) {
		try {
			OutputStream out = socket.getOutputStream();
			write(out, HEADER);
			InputStream in = new SequenceInputStream(new ByteArrayInputStream(
					"<root xmlns:stream=\"http://etherx.jabber.org/streams\">".getBytes(StandardCharsets.UTF_8)),
					socket.getInputStream());
			KXmlParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, "UTF-8");
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("iq".equals(parser.getName())) {
					answerIq(parser, out);
				} else if ("message".equals(parser.getName())) {
					if ("ack".equals(parser.getAttributeValue(null, "type"))) {
						synchronized (this) {
							acks.add(parser.getAttributeValue(null, "id"));
						}
					}
					skip(parser);
				} else if ("presence".equals(parser.getName())) {
					synchronized (this) {
						if (parser.getAttributeValue(null, "type") == null) presences++; // not the unavailable one of a logoff
					}
					skip(parser);
				}
			}
		} catch (Exception e) {
			// the client went away, or sent what is not XML: this connection ends
		} finally {
			try {
				socket.close();
			} catch (IOException ignore) {
			}
		}
	}

	/** Reads an iq to its end tag and answers it. */
	private void answerIq(XmlPullParser parser, OutputStream out) throws Exception {
		String id = parser.getAttributeValue(null, "id");
		String type = parser.getAttributeValue(null, "type");
		String namespace = null;
		Map<String, String> fields = new HashMap<String, String>();
		int depth = parser.getDepth();
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if ("query".equals(parser.getName())) {
					namespace = parser.getNamespace();
				} else {
					fields.put(parser.getName(), parser.nextText());
				}
			}
		}
		String reply = "<iq type=\"result\" id=\"" + esc(id) + "\"/>";
		if ("jabber:iq:auth".equals(namespace)) {
			synchronized (this) {
				devices.put(fields.get("username"), out);
			}
		} else if ("jabber:iq:register".equals(namespace) && "set".equals(type)) {
			String appId = fields.get("password");
			String clientId;
			synchronized (this) {
				clientId = clientIds.get(appId);
				if (clientId == null) {
					clientId = "cid-" + (clientIds.size() + 1) + "-" + Integer.toHexString(appId.hashCode());
					clientIds.put(appId, clientId);
				}
				clients.put(clientId, fields.get("username"));
			}
			reply = "<iq type=\"result\" id=\"" + esc(id) + "\"><client_id>" + esc(clientId) + "</client_id></iq>";
		}
		write(out, reply);
	}

	private static void skip(XmlPullParser parser) throws Exception {
		int depth = parser.getDepth();
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
		}
	}

	private static void write(OutputStream out, String xml) throws IOException {
		synchronized (out) {
			out.write(xml.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}
}
