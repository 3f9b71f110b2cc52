/*
 * Stand-in for the app's announcement server (the maker's server, which can't be had): a small HTTP
 * server on this machine that serves the announcement JSON it is given ({"id", "title", "message",
 * "app"}) at /announcement.json, and 404 at any other path.
 * Start it from the command line with: java -cp target/classes com.daltetro.server.AnnouncementServer
 * PORT FILE (the app reads http://localhost:8080/announcement.json, its announcement_dialog_url).
 */
package com.daltetro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class AnnouncementServer {

    public static final String PATH = "/announcement.json";
    public static final int DEFAULT_PORT = 8080;

    private final HttpServer server;

    private AnnouncementServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Serves the announcement on the port (0: a free one) of this machine's loopback address.
     */
    public static AnnouncementServer start(int port, final String announcementJson) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean found = PATH.equals(exchange.getRequestURI().getPath());
                byte[] body = (found ? announcementJson : "Not found").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return new AnnouncementServer(server);
    }

    /** The url the app reads the announcement from. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: AnnouncementServer <port, e.g. " + DEFAULT_PORT + "> <file holding the announcement JSON>");
            System.exit(1);
        }
        String json = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        AnnouncementServer server = start(Integer.parseInt(args[0]), json);
        System.out.println("Serving the announcement at " + server.getUrl());
    }
}
