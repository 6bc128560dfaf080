// Stand-in for Minecraft's client.texture.NativeImage, under its intermediary name: holds its ARGB pixels.

package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class class_1011 {
    private final int width, height;
    private final int[] pixels;

    public class_1011(class_1011.class_1012 format, int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static class_1011 method_49277(byte[] bytes) throws IOException {  // read(byte[])
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null) throw new IOException("not an image");
        class_1011 out = new class_1011(class_1012.field_4997, img.getWidth(), img.getHeight(), false);
        img.getRGB(0, 0, out.width, out.height, out.pixels, 0, out.width);
        return out;
    }

    /**
     * Has no bounds check here, so an x past the width lands in the next row; NativeImage throws
     * IllegalArgumentException for a pixel outside the image.
     */
    public void method_61941(int x, int y, int argb) { pixels[y * width + x] = argb; }  // setColorArgb
    public int method_61940(int x, int y) { return pixels[y * width + x]; }  // getColorArgb

    public void method_4314(Path path) throws IOException {  // writeTo
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, width, height, pixels, 0, width);
        ImageIO.write(img, "png", path.toFile());
    }

    public static enum class_1012 {
        field_4997;  // RGBA
    }
}
