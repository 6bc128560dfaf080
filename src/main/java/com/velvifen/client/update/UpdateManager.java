/*
 * Runs the update cycle as a small state machine in static volatile fields. checkForUpdates goes
 * from any state but CHECKING or DOWNLOADING to CHECKING, then to UPDATE_AVAILABLE, IDLE or ERROR;
 * startDownload goes from UPDATE_AVAILABLE to DOWNLOADING, then to READY_TO_RESTART or ERROR. Each
 * network step runs on its own daemon thread and only writes fields, which the menu reads through
 * the getters. onClientTick posts the one chat notice from a game-side call, and cleanupOldJars
 * removes older jars on a later start.
 */
package com.velvifen.client.update;

import com.velvifen.client.PrestigeClient;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Checks the update server for a newer client, downloads its jar into the mods folder and stops the game so that
 * the next start loads it. The server answers {@code <server>/latest.txt} with two lines: the newest version, and
 * the address of its jar (absolute, or relative to latest.txt). The server is the system property
 * {@code prestige.updateServer}.
 */
public class UpdateManager {
    public enum Status { IDLE, CHECKING, UPDATE_AVAILABLE, DOWNLOADING, READY_TO_RESTART, ERROR }

    /**
     * Jar names are this prefix, then the version, then ".jar"; cleanupOldJars parses versions
     * back out of that shape.
     */
    private static final String JAR_PREFIX = PrestigeClient.MOD_ID + "-";
    /**
     * One shared client; connecting gives up after 5 seconds, and the check adds its own 10-second
     * request timeout.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    // Read every frame by the menus while the check and the download run on their own thread
    private static volatile Status status = Status.IDLE;
    /**
     * Filled by the check and read by the download to name the target jar.
     */
    private static volatile String latestVersion = "";
    private static volatile String statusMessage = "";
    /**
     * Ranges over 0..100, and stays at 0 until the end when the server sends no Content-Length.
     */
    private static volatile int downloadProgress = 0;
    /**
     * Set by a successful check; startDownload refuses to run while it is null.
     */
    private static volatile URI downloadUri;
    /**
     * Set only by an automatic check that finds a newer version; onClientTick consumes it once.
     */
    private static volatile boolean notifyPlayer;

    public static Status getStatus() { return status; }
    public static String getLatestVersion() { return latestVersion; }
    public static int getDownloadProgress() { return downloadProgress; }
    public static String getStatusMessage() { return statusMessage; }

    private static String server() {
        return System.getProperty("prestige.updateServer", "https://api.updates.example");
    }

    private static Path modsDir() {
        return FabricLoader.getInstance().getGameDir().resolve("mods");
    }

    /** Asks the server for the newest version on a background thread; a check at start tells the player in chat. */
    public static void checkForUpdates(boolean manual) {
        // A running check or download makes this a no-op; status is set before the thread starts,
        // so the next call sees CHECKING.
        if (status == Status.CHECKING || status == Status.DOWNLOADING) return;
        statusMessage = "";
        status = Status.CHECKING;
        Thread thread = new Thread(() -> {
            try {
                // Trailing slashes are stripped, so a server ending in "/" still gives a single
                // slash before latest.txt.
                URI latest = URI.create(server().replaceAll("/+$", "") + "/latest.txt");
                HttpResponse<String> response = HTTP.send(HttpRequest.newBuilder(latest).timeout(Duration.ofSeconds(10)).build(),
                        HttpResponse.BodyHandlers.ofString());
                if (response.statusCode() != 200) throw new IllegalStateException("HTTP " + response.statusCode());
                // Splits on line breaks together with the spaces around them, so CRLF endings or
                // indented lines still give clean parts.
                String[] lines = response.body().trim().split("\\s*\\R\\s*");
                // A missing jar line or an empty version counts as a bad answer and goes to fail.
                if (lines.length < 2 || lines[0].isEmpty()) throw new IllegalStateException("bad answer");
                latestVersion = lines[0];
                // URI.resolve keeps an absolute address as it is and resolves a relative one
                // against latest.txt's folder; e.g. "jars/x.jar" becomes <server>/jars/x.jar.
                downloadUri = latest.resolve(lines[1]);
                // Only a strictly newer version gives UPDATE_AVAILABLE; a non-numeric version part
                // throws NumberFormatException, caught below as a failure.
                if (compareVersions(lines[0], PrestigeClient.VERSION) > 0) {
                    // Manual checks start from the menu button, which shows the status there, so
                    // they post no chat notice.
                    notifyPlayer = !manual;
                    status = Status.UPDATE_AVAILABLE;
                } else {
                    status = Status.IDLE;
                }
            } catch (Exception e) {
                fail("Check failed", e);
            }
        }, "Prestige-UpdateCheck");
        // Daemon, so a pending request does not keep the JVM alive on exit.
        thread.setDaemon(true);
        thread.start();
    }

    /** Downloads the newer jar into the mods folder on a background thread, with progress in percent. */
    public static void startDownload() {
        // Read once into uri, so the thread uses the value checked here.
        URI uri = downloadUri;
        if (status != Status.UPDATE_AVAILABLE || uri == null) return;
        downloadProgress = 0;
        status = Status.DOWNLOADING;
        Thread thread = new Thread(() -> {
            // E.g. version "1.2.0" gives the prefix plus "1.2.0.jar" in the mods folder.
            Path target = modsDir().resolve(JAR_PREFIX + latestVersion + ".jar");
            try {
                Files.createDirectories(target.getParent());
                HttpResponse<InputStream> response = HTTP.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofInputStream());
                if (response.statusCode() != 200) {
                    // The unread body is closed before throwing so its connection is released.
                    response.body().close();
                    throw new IllegalStateException("HTTP " + response.statusCode());
                }
                // -1 when the header is missing, which turns off the progress updates below.
                long length = response.headers().firstValueAsLong("Content-Length").orElse(-1);
                try (InputStream in = response.body(); OutputStream out = Files.newOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Capped at 99 so that 100 means fully written; e.g. 5,000 of 20,000 bytes
                        // gives 25.
                        if (length > 0) downloadProgress = (int) Math.min(99, done * 100 / length);
                    }
                }
                // Set only after try-with-resources has closed both streams.
                downloadProgress = 100;
                // The menu's button now calls restartMinecraft.
                status = Status.READY_TO_RESTART;
                System.out.println("[PrestigeClient] Update v" + latestVersion + " downloaded to " + target);
            } catch (Exception e) {
                fail("Download failed", e);
            }
        }, "Prestige-UpdateDownload");
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops the game; its next start loads the downloaded jar, and cleanupOldJars then removes the old one. */
    public static void restartMinecraft() {
        class_310 mc = class_310.method_1551();
        if (mc != null) mc.method_1592();
    }

    /** Removes the client's jars in the mods folder that are older than this version (those an update replaced). */
    public static void cleanupOldJars() {
        // listFiles returns null when the mods folder is missing or unreadable.
        File[] jars = modsDir().toFile().listFiles((dir, name) -> name.startsWith(JAR_PREFIX) && name.endsWith(".jar"));
        if (jars == null) return;
        for (File jar : jars) {
            // Strips the prefix and the four characters of ".jar"; e.g. the prefix plus
            // "1.1.9.jar" gives "1.1.9".
            String version = jar.getName().substring(JAR_PREFIX.length(), jar.getName().length() - 4);
            // Jars of the current or a newer version are kept; a failed delete is just not logged.
            if (compareVersions(version, PrestigeClient.VERSION) < 0 && jar.delete()) {
                System.out.println("[PrestigeClient] Removed old jar " + jar.getName());
            }
        }
    }

    /** Tells the player once, in chat, about the update that the check at start found. */
    public static void onClientTick(class_310 client) {
        // The flag is cleared only once field_1724 exists, so the notice waits for a player and is
        // sent once.
        if (notifyPlayer && client.field_1724 != null) {
            notifyPlayer = false;
            client.field_1724.method_7353(class_2561.method_43470("\u00A78[\u00A7bPrestige\u00A78] \u00A7fNew version \u00A7bv" + latestVersion
                    + " \u00A7favailable! Update it in the menu's Settings (\u00A7bRight Shift\u00A7f)."), false);
        }
    }

    private static void fail(String what, Exception e) {
        // Some exceptions carry no message; the exception class's simple name is used then.
        String reason = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        statusMessage = what + " (" + reason + ")";
        // statusMessage is written before status, so a reader that sees ERROR also sees the new
        // message.
        status = Status.ERROR;
        System.out.println("[PrestigeClient] " + statusMessage);
    }

    /** Compares dotted versions number by number (1.1.10 is newer than 1.1.9). */
    static int compareVersions(String a, String b) {
        // Splits on literal dots; a missing part counts as 0, so 1.2 equals 1.2.0.
        String[] partsA = a.split("\\."), partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int numA = i < partsA.length ? Integer.parseInt(partsA[i]) : 0, numB = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
            // The first differing part decides; e.g. 1.1.10 against 1.1.9 compares 10 with 9 and
            // returns a positive number.
            if (numA != numB) return Integer.compare(numA, numB);
        }
        return 0;
    }
}
