package com.velvifen.client.update;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import standin.UpdateServer;

/** The stand-in update server on loopback for the tests, with the client's setting pointed at it. */
public final class UpdateTestServer {
    public static final byte[] JAR = new byte[300_000];
    private static HttpServer server;
    private static Path served;

    private UpdateTestServer() {}

    /** Serves this version as the newest, with a jar for it; starts the server on first use. */
    public static synchronized Path serve(String version) throws Exception {
        if (server == null) {
            served = Files.createTempDirectory("updates");
            new Random(1).nextBytes(JAR);
            server = UpdateServer.start(served, 0);
        }
        System.setProperty("prestige.updateServer", "http://127.0.0.1:" + server.getAddress().getPort());
        Files.write(served.resolve("prestige-client-" + version + ".jar"), JAR);
        Files.writeString(served.resolve("latest.txt"), version + "\nprestige-client-" + version + ".jar\n");
        return served;
    }

    /** Waits (up to 5 s) while the status is busy, then gives the status. */
    public static UpdateManager.Status await(UpdateManager.Status busy) throws InterruptedException {
        for (int i = 0; i < 200 && UpdateManager.getStatus() == busy; i++) Thread.sleep(25);
        return UpdateManager.getStatus();
    }

    public static UpdateManager.Status check(boolean manual) throws InterruptedException {
        await(UpdateManager.Status.CHECKING);
        await(UpdateManager.Status.DOWNLOADING);
        UpdateManager.checkForUpdates(manual);
        return await(UpdateManager.Status.CHECKING);
    }

    /** Up to date with this client's version, as after a check that found nothing newer. */
    public static void upToDate() throws Exception {
        serve(com.velvifen.client.PrestigeClient.VERSION);
        check(true);
    }
}
