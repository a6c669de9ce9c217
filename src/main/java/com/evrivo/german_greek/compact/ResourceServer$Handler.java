package com.evrivo.german_greek.compact;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * Individual server request processor
 */
public class ResourceServer$Handler implements Runnable {

	final ResourceServer server;
	
	private final SocketChannel channel;
	private CharsetEncoder encoder;
	private CharsetDecoder decoder;

	public ResourceServer$Handler(ResourceServer server, SocketChannel channel) {
		this.server = server;
		this.channel = channel;
		Charset charset = Charset.forName("US-ASCII");
		decoder = charset.newDecoder();
		encoder = charset.newEncoder();
	}

	private void sendNotFound() throws IOException {
		// A 404 reply with no body, used both for unknown paths and for methods other than GET.
		ByteBuffer err = encoder.encode(CharBuffer.wrap("HTTP/1.0 " + 404 + " " + "ERR" + "\n\n"));
		channel.write(err);
	}

	@Override
	public void run() {
		try {
			ByteBuffer buffer = ByteBuffer.allocate(1024);
			String name = null;
			// Stops after the first reply or when the peer closes; only the start of the request
			// line is read.
			while ((name == null) && (channel.read(buffer) != -1)) {
				buffer.flip();
				CharBuffer charBuffer = decoder.decode(buffer);
				// The first three characters decide the method; a read shorter than three
				// characters throws.
				String requestType = charBuffer.subSequence(0, 3).toString();
				if (requestType.equals("GET")) {
					// The path starts right after "GET " and runs to the next whitespace, e.g.
					// "GET /a.png HTTP/1.0" gives "/a.png".
					int i = 4;
					while (!Character.isWhitespace(charBuffer.charAt(i)))
						i++;
					name = charBuffer.subSequence(4, i).toString();
					String fileName = (String)server.resources.get(name);
					if (fileName != null) {
						try (InputStream stream = server.provider.getInputStream(fileName)) {
							// The Content-Length header takes the stream's available() count.
							int total = stream.available();
							int len;

							String contentType = server.provider.getMimeType();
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
					sendNotFound();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The connection is always closed after one response, matching HTTP/1.0 without
			// keep-alive.
			try {
				channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
