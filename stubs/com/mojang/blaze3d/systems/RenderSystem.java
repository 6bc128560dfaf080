// Stand-in for Blaze3D's RenderSystem: flipFrame ends each frame by swapping the window's buffers.

package com.mojang.blaze3d.systems;

import org.lwjgl.glfw.GLFW;

public final class RenderSystem {
    public static void flipFrame(long window) {
        GLFW.glfwSwapBuffers(window);
        GLFW.glfwPollEvents();
    }
}
