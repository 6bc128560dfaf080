// Stand-in for Minecraft's client.util.Window, under its intermediary name: a GLFW window with an OpenGL context,
// its framebuffer size and the GUI scale the game picks for it.

package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class class_1041 {
    private final long handle;
    private int width, height;

    public class_1041(int width, int height, String title, boolean visible) {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (is DISPLAY set?)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, visible ? GLFW.GLFW_TRUE : GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        handle = GLFW.glfwCreateWindow(width, height, title, 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not open a window");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        GLFW.glfwSwapInterval(1);
        int[] w = new int[1], h = new int[1];
        GLFW.glfwGetFramebufferSize(handle, w, h);
        this.width = w[0];
        this.height = h[0];
        GLFW.glfwSetFramebufferSizeCallback(handle, (win, fw, fh) -> { this.width = fw; this.height = fh; });
    }

    public long method_4490() { return handle; }  // getHandle
    public int method_4480() { return width; }  // getWidth
    public int method_4507() { return height; }  // getHeight
    public int method_4486() { return (int) Math.ceil(width / method_4495()); }  // getScaledWidth
    public int method_4502() { return (int) Math.ceil(height / method_4495()); }  // getScaledHeight

    /** getScaleFactor: the largest "auto" GUI scale that keeps at least 320x240 scaled pixels. */
    public double method_4495() {
        int scale = 1;
        while (scale < 4 && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        return scale;
    }

    public boolean method_22092() { return GLFW.glfwWindowShouldClose(handle); }  // shouldClose
}
