// Stand-in for the client's update server: serves the files of a folder over HTTP on 127.0.0.1, that is latest.txt
// (the newest version on its first line, the address of its jar on the second) and the jar it names.
// Start: java -cp target/classes standin.UpdateServer <folder> [port]

package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

public final class UpdateServer {
    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args.length > 0 ? args[0] : "updates");
        HttpServer server = start(dir, args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("Update server on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + dir.toAbsolutePath());
    }

    /** Serves the folder's files on loopback (port 0: any free port) until stopped. */
    public static HttpServer start(Path folder, int port) throws IOException {
        Path dir = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.sendResponseHeaders(200, Files.size(file));
                Files.copy(file, exchange.getResponseBody());
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
