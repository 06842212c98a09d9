package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * Stand-in for Minecraft's DrawContext (class_332). Nothing is rasterised: every draw call of a
 * frame is recorded, in order, with its box in screen (scaled GUI) pixels after the matrix
 * stack's transform, its colour and whether the scissor hid it entirely. The host reads the
 * record with {@link #hostTextLines()} and {@link #hostRecorded()}.
 */
public class class_332 {
    /** Vanilla's 16 formatting colours, indexed by the code's digit 0-9a-f. */
    private static final int[] CODE_COLORS = {
        0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
    };

    /** One recorded draw call. Coordinates are screen pixels after the transform. */
    public static final class HostOp {
        /** text, tooltip, fill, gradient, texture, sprite, item, head, scissor. */
        public final String kind;
        /** Text drawn (formatting codes removed), texture id, item description; "" otherwise. */
        public final String label;
        public final float x1, y1, x2, y2;
        public final int color;
        public final int color2;
        public final boolean shadow;
        public final float scale;
        /** True when the scissor in force hid the whole box. */
        public final boolean clipped;

        HostOp(String kind, String label, float x1, float y1, float x2, float y2,
               int color, int color2, boolean shadow, float scale, boolean clipped) {
            this.kind = kind;
            this.label = label;
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.color = color;
            this.color2 = color2;
            this.shadow = shadow;
            this.scale = scale;
            this.clipped = clipped;
        }

        @Override
        public String toString() {
            String s = switch (kind) {
                case "text", "tooltip" -> kind + " \"" + label + "\" @" + num(x1) + "," + num(y1) + " " + hex(color)
                        + (Math.abs(scale - 1f) > 0.001f ? " x" + num(scale) : "") + (shadow ? " shadow" : "");
                case "fill" -> "fill " + box() + " " + hex(color);
                case "gradient" -> "gradient " + box() + " " + hex(color) + ".." + hex(color2);
                case "scissor" -> label.isEmpty() ? "scissor " + box() : "scissor " + label;
                default -> kind + " " + label + " [" + num(x1) + "," + num(y1) + "," + num(x2 - x1) + "," + num(y2 - y1) + "]";
            };
            return clipped ? s + " (clipped)" : s;
        }

        private String box() {
            return "[" + num(x1) + "," + num(y1) + "," + num(x2) + "," + num(y2) + "]";
        }
    }

    private final class_310 client;
    private final int width;
    private final int height;
    private final class_4587 matrices = new class_4587();
    private final List<HostOp> ops = new ArrayList<>();
    /** Scissor rectangles in screen pixels, each already cut to the one below it. */
    private final Deque<float[]> scissors = new ArrayDeque<>();

    /** A context for one frame of the client, sized to its window's scaled GUI size. */
    public class_332(class_310 client, int scaledWidth, int scaledHeight) {
        this.client = client;
        this.width = scaledWidth;
        this.height = scaledHeight;
    }

    /** A context with no client (tests, tools). */
    public class_332(int scaledWidth, int scaledHeight) {
        this(null, scaledWidth, scaledHeight);
    }

    // ---- size and transform ----

    /** getScaledWindowWidth. */
    public int method_51421() {
        return width;
    }

    /** getScaledWindowHeight. */
    public int method_51443() {
        return height;
    }

    /** getMatrices. */
    public class_4587 method_51448() {
        return matrices;
    }

    // ---- fills ----

    /** fill(x1, y1, x2, y2, argb). */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        if (x1 == x2 || y1 == y2) return;
        addBox("fill", "", x1, y1, x2, y2, color, 0);
    }

    /** fillGradient(x1, y1, x2, y2, colorTop, colorBottom). */
    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        addBox("gradient", "", x1, y1, x2, y2, colorStart, colorEnd);
    }

    // ---- scissor ----

    /** enableScissor(x1, y1, x2, y2): cut to the intersection with the scissor in force. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        float ax = matrices.hostX(x1, y1), ay = matrices.hostY(x1, y1);
        float bx = matrices.hostX(x2, y2), by = matrices.hostY(x2, y2);
        float[] r = {Math.min(ax, bx), Math.min(ay, by), Math.max(ax, bx), Math.max(ay, by)};
        float[] top = scissors.peek();
        if (top != null) {
            r[0] = Math.max(r[0], top[0]);
            r[1] = Math.max(r[1], top[1]);
            r[2] = Math.max(r[0], Math.min(r[2], top[2]));
            r[3] = Math.max(r[1], Math.min(r[3], top[3]));
        }
        scissors.push(r);
        ops.add(new HostOp("scissor", "", r[0], r[1], r[2], r[3], 0, 0, false, 1f, false));
    }

    /** disableScissor: back to the scissor below, or none. */
    public void method_44380() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
        float[] top = scissors.peek();
        if (top == null) ops.add(new HostOp("scissor", "off", 0, 0, 0, 0, 0, 0, false, 1f, false));
        else ops.add(new HostOp("scissor", "", top[0], top[1], top[2], top[3], 0, 0, false, 1f, false));
    }

    /** scissorContains(x, y): whether the point is inside the scissor in force (or there is none). */
    public boolean method_58135(int x, int y) {
        float[] top = scissors.peek();
        return top == null || (x >= top[0] && x < top[2] && y >= top[1] && y < top[3]);
    }

    // ---- text ----

    /** drawTextWithShadow(TextRenderer, String, x, y, color): returns the end x. */
    public int method_25303(class_327 tr, String text, int x, int y, int color) {
        return drawString(tr, text, null, x, y, color, true);
    }

    /** drawTextWithShadow(TextRenderer, Text, x, y, color). */
    public int method_27535(class_327 tr, class_2561 text, int x, int y, int color) {
        return drawString(tr, text.getString(), text.hostColor(), x, y, color, true);
    }

    /** drawText(TextRenderer, String, x, y, color, shadow). */
    public int method_51433(class_327 tr, String text, int x, int y, int color, boolean shadow) {
        return drawString(tr, text, null, x, y, color, shadow);
    }

    /** drawText(TextRenderer, Text, x, y, color, shadow). */
    public int method_51439(class_327 tr, class_2561 text, int x, int y, int color, boolean shadow) {
        return drawString(tr, text.getString(), text.hostColor(), x, y, color, shadow);
    }

    /** drawText(TextRenderer, OrderedText, x, y, color, shadow). */
    public int method_51430(class_327 tr, class_5481 text, int x, int y, int color, boolean shadow) {
        return drawString(tr, text.hostString(), text.hostColor(), x, y, color, shadow);
    }

    /** drawCenteredTextWithShadow(TextRenderer, String, centerX, y, color). */
    public void method_25300(class_327 tr, String text, int centerX, int y, int color) {
        drawString(tr, text, null, centerX - tr.method_1727(text) / 2, y, color, true);
    }

    /** drawCenteredTextWithShadow(TextRenderer, Text, centerX, y, color). */
    public void method_27534(class_327 tr, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        drawString(tr, s, text.hostColor(), centerX - tr.method_1727(s) / 2, y, color, true);
    }

    /** drawWrappedTextWithShadow(TextRenderer, StringVisitable, x, y, width, color). */
    public void method_65179(class_327 tr, class_5348 text, int x, int y, int width, int color) {
        drawWrapped(tr, text, x, y, width, color, true);
    }

    private void drawWrapped(class_327 tr, class_5348 text, int x, int y, int width, int color, boolean shadow) {
        Integer rgb = text instanceof class_2561 t ? t.hostColor() : null;
        for (String line : tr.hostWrap(text.getString(), width)) {
            drawString(tr, line, rgb, x, y, color, shadow);
            y += tr.field_2000;
        }
    }

    /** Draws a tooltip box the way the game places it: 12 px right of and above the point. */
    void hostTooltip(class_327 tr, String text, int x, int y) {
        List<String> lines = tr.hostWrap(text, Math.max(60, width / 2));
        int w = 0;
        for (String l : lines) w = Math.max(w, tr.method_1727(l));
        int h = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        int tx = x + 12;
        int ty = y - 12;
        if (tx + w > width) tx = Math.max(4, x - 16 - w);
        if (ty + h + 6 > height) ty = height - h - 6;
        if (ty < 4) ty = 4;
        addBox("fill", "", tx - 3, ty - 3, tx + w + 3, ty + h + 3, 0xF0100010, 0);
        for (String l : lines) {
            float sx = matrices.hostX(tx, ty), sy = matrices.hostY(tx, ty);
            ops.add(new HostOp("tooltip", stripCodes(l), sx, sy, sx + tr.method_1727(l), sy + 9,
                    colourAtStart(l, 0xFFFFFFFF), 0, true, 1f, false));
            ty += 10;
        }
    }

    private int drawString(class_327 tr, String text, Integer styleRgb, int x, int y, int color, boolean shadow) {
        // A null string returns x here; the game's drawText returns 0 for it.
        if (text == null) return x;
        // As the game does: a colour with (almost) no alpha is taken as opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (styleRgb != null) color = (color & 0xFF000000) | styleRgb;
        int w = tr.method_1727(text);
        String plain = stripCodes(text);
        if (!plain.isEmpty()) {
            float sx = matrices.hostX(x, y), sy = matrices.hostY(x, y);
            float sc = matrices.hostScaleX();
            float ex = matrices.hostX(x + w, y + tr.field_2000), ey = matrices.hostY(x + w, y + tr.field_2000);
            // Only the colour at the first glyph is recorded; the game colours each run of text by
            // the codes in force there.
            ops.add(new HostOp("text", plain, sx, sy, ex, ey, colourAtStart(text, color), 0, shadow, sc,
                    outside(sx, sy, ex, ey)));
        }
        return x + w + (shadow ? 1 : 0);
    }

    // ---- textures and items ----

    /**
     * drawTexture(Function<Identifier, RenderLayer>, Identifier, x, y, u, v, width, height,
     * regionWidth, regionHeight, textureWidth, textureHeight).
     */
    public void method_25302(Function<class_2960, class_1921> layers, class_2960 texture, int x, int y,
                             float u, float v, int w, int h, int regionW, int regionH, int texW, int texH) {
        if (layers != null) layers.apply(texture);
        addBox("texture", describeTexture(texture), x, y, x + w, y + h, 0xFFFFFFFF, 0);
    }

    /** drawTexture(Function, Identifier, x, y, u, v, width, height, textureWidth, textureHeight). */
    public void method_25290(Function<class_2960, class_1921> layers, class_2960 texture, int x, int y,
                             float u, float v, int w, int h, int texW, int texH) {
        method_25302(layers, texture, x, y, u, v, w, h, w, h, texW, texH);
    }

    /** drawGuiTexture(Function, Identifier sprite, x, y, width, height): a GUI atlas sprite. */
    public void method_52706(Function<class_2960, class_1921> layers, class_2960 sprite, int x, int y, int w, int h) {
        if (layers != null) layers.apply(sprite);
        addBox("sprite", sprite.toString(), x, y, x + w, y + h, 0xFFFFFFFF, 0);
    }

    /** drawItem(ItemStack, x, y): a 16x16 item icon. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        addBox("item", describeStack(stack), x, y, x + 16, y + 16, 0xFFFFFFFF, 0);
    }

    /** drawStackOverlay(TextRenderer, ItemStack, x, y): the count and the durability bar. */
    public void method_51431(class_327 tr, class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        int count = stack.method_7947();
        if (count != 1) {
            String s = String.valueOf(count);
            method_51433(tr, s, x + 19 - 2 - tr.method_1727(s), y + 6 + 3, 0xFFFFFFFF, true);
        }
        // The cooldown overlay, which the game draws over the slot here, is left out.
        if (stack.method_7963() && stack.method_7919() > 0 && stack.method_7936() > 0) {
            float left = Math.max(0f, (stack.method_7936() - stack.method_7919()) / (float) stack.method_7936());
            int step = Math.min(13, Math.round(13f * left));
            int rgb = java.awt.Color.HSBtoRGB(left / 3f, 1f, 1f) & 0xFFFFFF;
            method_25294(x + 2, y + 13, x + 2 + 13, y + 13 + 2, 0xFF000000);
            method_25294(x + 2, y + 13, x + 2 + step, y + 13 + 1, 0xFF000000 | rgb);
        }
    }

    /** A player head (face and hat layer) from a skin, drawn by PlayerSkinDrawer. */
    void hostHead(class_2960 skinTexture, int x, int y, int size) {
        addBox("head", describeTexture(skinTexture), x, y, x + size, y + size, 0xFFFFFFFF, 0);
    }

    // ---- host view ----

    /** Every recorded call, in drawing order, one line each. */
    public List<String> hostRecorded() {
        List<String> out = new ArrayList<>(ops.size());
        for (HostOp op : ops) out.add(op.toString());
        return out;
    }

    /** The text (and tooltip) lines that show: not hidden by the scissor. */
    public List<String> hostTextLines() {
        List<String> out = new ArrayList<>();
        for (HostOp op : ops) {
            if ((op.kind.equals("text") || op.kind.equals("tooltip")) && !op.clipped) out.add(op.toString());
        }
        return out;
    }

    // ---- helpers ----

    private void addBox(String kind, String label, float x1, float y1, float x2, float y2, int color, int color2) {
        float ax = matrices.hostX(x1, y1), ay = matrices.hostY(x1, y1);
        float bx = matrices.hostX(x2, y2), by = matrices.hostY(x2, y2);
        float l = Math.min(ax, bx), t = Math.min(ay, by), r = Math.max(ax, bx), b = Math.max(ay, by);
        ops.add(new HostOp(kind, label, l, t, r, b, color, color2, false, matrices.hostScaleX(), outside(l, t, r, b)));
    }

    private boolean outside(float x1, float y1, float x2, float y2) {
        float[] s = scissors.peek();
        if (s == null) return false;
        return x2 <= s[0] || x1 >= s[2] || y2 <= s[1] || y1 >= s[3];
    }

    private String describeTexture(class_2960 id) {
        if (id == null) return "null";
        boolean known = client != null && client.method_1531().hostHas(id) || class_1060.hostResourceExists(id);
        // Vanilla's own assets are not on the class path of the stand-in; only other namespaces are checked.
        if (!known && !id.method_12836().equals("minecraft")) return id + " (missing)";
        return id.toString();
    }

    private static String describeStack(class_1799 stack) {
        int count = stack.method_7947();
        return stack.method_7909() + (count != 1 ? " x" + count : "");
    }

    static String stripCodes(String s) {
        if (s.indexOf('\u00a7') < 0) return s;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\u00a7' && i + 1 < s.length()) {
                i++;
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** The colour of the first character drawn, after any formatting codes before it. */
    static int colourAtStart(String s, int base) {
        int c = base;
        for (int i = 0; i + 1 < s.length() && s.charAt(i) == '\u00a7'; i += 2) {
            char f = Character.toLowerCase(s.charAt(i + 1));
            int idx = Character.digit(f, 16);
            if (idx >= 0) c = (base & 0xFF000000) | CODE_COLORS[idx];
            else if (f == 'r') c = base;
        }
        return c;
    }

    static String hex(int argb) {
        return String.format(Locale.ROOT, "#%08X", argb);
    }

    static String num(float v) {
        if (Math.abs(v - Math.round(v)) < 0.005f) return Integer.toString(Math.round(v));
        return String.format(Locale.ROOT, "%.1f", v);
    }
}
