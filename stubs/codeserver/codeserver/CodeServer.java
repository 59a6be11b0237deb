package codeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the code-validation server that EnterCodeActivity posts the "code" form field to.
 * The real server is not rebuilt. As a licence server here must, this one never accepts a code:
 * it answers "null" (no matching code), which EnterCodeActivity's JSON parsing turns into
 * "Code you have entered is not valid.", or, when started with startAnsweringUsed, a row marked
 * used, which gives "Code you have entered has already been used to unlock full game.".
 * Point the app at it with the system property vitalion.codeServerUrl set to getUrl().
 */
public class CodeServer {

    public static final int DEFAULT_PORT = 8765;
    private static final String PATH = "/validate_code.php";
    private static final String NOT_VALID = "null";
    private static final String USED = "[{\"used\":\"true\"}]";

    private final HttpServer server;
    private volatile String lastCode;

    private CodeServer(int port, final String answer) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastCode = readCode(exchange.getRequestBody());
                byte[] body = answer.getBytes(StandardCharsets.ISO_8859_1);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** Starts a server that answers every code as not valid; port 0 picks a free port. */
    public static CodeServer start(int port) throws IOException {
        return new CodeServer(port, NOT_VALID);
    }

    /** Starts a server that answers every code as already used; port 0 picks a free port. */
    public static CodeServer startAnsweringUsed(int port) throws IOException {
        return new CodeServer(port, USED);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The "code" field of the last request, or null if none came or it had no such field. */
    public String getLastCode() {
        return lastCode;
    }

    public void stop() {
        server.stop(0);
    }

    private static String readCode(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        String form = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "code".equals(decode(pair.substring(0, eq)))) {
                return decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "ISO-8859-1");
    }

    /** Usage: CodeServer [port] (default 8765). Runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        CodeServer codeServer = start(port);
        System.out.println("Code server (always refuses) listening at " + codeServer.getUrl());
        System.out.println("Point the app at it with -Dvitalion.codeServerUrl=" + codeServer.getUrl());
    }
}
