package com.velvifen.client.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import com.velvifen.client.TestGame;
import com.velvifen.client.gui.OverlayScreen;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class WebBridgeTest {
    private int port;

    @BeforeEach
    void settings() throws IOException {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { port = free.getLocalPort(); }
        System.setProperty("prestige.web.port", String.valueOf(port));
        System.setProperty("prestige.web.overlay", "java -cp " + System.getProperty("java.class.path") + " standin.OverlayProgram");
    }

    @AfterEach
    void stop() {
        WebBridge.stop();
        TestGame.client().method_1507(null);
        System.clearProperty("prestige.web.port");
        System.clearProperty("prestige.web.overlay");
    }

    private BufferedReader openScreenAndConnect() throws IOException {
        TestGame.client().method_1507(new OverlayScreen());
        Socket overlay = new Socket(InetAddress.getLoopbackAddress(), port);
        overlay.setSoTimeout(10_000);
        return new BufferedReader(new InputStreamReader(overlay.getInputStream()));
    }

    private static ProcessHandle program(String command) {
        return ProcessHandle.current().children()
                .filter(p -> p.info().commandLine().orElse("").contains(command)).findFirst().orElse(null);
    }

    @Test
    void escapeAndRightShiftCloseTheScreenAndDeliverClose() throws IOException {
        class_310 client = TestGame.client();
        BufferedReader overlay = openScreenAndConnect();
        assertEquals("open", overlay.readLine());
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(client.field_1755);
        assertEquals("close", overlay.readLine());
        client.method_1507(new OverlayScreen());
        assertEquals("open", overlay.readLine());
        TestGame.key(GLFW.GLFW_KEY_RIGHT_SHIFT);
        assertNull(client.field_1755);
        assertEquals("close", overlay.readLine());
    }

    @Test
    void stopEndsTheProgramAndTheBridge() throws Exception {
        System.setProperty("prestige.web.overlay", "sleep 600");  // a program that does not end with the bridge
        BufferedReader overlay = openScreenAndConnect();
        assertEquals("open", overlay.readLine());
        ProcessHandle program = program("sleep 600");
        WebBridge.stop();
        program.onExit().get(10, TimeUnit.SECONDS);
        assertNull(overlay.readLine());
        assertThrows(IOException.class, () -> new Socket(InetAddress.getLoopbackAddress(), port).close());
    }
}
