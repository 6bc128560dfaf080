// Stand-in for Minecraft's client.texture.NativeImageBackedTexture, under its intermediary name: a texture backed by
// its image.

package net.minecraft;

import java.util.function.Supplier;

public class class_1043 extends class_1044 {
    private final class_1011 image;

    public class_1043(Supplier<String> nameSupplier, class_1011 image) { this.image = image; }  // ctor (1.21.5+)

    /**
     * Does nothing here, whereas the game's upload copies the image into its GPU texture.
     */
    public void method_4524() {}  // upload
    public class_1011 method_4525() { return image; }  // getImage
}
