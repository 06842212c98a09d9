package org.midatec.nexus.ui;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1041;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

/**
 * Wrappers around calls that are not available the same way on every game version.
 * Lookups are reflective with fallbacks, so a missing method degrades to a default
 * or a silent no-op instead of a crash.
 *
 * <p>Each helper is a single place to fix a call-site or add a fallback without
 * touching screen code.</p>
 */
public final class UiCompat {

    private UiCompat() {}

    /**
     * Splits {@code text} to {@code width} and draws each line left-aligned at {@code x},
     * one line height apart.
     */
    public static void drawWordWrap(final class_332 ctx, final class_327 font,
                                    final class_5348 text, final int x, final int y,
                                    final int width, final int color) {
        if (ctx == null || font == null || text == null) return;
        final List<class_5481> lines = font.method_1728(text, width);
        int yy = y;
        for (final class_5481 line : lines) {
            ctx.method_51430(font, line, x, yy, color, true);
            yy += font.field_2000;
        }
    }

    /** High-DPI content scale of the window, read reflectively from Window#getPixelDensity.
     *  1.0 when the method is missing or the value lies outside 1..8, so an implausible
     *  value never becomes the scale factor. */
    public static float contentScale(final class_310 client) {
        if (client == null || client.method_22683() == null) return 1.0f;
        try {
            final class_1041 win = client.method_22683();
            final Method m = win.getClass().getMethod("getPixelDensity");
            final Object res = m.invoke(win);
            if (!(res instanceof final Number num)) return 1.0f;
            final float s = num.floatValue();
            // Values outside 1..8, NaN included, fall back to 1.0, as does a non-numeric result.
            return s >= 1.0f && s <= 8.0f ? s : 1.0f;
        } catch (final Throwable e) {
            return 1.0f;
        }
    }

    /**
     * Opens a URI in the system browser. We chain: Blaze3D.openUri, then the Util platform's
     * openUri, then java.awt.Desktop.browse.
     */
    public static void openUri(final URI uri) {
        if (uri == null) return;
        // Each route returns on success; any failure, including a missing class or method, moves
        // on to the next.
        try { // Blaze3D.openUri
            final Class<?> b3d = Class.forName("com.mojang.blaze3d.Blaze3D");
            final Method m = b3d.getMethod("openUri", URI.class);
            m.invoke(null, uri);
            return;
        } catch (final Throwable ignored) { /* not present */ }
        try { // Util platform openUri
            final Method getPlatform = class_156.class.getMethod("method_668");
            // getPlatform() -> platform instance, then openUri(URI) on it.
            final Object platform = getPlatform.invoke(null);
            final Method open = platform.getClass().getMethod("method_673", URI.class);
            open.invoke(platform, uri);
            return;
        } catch (final Throwable ignored) { /* fall through */ }
        try { // pure-JDK fallback
            if (Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(uri);
            }
        } catch (final Throwable ignored) { /* no browser - silent no-op, never crash */ }
    }

    /** Copies text to the clipboard, through the game's keyboard handler or AWT. */
    public static void copyToClipboard(final String text) {
        if (text == null) return;
        try { // client clipboard
            final class_310 mc = class_310.method_1551();
            // AWT is used only when there is no client or keyboard handler, or the call throws.
            if (mc != null && mc.field_1774 != null) {
                mc.field_1774.method_1455(text);
                return;
            }
        } catch (final Throwable ignored) {}
        try { // pure-JDK fallback
            final StringSelection ss = new StringSelection(text);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
        } catch (final Throwable ignored) {}
    }

    /** Opens a path in the OS file manager. Same chain as openUri above, ending in Desktop.open. */
    public static void openPath(final Path path) {
        if (path == null) return;
        try { // Blaze3D.openPath
            final Class<?> b3d = Class.forName("com.mojang.blaze3d.Blaze3D");
            final Method m = b3d.getMethod("openPath", Path.class);
            m.invoke(null, path);
            return;
        } catch (final Throwable ignored) { /* not present */ }
        try { // Util platform openPath
            final Method getPlatform = class_156.class.getMethod("method_668");
            final Object platform = getPlatform.invoke(null);
            final Method open = platform.getClass().getMethod("method_672", File.class);
            open.invoke(platform, path.toFile());
            return;
        } catch (final Throwable ignored) { /* fall through */ }
        try {
            if (Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(path.toFile());
            }
        } catch (final Throwable ignored) {}
    }
}
