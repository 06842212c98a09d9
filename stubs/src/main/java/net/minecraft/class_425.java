package net.minecraft;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's SplashOverlay (class_425): the loading screen shown over a resource
 * reload. Draws the Mojang-style backdrop and a progress bar from the reload's progress; once the
 * reload is complete it fades out over two seconds and removes itself with
 * {@code setOverlay(null)}, re-initialising the screen beneath, as the game does.
 */
public class class_425 extends class_4071 {
    private final class_310 field_18217;
    private final class_4011 field_17767;
    private final Consumer<Optional<Throwable>> field_18218;
    private final boolean field_18219;
    /** progress: the bar's fill, 0..1. */
    private float field_17770;
    /** reloadCompleteTime: when the reload was seen complete, -1 while it runs. */
    private long field_17771 = -1L;
    /** reloadStartTime. */
    private long field_18220 = -1L;

    public class_425(class_310 client, class_4011 monitor, Consumer<Optional<Throwable>> exceptionHandler, boolean reloading) {
        this.field_18217 = client;
        this.field_17767 = monitor;
        this.field_18218 = exceptionHandler;
        this.field_18219 = reloading;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int w = context.method_51421();
        int h = context.method_51443();
        long now = class_156.method_658();
        // Never read here; the game fades the splash in from this time when reloading.
        if (field_18219 && field_18220 == -1L) field_18220 = now;
        // The game eases the bar toward the reload's progress each frame; here the host sets the
        // progress directly, so the bar shows it as it is.
        field_17770 = class_3532.method_15363(field_17767.method_18229(), 0f, 1f);
        if (field_17771 == -1L && field_17767.method_18787()) {
            field_17771 = field_17767 instanceof class_4011.Host host ? host.hostCompletedAt() : now;
            // Always success; the game passes on the reload's exception, if any.
            field_18218.accept(Optional.empty());
            class_437 screen = field_18217.field_1755;
            if (screen != null) screen.method_25423(field_18217, w, h);
        }
        float sinceComplete = field_17771 > -1L ? (now - field_17771) / 1000.0f : -1.0f;
        float alpha = sinceComplete >= 1.0f ? 1.0f - class_3532.method_15363(sinceComplete - 1.0f, 0f, 1f) : 1.0f;
        int a = Math.round(alpha * 255) << 24;
        context.method_25294(0, 0, w, h, a | 0xEF323D);
        int barW = Math.min(w * 3 / 4, 240);
        int x1 = (w - barW) / 2, y1 = h / 4 * 3 - 5, x2 = x1 + barW, y2 = y1 + 10;
        context.method_25294(x1, y1, x2, y2, a | 0xFFFFFF);
        context.method_25294(x1 + 1, y1 + 1, x2 - 1, y2 - 1, a | 0xEF323D);
        int fill = (int) Math.ceil((barW - 4) * field_17770);
        context.method_25294(x1 + 2, y1 + 2, x1 + 2 + fill, y2 - 2, a | 0xFFFFFF);
        if (sinceComplete >= 2.0f) field_18217.method_18502(null);
    }

    /** Host: the reload this overlay shows. */
    public class_4011 hostReload() { return field_17767; }
}
