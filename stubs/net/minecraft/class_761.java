// Stand-in for Minecraft's client.render.WorldRenderer, under its intermediary name: each frame it collects the
// debug gizmos (lines and boxes) drawn into its scope; they are kept, not drawn.

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_761 {
    /** The gizmos collected in the last frame. */
    public List<class_12180.Gizmo> gizmos = new ArrayList<>();

    public class_12180.class_12181 method_75414() { return class_12180.open(); }  // opens a gizmo scope

    public void method_76647() { gizmos = class_12180.drain(); }  // per-frame gizmo collection
}
