package com.velvifen.client.update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.TestGame;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UpdateManagerTest {
    @BeforeAll
    static void startGame() { TestGame.client(); }

    @Test
    void checkFindsANewerVersionAndTheSameVersionIsUpToDate() throws Exception {
        UpdateTestServer.serve("1.1.4");
        assertEquals(UpdateManager.Status.UPDATE_AVAILABLE, UpdateTestServer.check(true));
        assertEquals("1.1.4", UpdateManager.getLatestVersion());
        UpdateTestServer.serve("1.1.3");
        assertEquals(UpdateManager.Status.IDLE, UpdateTestServer.check(true));
    }

    @Test
    void unreachableServerGivesAnError() throws Exception {
        String saved = System.getProperty("prestige.updateServer");
        int port;
        try (ServerSocket closed = new ServerSocket(0)) { port = closed.getLocalPort(); }
        System.setProperty("prestige.updateServer", "http://127.0.0.1:" + port);
        try {
            assertEquals(UpdateManager.Status.ERROR, UpdateTestServer.check(true));
            assertFalse(UpdateManager.getStatusMessage().isEmpty());
        } finally {
            System.setProperty("prestige.updateServer", saved);
        }
    }

    @Test
    void downloadWritesTheJarIntoTheModsFolder() throws Exception {
        UpdateTestServer.serve("1.1.4");
        assertEquals(UpdateManager.Status.UPDATE_AVAILABLE, UpdateTestServer.check(true));
        UpdateManager.startDownload();
        assertEquals(UpdateManager.Status.READY_TO_RESTART, UpdateTestServer.await(UpdateManager.Status.DOWNLOADING));
        assertEquals(100, UpdateManager.getDownloadProgress());
        assertArrayEquals(UpdateTestServer.JAR, Files.readAllBytes(TestGame.gameDir.resolve("mods/prestige-client-1.1.4.jar")));
    }

    @Test
    void cleanupRemovesTheReplacedJarAndKeepsTheCurrentOne() throws Exception {
        Path mods = Files.createDirectories(TestGame.gameDir.resolve("mods"));
        Path old = Files.write(mods.resolve("prestige-client-1.1.2.jar"), new byte[1]);
        Path current = Files.write(mods.resolve("prestige-client-1.1.3.jar"), new byte[1]);
        UpdateManager.cleanupOldJars();
        assertFalse(Files.exists(old));
        assertTrue(Files.exists(current));
    }

    @Test
    void checkAtStartTellsThePlayerOnceInChat() throws Exception {
        UpdateTestServer.serve("1.1.10");
        List<String> chat = TestGame.client().chatHud.field_2061;
        assertEquals(UpdateManager.Status.UPDATE_AVAILABLE, UpdateTestServer.check(true));
        TestGame.tick(2);
        assertFalse(chat.stream().anyMatch(l -> l.contains("v1.1.10")), "a manual check shows its result in the menu only");
        assertEquals(UpdateManager.Status.UPDATE_AVAILABLE, UpdateTestServer.check(false));
        TestGame.tick(3);
        assertEquals(1, chat.stream().filter(l -> l.contains("New version") && l.contains("v1.1.10")).count());
    }
}
