// Stand-in for Minecraft's world.debug.gizmo.VisibilityConfigurable, under its intermediary name.

package net.minecraft;

public interface class_12178 {
    class_12178 method_75533();  // ignoreOcclusion
}
