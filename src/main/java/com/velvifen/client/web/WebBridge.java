/*
 * Runs a loopback TCP server that pushes text actions to overlay processes and can launch that
 * overlay itself. The first call to sendAction or launchElectronOverlay opens the server and
 * starts a daemon thread that accepts connections. Every public method and the acceptor's
 * registration step hold the class lock, so the socket list, the last action and the server
 * reference always change together. stop() tears everything down, and the next send or launch
 * opens a fresh server.
 */
package com.velvifen.client.web;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridge to the web overlay program: a server on loopback (port: system property prestige.web.port, 0 or unset for
 * any free one) that the program connects to. Each action is handed to every connected overlay as one text line;
 * an overlay that connects first gets the last action sent. The program (command line: prestige.web.overlay) is
 * started with the bridge's port as its last argument.
 */
public class WebBridge {
    /**
     * A non-null value means the bridge is running. startBridge sets it, and only stop clears it.
     */
    private static ServerSocket server;
    private static final List<Socket> overlays = new ArrayList<>();
    private static String lastAction;
    private static Process overlayProcess;

    /**
     * Starts the bridge lazily. The action is stored even when no overlay is connected, so a later
     * connection still receives it.
     */
    public static synchronized void sendAction(String action) {
        if (!startBridge()) return;
        lastAction = action;
        // write closes any socket it fails on, and removeIf then drops that socket, so dead
        // overlays are pruned on each send.
        overlays.removeIf(overlay -> !write(overlay, action));
    }

    public static synchronized void launchElectronOverlay() {
        String command = System.getProperty("prestige.web.overlay", "").trim();
        if (command.isEmpty()) {
            System.out.println("[PrestigeClient] No overlay program set (prestige.web.overlay), not launching it.");
            return;
        }
        // A launch is skipped while the earlier process is still alive, so repeated calls start
        // only one overlay.
        if (overlayProcess != null && overlayProcess.isAlive()) return;
        if (!startBridge()) return;
        // The command is split on runs of whitespace, and each word becomes one argument.
        List<String> args = new ArrayList<>(List.of(command.split("\\s+")));
        // The port goes last. For example, "node overlay.js" on port 51234 runs [node, overlay.js,
        // 51234].
        args.add(String.valueOf(server.getLocalPort()));
        try {
            overlayProcess = new ProcessBuilder(args).inheritIO().start();
            System.out.println("[PrestigeClient] Overlay program started: " + args.get(0) + " (pid " + overlayProcess.pid() + ")");
        } catch (IOException e) {
            System.out.println("[PrestigeClient] Could not start the overlay program: " + e.getMessage());
        }
    }

    public static synchronized void stop() {
        if (overlayProcess != null) overlayProcess.destroy();
        overlayProcess = null;
        overlays.forEach(WebBridge::close);
        overlays.clear();
        // Closing the server makes the blocked accept() throw, which ends the acceptor thread.
        if (server != null) close(server);
        server = null;
        lastAction = null;
    }

    /**
     * This method does not lock on its own; every caller already holds the class lock. A port of 0
     * lets the OS pick a free one, the backlog is 50, and the server binds to loopback only.
     */
    private static boolean startBridge() {
        if (server != null) return true;
        try {
            ServerSocket socket = new ServerSocket(Integer.getInteger("prestige.web.port", 0), 50, InetAddress.getLoopbackAddress());
            server = socket;
            Thread acceptor = new Thread(() -> accept(socket), "WebBridge");
            // The thread is a daemon so it never keeps the JVM alive.
            acceptor.setDaemon(true);
            acceptor.start();
            System.out.println("[PrestigeClient] Listening on " + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort());
            return true;
        } catch (IOException e) {
            System.out.println("[PrestigeClient] Could not start the bridge: " + e.getMessage());
            return false;
        }
    }

    private static void accept(ServerSocket socket) {
        try {
            while (true) {
                Socket overlay = socket.accept();
                synchronized (WebBridge.class) {
                    // If stop() ran, or stop() followed by a restart, this thread's socket is no
                    // longer the current server. The late connection is then closed and the old
                    // thread exits.
                    if (server != socket) { close(overlay); return; }
                    // A newcomer receives the last action first. If that write fails, write has
                    // already closed the socket and it is not added.
                    if (lastAction == null || write(overlay, lastAction)) overlays.add(overlay);
                }
            }
        } catch (IOException e) {
            // closed by stop()
        }
    }

    /**
     * Writes one UTF-8 line ending in a newline. On failure it closes the socket and returns false
     * so callers can discard it.
     */
    private static boolean write(Socket overlay, String line) {
        try {
            overlay.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            close(overlay);
            return false;
        }
    }

    /**
     * Close errors are swallowed because the caller is discarding the resource either way.
     */
    private static void close(AutoCloseable closeable) {
        try { closeable.close(); } catch (Exception ignored) {}
    }
}
