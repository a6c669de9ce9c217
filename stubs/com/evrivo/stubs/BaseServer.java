// Stands in for the base download server: serves the sample base, packed by BasePacker from stubs/base,
// as the four .prc files, and at /list the base version and each file's name and size.
package com.evrivo.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public final class BaseServer {
    /** Starts the server on localhost:port; version is the base version it offers (a real server raises it with each new base). */
    public static HttpServer start(int port, int version) throws Exception {
        File dir = Files.createTempDirectory("base").toFile();
        BasePacker.packAll(new File("stubs/base"), dir);
        File[] files = dir.listFiles();
        Arrays.sort(files);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = null;
            if (name.equals("list")) {
                StringBuilder list = new StringBuilder("version " + version + "\n");
                for (File f : files)
                    list.append(f.getName()).append(' ').append(f.length()).append('\n');
                body = list.toString().getBytes(StandardCharsets.UTF_8);
            }
            for (File f : files)
                if (f.getName().equals(name))
                    body = Files.readAllBytes(f.toPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null)
                exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
