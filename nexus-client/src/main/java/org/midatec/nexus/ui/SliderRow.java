package org.midatec.nexus.ui;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * One labelled horizontal slider.
 *
 * <p>Holds the row's <em>geometry</em> ({@code x,y,w}) and its <em>value plumbing</em>
 * (getter / setter / caption). {@link #dragTo(double)} maps a screen x to the range,
 * {@link #nudge(int)} is the keyboard step.
 *
 * <p>The host screen owns the actual drag bookkeeping; this class only answers
 * <em>where</em> and <em>what number</em>, and draws the track and thumb itself.
 */
public final class SliderRow {

    public static final int H = 8;          // track height, px

    public final String label;
    public final int min;
    public final int max;
    private final IntSupplier get;
    private final IntConsumer set;
    private final IntFunction<String> caption;
    public int x;                           // position is set by the host layout
    public int y;
    public int w = 130;

    public SliderRow(String label, int min, int max,
                     IntSupplier get, IntConsumer set, IntFunction<String> caption) {
        this.label = label;
        this.min = min;
        this.max = max;
        this.get = get;
        this.set = set;
        this.caption = caption;
    }

    /** Percentage slider with the standard grey caption. */
    public static SliderRow percent(String label, int min, int max,
                                    IntSupplier get, IntConsumer set) {
        return new SliderRow(label, min, max, get, set, v -> "§7" + v + "%");
    }

    /** Sets the track position and width. */
    public SliderRow at(int x, int y, int w) {
        this.x = x;
        this.y = y;
        this.w = w;
        return this;
    }

    public int value() {
        // The getter's value is clamped for display only; the stored value is not corrected.
        return Math.max(min, Math.min(max, get.getAsInt()));
    }

    /** y of the label/caption row — 11 px above the track. */
    public int rowTop() {
        return y - 11;
    }

    public boolean over(double mx, double my) {
        // The hit box reaches 3 px past the track on every side so the thin track is easier to
        // grab.
        return mx >= x - 3 && mx <= x + w + 3 && my >= y - 3 && my <= y + H + 3;
    }

    /** Map a screen x to the value and apply it — the host points its drag at this. */
    public void dragTo(double mx) {
        // Fraction of the track under the cursor, clamped to 0..1 so a drag past either end pins
        // to min or max; Math.max(1, w) avoids dividing by zero for a zero-width row.
        double f = Math.max(0, Math.min(1, (mx - x) / Math.max(1, w)));
        // Example: min 50, max 150, w 130, cursor 65 px in gives f=0.5 and sets 100.
        set.accept(min + (int) Math.round(f * (max - min)));
    }

    /** Keyboard-nudge the value by {@code d}, clamped to the range. */
    public void nudge(int d) {
        // Starts from the clamped value, so a stored value outside the range snaps back inside on
        // the first nudge.
        set.accept(Math.max(min, Math.min(max, value() + d)));
    }

    public void draw(class_332 ctx, class_327 tr, int accent) {
        int v = value();
        ctx.method_25303(tr, label, x, y - 11, 0xFFE7E5DC);
        String cap = caption.apply(v);
        ctx.method_25303(tr, cap, x + w - tr.method_1727(cap), y - 11, 0xFF9AA0B0);
        ctx.method_25294(x, y, x + w, y + H, 0xCC12142A);
        ctx.method_25294(x, y, x + w, y + 1, 0xFF2A2D45);
        ctx.method_25294(x, y + H - 1, x + w, y + H, 0xFF2A2D45);
        ctx.method_25294(x, y, x + 1, y + H, 0xFF2A2D45);
        ctx.method_25294(x + w - 1, y, x + w, y + H, 0xFF2A2D45);
        // Math.max(1, ...) keeps a min == max slider from dividing by zero; it then draws empty.
        float frac = (float) (v - min) / Math.max(1, max - min);
        // The fill spans w-2 px because the 1 px border takes one pixel at each end.
        int fillW = Math.round((w - 2) * Math.max(0, Math.min(1, frac)));
        if (fillW > 0) ctx.method_25294(x + 1, y + 1, x + 1 + fillW, y + H - 1, accent);
        // The thumb is 4 px wide and 4 px taller than the track, centred on the fill edge.
        int kx = x + 1 + fillW;                       // draggable thumb
        ctx.method_25294(kx - 2, y - 2, kx + 2, y + H + 2, 0xFFE7E5DC);
    }
}
