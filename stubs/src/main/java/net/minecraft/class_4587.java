package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for Minecraft's MatrixStack (class_4587). Keeps a plain 2D affine transform
 * (x' = a*x + c*y + tx, y' = b*x + d*y + ty) per stack entry; z is accepted and ignored,
 * as GUI drawing here is flat.
 */
public class class_4587 {
    /** One stack entry: the six numbers of a 2D affine transform. */
    private static final class Entry {
        float a = 1, b = 0, c = 0, d = 1, tx = 0, ty = 0;

        Entry copy() {
            Entry e = new Entry();
            e.a = a; e.b = b; e.c = c; e.d = d; e.tx = tx; e.ty = ty;
            return e;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Entry());
    }

    /** push. */
    public void method_22903() {
        stack.push(stack.peek().copy());
    }

    /** pop. */
    public void method_22909() {
        if (stack.size() <= 1) throw new IllegalStateException("pop on an empty matrix stack");
        stack.pop();
    }

    /** translate(float, float, float). */
    public void method_46416(float x, float y, float z) {
        // z is dropped here; the game's MatrixStack keeps a 4x4 matrix and translates along z too.
        Entry e = stack.peek();
        e.tx += e.a * x + e.c * y;
        e.ty += e.b * x + e.d * y;
    }

    /** scale(float, float, float). */
    public void method_22905(float x, float y, float z) {
        Entry e = stack.peek();
        e.a *= x; e.b *= x;
        e.c *= y; e.d *= y;
    }

    /** Screen x of the point (x, y) under the current transform. */
    public float hostX(float x, float y) {
        Entry e = stack.peek();
        return e.a * x + e.c * y + e.tx;
    }

    /** Screen y of the point (x, y) under the current transform. */
    public float hostY(float x, float y) {
        Entry e = stack.peek();
        return e.b * x + e.d * y + e.ty;
    }

    /** Horizontal scale of the current transform (1 when unscaled). */
    public float hostScaleX() {
        Entry e = stack.peek();
        return (float) Math.hypot(e.a, e.b);
    }
}
