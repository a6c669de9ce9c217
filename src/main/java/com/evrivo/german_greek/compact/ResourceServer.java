/*
 * Runs a minimal HTTP/1.0 server on the loopback address for each resource provider, with each
 * server on its own port counting up from 4000. forProvider creates a server and starts its thread
 * on first use, and registerResource maps a URL path to one of the provider's file names and
 * returns the matching localhost Uri. The accept loop passes each connection to a single-thread
 * executor, so one server answers its requests one at a time. For each connection, Handler reads
 * the GET path, looks it up in resources and streams the provider's input stream after a 200
 * header, or writes a 404. stopAll closes the listening sockets, which makes accept fail, so each
 * loop removes its server from the map and shuts down its executor.
 */
package com.evrivo.german_greek.compact;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the resources of a provider over HTTP on a local port.
 */
public class ResourceServer implements Runnable {
	
	/**
	 * One server per provider, keyed by the provider object; entries are removed when a server's
	 * accept loop ends, also while stopAll iterates.
	 */
	private static ConcurrentHashMap servers = new ConcurrentHashMap();
	/**
	 * Next port to hand out: the first server gets 4000, the second 4001, and so on; numbers are
	 * not reused after a server stops.
	 */
	private static int nextPort = 4000;
	
	/**
	 * Assigned by run on the server's own thread, so it stays null until that thread has opened
	 * it, which stopAll checks.
	 */
	private ServerSocketChannel channel;
	final IResourceProvider provider;

	/**
	 * A single thread, so a slow response delays every later connection to this server.
	 */
	private ExecutorService executor;
	
	/**
	 * The initial value is always replaced by allocatePort in the constructor.
	 */
	private int port = 4000;
	
	/**
	 * Opens no socket here; binding happens only when run starts on the thread that forProvider
	 * creates.
	 */
	private ResourceServer(IResourceProvider provider) {
		this.provider = provider;
		executor = Executors.newSingleThreadExecutor();
		port = allocatePort();
		resources = new HashMap();
	}
	
	/**
	 * Synchronized, so two callers for the same provider cannot both create a server; once a
	 * server has stopped it is gone from the map, and the next call starts a new one on a fresh
	 * port.
	 */
	public static synchronized ResourceServer forProvider(IResourceProvider provider) {
		ResourceServer server = (ResourceServer)servers.get(provider);
		
		if (server == null) {
			server = new ResourceServer(provider);
			servers.put(provider, server);
			new Thread(server).start();
		}
		
		return server;
	}
	
	/**
	 * Only closes the sockets and does not wait; each blocked accept then throws, and that
	 * server's run cleans up after itself.
	 */
	public static void stopAll() {
		if (servers != null)
			for (Iterator i = servers.values().iterator(); i.hasNext();) {
				ResourceServer server = (ResourceServer)i.next();
				ServerSocketChannel channel = server.channel;
				// a server whose thread has not opened its channel yet has nothing to close
				if (channel != null) try {
					channel.socket().close();
				} catch (IOException e) { }
			}
	}
	
	/** 
	 * maps existing resources to local names 
	 */
	HashMap resources;
	
	/**
	 * Synchronized on the class, so constructors running at the same time never get the same port.
	 */
	private static synchronized int allocatePort() {
		return nextPort++;
	}

	final public Uri registerResource(String name, CharSequence fileName) {
		String path = name.startsWith("/") ? name : "/" + name;
		resources.put(path, fileName.toString());
		
		return (new Uri.Builder()).scheme("http").encodedAuthority("localhost:" + port).appendPath(name).build();
	}
	
	@Override
	public void run() {
		try {
			channel = ServerSocketChannel.open();
			// Bound to localhost only, so the port is reachable only from this device.
			channel.socket().bind(new InetSocketAddress(InetAddress.getByName("localhost"), port));
		
			// The loop has no normal exit; it ends only through an IOException such as a failed
			// bind or a socket closed by stopAll.
			while (true)
				executor.execute(new Handler(this, channel.accept()));				
		} catch (IOException e) {
			servers.remove(provider); // the server is no more accessible
			// shutdown lets handlers already queued finish but refuses new ones.
			executor.shutdown();
			try {
				if (channel != null)
					channel.close();
			} catch (IOException closeFailed) {
				// the server has ended either way; nothing is left to release
			}
		}
	}
	

	/**
	 * Individual server request processor
	 */
	public static class Handler implements Runnable {

		final ResourceServer server;

		private final SocketChannel channel;
		private CharsetEncoder encoder;
		private CharsetDecoder decoder;

		/**
		 * Each connection gets its own US-ASCII decoder and encoder, because these codec objects
		 * keep state and are not thread-safe.
		 */
		public Handler(ResourceServer server, SocketChannel channel) {
			this.server = server;
			this.channel = channel;
			Charset charset = Charset.forName("US-ASCII");
			decoder = charset.newDecoder();
			encoder = charset.newEncoder();
		}

		private void sendNotFound() throws IOException {
			// A status line and a blank line with no body; the connection is closed afterwards in
			// run's finally block.
			ByteBuffer err = encoder.encode(CharBuffer.wrap("HTTP/1.0 " + 404 + " " + "ERR" + "\n\n"));
			channel.write(err);
		}

		@Override
		public void run() {
			try {
				// At most 1024 bytes are read before parsing, and only the request line's start is
				// used.
				ByteBuffer buffer = ByteBuffer.allocate(1024);
				String name = null;
				// Stops after the first reply or when the peer closes; only the start of the request
				// line is read.
				while ((name == null) && (channel.read(buffer) != -1)) {
					buffer.flip();
					CharBuffer charBuffer = decoder.decode(buffer);
					// For "GET /a.png HTTP/1.0" the first three characters are "GET", and the scan
					// from index 4 to the first whitespace yields "/a.png".
					String requestType = charBuffer.subSequence(0, 3).toString();
					if (requestType.equals("GET")) {
						int i = 4;
						while (!Character.isWhitespace(charBuffer.charAt(i)))
							i++;
						name = charBuffer.subSequence(4, i).toString();
						// name is set even when the lookup misses, so the loop still ends after
						// this single reply.
						String fileName = (String)server.resources.get(name);
						if (fileName != null) {
							try (InputStream stream = server.provider.getInputStream(fileName)) {
								// Content-Length is the stream's available() count taken before
								// any byte is read.
								int total = stream.available();
								int len;

								String contentType = server.provider.getMimeType();
								// Header lines are separated by a bare "\n".
								channel.write(encoder.encode(CharBuffer.wrap("HTTP/1.0 " + 200 + " " + "OK" + 
										"\nContent-Length: " + total + "\nContent-Type: " + contentType + "\n\n")));

								byte[] buf = new byte[8196];
								while ((len = stream.read(buf)) != -1) {
									channel.write(ByteBuffer.wrap(buf, 0, len));
								}
							}
						} else {
							sendNotFound();
						}
					} else {
						// Any request other than GET gets a 404 and the connection is closed.
						sendNotFound();
						break;
					}
				}
			} catch (IOException e) {
				// The failure is only printed; the finally block still closes the connection in
				// every case.
				e.printStackTrace();
			} finally {
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
