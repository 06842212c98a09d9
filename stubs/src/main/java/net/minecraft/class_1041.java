package net.minecraft;

/**
 * Stand-in for Minecraft's Window (class_1041): the game window's size in pixels, its framebuffer
 * (the same size here), the GUI scale factor and the scaled (GUI) size derived from it, and its
 * GLFW handle. No real window is opened; the host sizes it with {@link #hostResize}.
 */
public class class_1041 {
    /** The handle GLFW calls take (there is one window). */
    private static final long HANDLE = 1L;

    private int width;
    private int height;
    private int framebufferWidth;
    private int framebufferHeight;
    private double scaleFactor = 1.0;
    private int scaledWidth;
    private int scaledHeight;
    private int framerateLimit = 120;

    public class_1041(int width, int height) {
        setSize(width, height);
        method_15997(1.0);
    }

    private void setSize(int w, int h) {
        this.width = Math.max(1, w);
        this.height = Math.max(1, h);
        // Here the framebuffer always equals the window size; in the game it can be larger than
        // the window on high-density displays.
        this.framebufferWidth = this.width;
        this.framebufferHeight = this.height;
    }

    /** calculateScaleFactor(guiScale, forceUnicodeFont): the largest factor up to guiScale (0 = any) that keeps at least 320x240 GUI pixels. */
    public int method_4476(int guiScale, boolean forceUnicodeFont) {
        int i = 1;
        while (i != guiScale && i < framebufferWidth && i < framebufferHeight
                && framebufferWidth / (i + 1) >= 320 && framebufferHeight / (i + 1) >= 240) {
            ++i;
        }
        if (forceUnicodeFont && i % 2 != 0) ++i;
        return i;
    }

    /** setScaleFactor: the scaled size is the framebuffer size divided by it, rounded up. */
    public void method_15997(double scaleFactor) {
        this.scaleFactor = scaleFactor;
        int w = (int) (framebufferWidth / scaleFactor);
        this.scaledWidth = framebufferWidth / scaleFactor > w ? w + 1 : w;
        int h = (int) (framebufferHeight / scaleFactor);
        this.scaledHeight = framebufferHeight / scaleFactor > h ? h + 1 : h;
    }

    /** getScaleFactor. */
    public double method_4495() { return scaleFactor; }

    /** getScaledWidth (GUI pixels). */
    public int method_4486() { return scaledWidth; }

    /** getScaledHeight (GUI pixels). */
    public int method_4502() { return scaledHeight; }

    /** getFramebufferWidth. */
    public int method_4489() { return framebufferWidth; }

    /** getWidth (window pixels). */
    public int method_4480() { return width; }

    /** getHeight (window pixels). */
    public int method_4507() { return height; }

    /** getHandle: the GLFW window handle. */
    public long method_4490() { return HANDLE; }

    /** setFramerateLimit. */
    public void method_15999(int limit) { this.framerateLimit = limit; }

    /**
     * Host: resizes the window to w x h pixels and sets the GUI scale option (0 = auto), then
     * lets the client re-lay out as on a real resize.
     */
    public void hostResize(int w, int h, int guiScale) {
        setSize(w, h);
        class_310 client = class_310.method_1551();
        if (client == null) {
            method_15997(method_4476(guiScale, false));
            return;
        }
        if (!Integer.valueOf(guiScale).equals(client.field_1690.method_42474().method_41753())) {
            client.field_1690.method_42474().method_41748(guiScale); // re-lays out via its callback
        } else {
            client.method_15993();
        }
    }

    @Override
    public String toString() {
        return width + "x" + height + " scale " + scaleFactor + " (GUI " + scaledWidth + "x" + scaledHeight + ")";
    }
}
