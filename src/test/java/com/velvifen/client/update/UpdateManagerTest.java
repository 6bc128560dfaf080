package com.velvifen.client.update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velvifen.client.TestGame;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.UpdateServer;

class UpdateManagerTest {
    private static HttpServer server;
    private static Path served;
    private static final byte[] JAR = new byte[300_000];

    @BeforeAll
    static void startServer() throws Exception {
        TestGame.client();
        served = Files.createTempDirectory("updates");
        new Random(1).nextBytes(JAR);
        Files.write(served.resolve("prestige-client-1.1.4.jar"), JAR);
        server = UpdateServer.start(served, 0);
        System.setProperty("prestige.updateServer", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stopServer() { server.stop(0); }

    private static void serve(String version) throws Exception {
        Files.writeString(served.resolve("latest.txt"), version + "\nprestige-client-" + version + ".jar\n");
    }

    /** Waits (up to 5 s) while the status is busy, then gives the status. */
    private static UpdateManager.Status await(UpdateManager.Status busy) throws InterruptedException {
        for (int i = 0; i < 200 && UpdateManager.getStatus() == busy; i++) Thread.sleep(25);
        return UpdateManager.getStatus();
    }

    private static UpdateManager.Status check(boolean manual) throws InterruptedException {
        await(UpdateManager.Status.CHECKING);
        UpdateManager.checkForUpdates(manual);
        return await(UpdateManager.Status.CHECKING);
    }

    @Test
    void checkFindsANewerVersionAndTheSameVersionIsUpToDate() throws Exception {
        serve("1.1.4");
        assertEquals(UpdateManager.Status.UPDATE_AVAILABLE, check(true));
        assertEquals("1.1.4", UpdateManager.getLatestVersion());
        serve("1.1.3");
        assertEquals(UpdateManager.Status.IDLE, check(true));
    }

    @Test
    void unreachableServerGivesAnError() throws Exception {
        String saved = System.getProperty("prestige.updateServer");
        int port;
        try (ServerSocket closed = new ServerSocket(0)) { port = closed.getLocalPort(); }
        System.setProperty("prestige.updateServer", "http://127.0.0.1:" + port);
        try {
            assertEquals(UpdateManager.Status.ERROR, check(true));
            assertFalse(UpdateManager.getStatusMessage().isEmpty());
        } finally {
            System.setProperty("prestige.updateServer", saved);
        }
    }

    @Test
    void downloadWritesTheJarIntoTheModsFolder() throws Exception {
        serve("1.1.4");
        assertEquals(UpdateManager.Status.UPDATE_AVAILABLE, check(true));
        UpdateManager.startDownload();
        assertEquals(UpdateManager.Status.READY_TO_RESTART, await(UpdateManager.Status.DOWNLOADING));
        assertEquals(100, UpdateManager.getDownloadProgress());
        assertArrayEquals(JAR, Files.readAllBytes(TestGame.gameDir.resolve("mods/prestige-client-1.1.4.jar")));
    }

    @Test
    void cleanupRemovesTheReplacedJarAndKeepsTheCurrentOne() throws Exception {
        Path mods = Files.createDirectories(TestGame.gameDir.resolve("mods"));
        Path old = Files.write(mods.resolve("prestige-client-1.1.2.jar"), JAR);
        Path current = Files.write(mods.resolve("prestige-client-1.1.3.jar"), JAR);
        UpdateManager.cleanupOldJars();
        assertFalse(Files.exists(old));
        assertTrue(Files.exists(current));
    }

    @Test
    void checkAtStartTellsThePlayerOnceInChat() throws Exception {
        serve("1.1.10");
        List<String> chat = TestGame.client().chatHud.field_2061;
        assertEquals(UpdateManager.Status.UPDATE_AVAILABLE, check(true));
        TestGame.tick(2);
        assertFalse(chat.stream().anyMatch(l -> l.contains("v1.1.10")), "a manual check shows its result in the menu only");
        assertEquals(UpdateManager.Status.UPDATE_AVAILABLE, check(false));
        TestGame.tick(3);
        assertEquals(1, chat.stream().filter(l -> l.contains("New version") && l.contains("v1.1.10")).count());
    }
}
