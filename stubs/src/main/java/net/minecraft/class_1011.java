package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for Minecraft's NativeImage (class_1011): a decoded image held as ARGB pixels.
 * PNGs are read with javax.imageio.
 */
public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /** An image of the given size, every pixel transparent black. */
    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        // The game rejects a non-positive size and zeroes memory only when useStb is true; here
        // neither holds.
        this.pixels = new int[width * height];
    }

    private class_1011(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /** read(InputStream): decodes a PNG; throws IOException for anything that is not an image. */
    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("Bad PNG: not a readable image");
        int w = img.getWidth();
        int h = img.getHeight();
        return new class_1011(w, h, img.getRGB(0, 0, w, h, null, 0, w));
    }

    /** getWidth. */
    public int method_4307() {
        return width;
    }

    /** getHeight. */
    public int method_4323() {
        return height;
    }

    private void check(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        }
    }

    @Override
    public void close() {
        pixels = null;
    }
}
