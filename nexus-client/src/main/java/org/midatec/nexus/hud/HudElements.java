package org.midatec.nexus.hud;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_1074;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1702;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3966;
import net.minecraft.class_4081;
import net.minecraft.class_4587;
import net.minecraft.class_640;

import org.midatec.nexus.NexusClient;
import org.midatec.nexus.config.NexusConfig;

/**
 * The HUD element registry - the single source of truth for what can be drawn on screen.
 * <p>Each {@link Element} knows its own size and toggle; the real HUD and the preview both go
 * through the SAME {@code draw()}, so what you position is exactly what renders in game.
 * Positions are stored as a normalized anchor (0..1 across the free space) so a layout survives
 * resolution changes.</p>
 */
public final class HudElements {

   /** Default padding around an element's content. */
   public static final int PAD = 3;
   /**
    * A text row is 9 units tall (LINE - 1) plus one unit of gap between stacked rows.
    */
   private static final int LINE = 10;
   /**
    * ARGB with alpha 0x66, so the box only darkens what is behind it.
    */
   private static final int BOX = 0x66101018;

   /**
    * Speed-sampling state shared by every call to speedBps(); it lives outside any element
    * instance.
    */
   private static double lastX, lastZ, bps;
   private static long lastSpeedNanos;

   // Frame counter for per-render memoization: an element's content is computed at most once per
   // render, even though several metric methods (w/h/visible/drawContent) all ask for it. The
   // first call computes and caches, the rest reuse. Bumped once at the top of renderAll().
   // `Element.content()` is the accessor.
   private static int frame = 0;
   /** Bump the per-render content cache. Called once per frame (before any element is measured). */
   public static void beginFrame() { frame++; }

   private HudElements() {}

   /** How an element tints its text (resolved against the chosen per-element colour in {@link Element#draw}). */
   public enum ColorMode {
      /** Fixed self-colour; the per-element colour choice overrides it. */
      OWN,
      /** A status accent: green=good, amber=warn, red=bad; the chosen colour overrides it. */
      STATUS,
      /** A passthrough readout (scoreboard lines); the chosen colour overrides it. */
      SERVER,
      /** Fully self-tinted (logo, keystrokes, etc.); the per-element colour does not apply. */
      NONE,
   }

   /**
    * One renderable HUD widget. Metrics are in unscaled units; the text scale and padding are
    * applied in {@link #w}/{@link #h}. Composites use {@link #drawContent} directly instead of the
    * streamlined {@link TextElement}.
    */
   public abstract static class Element {
      public final String id, label, desc, category;
      /** Default anchor (0..1 across free space) used until the user drags it. */
      public final float defX, defY;

      Element(String id, String label, String desc, String category, float defX, float defY) {
         this.id = id; this.label = label; this.desc = desc; this.category = category;
         this.defX = defX; this.defY = defY;
      }

      public abstract boolean enabled();
      public abstract void setEnabled(boolean v);

      /** Content width in UNITS (unscaled px). Excludes padding. */
      public abstract int cw(class_310 mc, boolean preview);
      /** Content height in UNITS. Excludes padding. */
      public abstract int ch(class_310 mc, boolean preview);
      /** Padding ring around the content, in UNITS. The box is cw+2p x ch+2p. */
      public int padding() { return PAD; }
      /** Whether this element draws the faint box behind it. */
      public boolean boxed() { return true; }
      /** False hides the element entirely (e.g. a container with nothing in it). Default always true. */
      public boolean visible(class_310 mc, boolean preview) { return true; }

      /** How this element tints itself; see {@link ColorMode}. Default {@link ColorMode#OWN}. */
      public ColorMode colorMode() { return ColorMode.OWN; }

      /** Text-size percent (100 = normal), clamped to a sane range so no value blows up. */
      public float textScale() { return Math.max(0.5f, Math.min(2.0f, NexusConfig.get().styleOf(id).text / 100f)); }
      /** Default anchor X (0..1). Virtual so right-edge widgets can sit along the right HUD edge. */
      public float defaultX() { return defX; }
      /** Default anchor Y (0..1) used until the user drags it. */
      public float defaultY() { return defY; }

      /**
       * Only the content is scaled; padding is added unscaled. Example: cw 50 at text scale 1.5
       * with PAD 3 gives 75 + 6 = 81.
       */
      public final int w(class_310 mc, boolean preview) { return Math.round(cw(mc, preview) * textScale()) + padding() * 2; }
      public final int h(class_310 mc, boolean preview) { return Math.round(ch(mc, preview) * textScale()) + padding() * 2; }

      /** Draws the box (if any) then the content at the text-scaled origin (padding, padding). */
      public final void draw(class_332 ctx, class_310 mc, boolean preview) {
         // Checked before the box, so an invisible element draws nothing, not even its background.
         if (!visible(mc, preview)) return;                             // empty container: hide the box too
         NexusConfig cfg = NexusConfig.get();
         // "All HUD boxes" gates every background, so turning it off makes the HUD entirely text
         // with no boxes anywhere.
         if (cfg.hudBoxes && boxed()) ctx.method_25294(0, 0, w(mc, preview), h(mc, preview), BOX);
         // Expose this element's chosen text colour to the (shared) drawContent so its draw* calls
         // pick it up via color(), and reset after so it can never leak into the next element.
         int prev = colorOverride;
         // 0 means "no override" to color(). NONE elements therefore always keep their own literal
         // colours.
         colorOverride = colorMode() == ColorMode.NONE ? 0 : cfg.styleOf(id).color;
         int p = padding();
         // The translate by padding comes before the scale, so padding stays unscaled and matches
         // w()/h().
         push(ctx, p, p, textScale());
         // The finally restores the matrix stack and the colour even if drawContent throws.
         try { drawContent(ctx, mc, preview); }
         finally { pop(ctx); colorOverride = prev; }
      }

      /** Draws the content with its top-left at (0,0); the push/scale/box are handled by draw(). */
      public abstract void drawContent(class_332 ctx, class_310 mc, boolean preview);

      /** Lazily-computed, cached line(s)/model the element displays this frame (null = hidden). */
      private int contentFrame = -1;
      private boolean contentPreview;
      private Object content;

      /** Override to compute the displayed content once per frame. Null = hidden / no input yet. */
      protected Object computeContent(class_310 mc, boolean preview) { return null; }

      /**
       * This frame's cached content. Subclasses cast: {@code (String)} / {@code (String[])} /
       * {@code (List<String[]>)} / {@code (List<class_1799>)}. {@code w/h/visible/drawContent} may
       * all call it; the inner {@link #computeContent} runs once per render frame.
       */
      protected final Object content(class_310 mc, boolean preview) {
         // Content is recomputed only when the frame counter changes or the preview flag flips. A
         // caller that never calls beginFrame keeps getting the first result for the same flag.
         if (contentFrame != frame || contentPreview != preview) {
            content = computeContent(mc, preview);
            contentFrame = frame;
            contentPreview = preview;
         }
         return content;
      }
   }

   /**
    * A streamlined text module: name, a line builder, and a representative sample for layout.
    * Covers the common case so adding a feature is a line, not a class (full composites like
    * keystrokes/inventory extend {@link Element} directly).
    */
   private static final class TextElement extends Element {
      private final Function<class_310, String> line;
      private final String sample;
      private final Supplier<Boolean> get;
      private final Consumer<Boolean> set;
      private final boolean status;
      private final Function<class_310, Integer> tint;

      TextElement(String id, String label, String desc, String category, float defX, float defY,
                  Supplier<Boolean> get, Consumer<Boolean> set,
                  Function<class_310, String> line, String sample) {
         // A status readout is inferred when the sample carries a § code. Plain samples tint as
         // OWN.
         this(id, label, desc, category, defX, defY, get, set, line, sample, sample != null && sample.indexOf('§') >= 0);
      }

      /** Variant with a per-frame colour (an ARGB, e.g. server ping) that overrides the plain white. */
      TextElement(String id, String label, String desc, String category, float defX, float defY,
                  Supplier<Boolean> get, Consumer<Boolean> set,
                  Function<class_310, String> line, String sample,
                  Function<class_310, Integer> tint) {
         this(id, label, desc, category, defX, defY, get, set, line, sample,
            sample != null && sample.indexOf('§') >= 0, tint);
      }

      /** Explicit status flag: the element declares whether it is a status readout instead of inferring it from the sample. */
      TextElement(String id, String label, String desc, String category, float defX, float defY,
                  Supplier<Boolean> get, Consumer<Boolean> set,
                  Function<class_310, String> line, String sample, boolean status) {
         this(id, label, desc, category, defX, defY, get, set, line, sample, status, null);
      }

      /** Full form: explicit status flag plus an optional per-frame colour that overrides the plain white. */
      TextElement(String id, String label, String desc, String category, float defX, float defY,
                  Supplier<Boolean> get, Consumer<Boolean> set,
                  Function<class_310, String> line, String sample, boolean status,
                  Function<class_310, Integer> tint) {
         super(id, label, desc, category, defX, defY);
         this.tint = tint;
         this.get = get; this.set = set; this.line = line; this.sample = sample; this.status = status;
      }

      @Override protected Object computeContent(class_310 mc, boolean preview) {
         String s = null;
         // A throwing line builder is treated like a null line: hidden in game, the sample in the
         // preview.
         try { s = line.apply(mc); } catch (Exception ignored) {}
         return s != null ? s : (preview ? sample : null);
      }
      private String text(class_310 mc, boolean preview) { return (String) content(mc, preview); }
      @Override public boolean enabled() { return get.get(); }
      @Override public void setEnabled(boolean v) { set.accept(v); }
      /**
       * The sample's width stands in when the line is null, so cw never measures a null string.
       */
      @Override public int cw(class_310 mc, boolean preview) { String s = text(mc, preview); return mc.field_1772.method_1727(s != null ? s : sample); }
      /**
       * Always one row, so every text module has the same height whatever its content.
       */
      @Override public int ch(class_310 mc, boolean preview) { return LINE - 1; }
      @Override public boolean visible(class_310 mc, boolean preview) { return text(mc, preview) != null; }
      // §-coded / status readouts light up by state, not by hue.
      @Override public ColorMode colorMode() { return status ? ColorMode.STATUS : ColorMode.OWN; }
      @Override public void drawContent(class_332 ctx, class_310 mc, boolean preview) {
         String s = text(mc, preview);
         if (s == null) return; // hidden (e.g. server IP in singleplayer)
         int base = 0xFFFFFFFF;                      // plain white unless a per-frame tint is given
         // A throwing or null tint falls back to white. color() then lets the user's chosen colour
         // override either.
         if (tint != null) { try { Integer t = tint.apply(mc); if (t != null) base = t; } catch (Exception ignored) {} }
         ctx.method_25303(mc.field_1772, s, 0, 0, color(base));
      }
   }

   // ---- layout serialization helpers the editor uses ----

   /** Returns the normalized {@code [anchorX, anchorY, scale]} for an element, seeding it if absent. */
   public static float[] layoutOf(Element e) {
      // The stored array itself is returned, so writes to it by the editor go straight into the
      // config.
      float[] l = NexusConfig.get().hudLayout.computeIfAbsent(e.id, k -> new float[] { e.defaultX(), e.defaultY(), 1f });
      // Entries with fewer than three values are padded with the defaults and a scale of 1.
      // Example: [0.2, 0.8] becomes [0.2, 0.8, 1].
      if (l.length < 3) {
         float[] fixed = new float[] { e.defaultX(), e.defaultY(), 1f };
         System.arraycopy(l, 0, fixed, 0, l.length);
         NexusConfig.get().hudLayout.put(e.id, fixed);
         return fixed;
      }
      return l;
   }

   /** The element's own text-scale percent as a factor. */
   public static float textScale(Element e) { return e.textScale(); }

   /** The GLOBAL HUD scale factor (percent / 100, clamped to 0.5..2.5). */
   public static float globalScale() {
      // Example: hudScale 300 clamps to 2.5 and 25 clamps to 0.5.
      return Math.max(0.5f, Math.min(2.5f, NexusConfig.get().hudScale / 100f));
   }

   /** Total effective scale = the per-element factor ([2]) times the global HUD scale. */
   public static float sizeOf(Element e) { return layoutOf(e)[2] * globalScale(); }

   /** The element's on-screen position: its anchor times the free space it may travel within. */
   public static float xOf(Element e, class_310 mc, int sw, boolean preview) {
      float[] l = layoutOf(e);
      // Anchor 0 touches the left edge and 1 the right. Example: sw 854, width 81 at size 1 leaves
      // 773, so anchor 0.5 puts x at 386.5. The max(0) keeps an oversize element at 0.
      return l[0] * Math.max(0f, sw - e.w(mc, preview) * sizeOf(e));
   }

   public static float yOf(Element e, class_310 mc, int sh, boolean preview) {
      float[] l = layoutOf(e);
      return l[1] * Math.max(0f, sh - e.h(mc, preview) * sizeOf(e));
   }

   // ---- colour override + drawing/scale helpers shared by both paths ----

   /** Per-element text colour override (0 = none). Set around each {@link Element#drawContent} call. */
   private static int colorOverride = 0;

   /**
    * The colour for a text draw: the element's chosen colour when one is set for this draw,
    * otherwise the element's own fixed/default colour. Widgets call this in place of a literal
    * colour.
    */
   public static int color(int fallback) {
      // A chosen colour of exactly 0 is treated as no choice at all.
      return colorOverride == 0 ? fallback : colorOverride;
   }

   /** Pushes a drag-scale + offset transform for one HUD element (pair with {@link #pop}). */
   public static void push(class_332 ctx, float x, float y, float s) {
      class_4587 m = ctx.method_51448();
      // Every push must be matched by pop(); an unmatched push leaks the transform into everything
      // drawn later.
      m.method_22903();
      m.method_46416(x, y, 0f);
      m.method_22905(s, s, 1f);
   }

   public static void pop(class_332 ctx) { ctx.method_51448().method_22909(); }

   /**
    * THE real HUD renderer: draws every enabled element at its stored (anchor, scale) - exactly
    * what the editor previews, so a position set in the editor IS where it renders. Call once per
    * frame.
    */
   public static void renderAll(class_332 ctx, class_310 mc) {
      // This must run before the first w()/h() below, or those read last frame's cached content.
      beginFrame(); // invalidate the per-render content cache
      int sw = mc.method_22683().method_4486(), sh = mc.method_22683().method_4502();
      float g = globalScale(); // the global HUD scale also shrinks positioned widgets
      // Catalogue order is draw order, so later elements paint over earlier ones.
      for (int i = 0; i < ALL.size(); i++) {
         Element e = ALL.get(i);
         if (!e.enabled()) continue;
         // This repeats the xOf/yOf/sizeOf maths; a change to either must be made to both.
         float[] l = layoutOf(e); float s = l[2] * g;
         float x = l[0] * Math.max(0f, sw - e.w(mc, false) * s);
         float y = l[1] * Math.max(0f, sh - e.h(mc, false) * s);
         push(ctx, x, y, s);
         // draw() may return early when the element is invisible; the push/pop around it stays
         // paired either way.
         e.draw(ctx, mc, false);
         pop(ctx);
      }
   }

   // ---- the catalog ----

   public static final List<Element> ALL = build();

   /** Looks up an element by id. */
   public static Element byId(String id) {
      // Linear search; returns null for an unknown id.
      for (Element e : ALL) if (e.id.equals(id)) return e;
      return null;
   }

   private static NexusConfig cfg() { return NexusConfig.get(); }

   /**
    * The local player's ping from the connection's player list, or null when there is no live
    * entry. Lives at class level because both the ping line and the server-info panel show it.
    */
   static Integer latencyMs(class_310 mc) {
      if (mc.method_1562() == null || mc.field_1724 == null) return null;
      class_640 entry = mc.method_1562().method_2871(mc.field_1724.method_5667());
      if (entry == null) return null;
      int ms = entry.method_2959();
      // A latency of 0 or less is treated as no reading, so the ping line hides instead of showing
      // "0ms".
      return ms > 0 ? ms : null;
   }

   /** The § colour code for a latency. */
   static String pingColor(int ms) { return ms < 80 ? "§a" : (ms < 160 ? "§e" : "§c"); }

   /** The ARGB tint for a latency on a HUD line, green when there is no live entry. The ARGB
    * twin of {@link #pingColor}. */
   static int pingArgb(Integer ms) {
      // With no reading, the colour is green, the same as a good ping.
      if (ms == null) return 0xFF55FF55;
      return ms < 80 ? 0xFF55FF55 : ms < 160 ? 0xFFFFFF55 : 0xFFFF5555;
   }

   private static List<Element> build() {
      // Elements are added here in draw and catalogue order.
      List<Element> l = new ArrayList<>();

      // --- visuals ---
      l.add(new Element("watermark", "Watermark", "The NEXUS wordmark on your screen.", "HUD", 0.004f, 0.004f) {
         @Override public boolean enabled() { return cfg().watermark; }
         @Override public void setEnabled(boolean v) { cfg().watermark = v; }
         // Measured with the bold code included, since bold widens the glyphs, so the box fits
         // what is drawn.
         @Override public int cw(class_310 mc, boolean preview) { return mc.field_1772.method_1727("§lNEXUS"); }
         @Override public int ch(class_310 mc, boolean preview) { return LINE - 1; }
         @Override public int padding() { return 1; }
         @Override public boolean boxed() { return false; }
         @Override public void drawContent(class_332 ctx, class_310 mc, boolean preview) {
            // The chosen per-element colour, if set, replaces the accent and its rainbow.
            ctx.method_25303(mc.field_1772, "§lNEXUS", 0, 0, color(Chroma.accent()));
         }
      });

      // The brand mark painted as a gradient-filled logo. An Element subclass (not the streamlined
      // TextElement) because it paints raw pixels rather than one coloured string. Default in the
      // bottom-right corner.
      l.add(new LogoWatermarkElement());

      l.add(new TextElement("fps", "FPS", "Frames per second.", "HUD", 0.004f, 0.055f,
         () -> cfg().fps, v -> cfg().fps = v,
         mc -> mc.method_47599() + " FPS", "240 FPS"));

      l.add(new TextElement("cps", "CPS", "Left / right clicks per second.", "COMBAT", 0.004f, 0.105f,
         () -> cfg().cps, v -> cfg().cps = v,
         mc -> ClickTracker.left() + " CPS §7|§r " + ClickTracker.right() + " R", "8 CPS §7|§r 3 R"));

      l.add(new TextElement("ping", "Ping", "Your latency to the server.", "HUD", 0.004f, 0.155f,
         () -> cfg().ping, v -> cfg().ping = v,
         mc -> { Integer ms = latencyMs(mc); return ms == null ? null : ms + "ms"; }, "42ms",
         // Tint by the same thresholds as pingColor (<80 green, <160 amber, else red), so a bad
         // link reads at a glance.
         mc -> pingArgb(latencyMs(mc))));

      l.add(new TextElement("coordinates", "Coordinates", "XYZ position + facing.", "WORLD", 0.004f, 0.205f,
         () -> cfg().coordinates, v -> cfg().coordinates = v,
         mc -> { if (mc.field_1724 == null) return null; class_2338 p = mc.field_1724.method_24515();
            String facing = mc.field_1724.method_5735().method_10151().toUpperCase();
            return "XYZ " + p.method_10263() + " " + p.method_10264() + " " + p.method_10260() + "  " + facing; }, "XYZ 128 64 -212  NORTH"));

      l.add(new TextElement("direction", "Direction", "Compass facing + yaw.", "WORLD", 0.004f, 0.255f,
         () -> cfg().direction, v -> cfg().direction = v,
         mc -> { if (mc.field_1724 == null) return null; String facing = mc.field_1724.method_5735().method_10151().toUpperCase();
            int yaw = Math.round(class_3532.method_15393(mc.field_1724.method_36454()));
            return facing + " (" + yaw + "°)"; }, "NORTH (-4°)"));

      l.add(new TextElement("dayTime", "Day / Time", "In-game day counter and clock.", "WORLD", 0.004f, 0.305f,
         () -> cfg().dayTime, v -> cfg().dayTime = v,
         mc -> { if (mc.field_1687 == null) return null; long day = mc.field_1687.method_8532() / 24000L; int t = (int) (mc.field_1687.method_8532() % 24000L);
            // Tick 0 shows as 06:00. Example: t = 3500 gives hh = 9 and mm = 30.
            int hh = (int) ((t / 1000.0 + 6) % 24), mm = (int) ((t % 1000) / 1000.0 * 60);
            return String.format("Day %d · %02d:%02d", day, hh, mm); }, "Day 12 · 09:30"));

      l.add(new TextElement("sessionTime", "Session Timer", "How long you've been playing.", "HUD", 0.004f, 0.355f,
         () -> cfg().sessionTime, v -> cfg().sessionTime = v,
         mc -> { long secs = (System.currentTimeMillis() - NexusClient.SESSION_START) / 1000L;
            return String.format("Session %d:%02d", secs / 60, secs % 60); }, "Session 42:07"));

      // The speed text goes through speedBps(), which samples at most about 20 times a second.
      l.add(new TextElement("speed", "Speed", "Horizontal blocks per second.", "PLAYER", 0.004f, 0.405f,
         () -> cfg().speed, v -> cfg().speed = v,
         mc -> mc.field_1724 == null ? null : String.format("%.1f bps", speedBps(mc)), "5.6 bps"));

      l.add(new TextElement("xp", "XP Level", "Your experience level.", "PLAYER", 0.004f, 0.455f,
         () -> cfg().xp, v -> cfg().xp = v,
         mc -> mc.field_1724 == null ? null : "Lvl " + mc.field_1724.field_7520, "Lvl 30"));

      // 1048576 bytes is 1 MiB. "max" is the JVM's maximum heap, not what is currently allocated.
      l.add(new TextElement("memory", "Memory", "Used / allocated RAM.", "HUD", 0.004f, 0.505f,
         () -> cfg().memory, v -> cfg().memory = v,
         mc -> { Runtime rt = Runtime.getRuntime(); long used = (rt.totalMemory() - rt.freeMemory()) / 1048576L,
            max = rt.maxMemory() / 1048576L; return used + " / " + max + " MB"; }, "1843 / 4096 MB"));

      l.add(new TextElement("realClock", "Real Clock", "Your local wall-clock time.", "HUD", 0.004f, 0.555f,
         () -> cfg().realClock, v -> cfg().realClock = v,
         mc -> LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")), "21:34:07"));

      l.add(new TextElement("serverIp", "Server IP", "The address you're connected to.", "HUD", 0.004f, 0.605f,
         () -> cfg().serverIp, v -> cfg().serverIp = v,
         mc -> mc.method_1558() == null ? null : mc.method_1558().field_3761, "play.example.net"));

      l.add(new TextElement("biome", "Biome", "The biome you're standing in.", "WORLD", 0.004f, 0.655f,
         () -> cfg().biome, v -> cfg().biome = v,
         mc -> { if (mc.field_1687 == null || mc.field_1724 == null) return null;
            String biome = mc.field_1687.method_23753(mc.field_1724.method_24515()).method_40230().map(k -> k.method_29177().method_12832().replace('_', ' ')).orElse("unknown");
            // Only the first letter is capitalised, so "cherry_grove" shows as "Cherry grove".
            return biome.substring(0, 1).toUpperCase() + biome.substring(1); }, "Cherry grove"));

      // Thunder is tested before rain, so a thunderstorm always reads "Thunder".
      l.add(new TextElement("weather", "Weather", "Clear, rain or thunder.", "WORLD", 0.004f, 0.705f,
         () -> cfg().weather, v -> cfg().weather = v,
         mc -> mc.field_1687 == null ? null : mc.field_1687.method_8546() ? "Thunder" : mc.field_1687.method_8419() ? "Rain" : "Clear",
         "Clear", mc -> mc.field_1687 == null ? 0xFFFFFFFF : mc.field_1687.method_8546() ? 0xFFFFFF55
            : mc.field_1687.method_8419() ? 0xFF5555FF : 0xFFFFFFFF));

      // This element's toggle writes toggleSprint itself, so hiding the readout also turns the
      // feature off.
      l.add(new TextElement("sprintState", "Sprint State", "Shows when ToggleSprint is holding sprint.", "PLAYER", 0.004f, 0.755f,
         () -> cfg().toggleSprint, v -> cfg().toggleSprint = v,
         mc -> mc.field_1724 != null && mc.field_1724.method_5624() ? "Sprinting §8(Toggled)" : null, "Sprinting §8(Toggled)",
         mc -> 0xFFAAAAAA)); // fixed grey

      // The PvP food stat: hunger bar plus the hidden saturation value.
      l.add(new TextElement("saturation", "Saturation", "Hunger + hidden saturation, the PvP food stat.", "PLAYER", 0.004f, 0.805f,
         () -> cfg().saturation, v -> cfg().saturation = v,
         mc -> { if (mc.field_1724 == null) return null; class_1702 h = mc.field_1724.method_7344();
            // Hunger is a whole number and saturation has one decimal, matching the sample.
            return String.format("Food %d §7·§r Sat %.1f", h.method_7586(), h.method_7589()); }, "Food 18 §7·§r Sat 4.5"));

      // --- these appear/disappear on their own; the settings toggle just hides them ---
      // Reach readout: the distance of the last hit that landed, shown for 2.5 s after it.
      l.add(new TextElement("reachDisplay", "Reach Display",
            "How far your last hit landed from.", "COMBAT", 0.500f, 0.620f,
         () -> cfg().reachDisplay, v -> cfg().reachDisplay = v,
         mc -> (Trackers.lastReach < 0 || System.currentTimeMillis() - Trackers.lastReachAt > 2500) ? null
               : String.format("%.2f blocks", Trackers.lastReach), "2.87 blocks"));

      // How many of the held item you carry in total across the inventory. Blank with an empty hand.
      l.add(new TextElement("itemCounter", "Item Counter",
            "How many of the held item you carry in total.", "HUD", 0.500f, 0.750f,
         () -> cfg().itemCounter, v -> cfg().itemCounter = v,
         mc -> { if (mc.field_1724 == null) return null; class_1799 main = mc.field_1724.method_6047(); if (main.method_7960()) return null;
            // Every slot the inventory reports is counted, and stacks are matched on their item
            // only.
            int n = 0; class_1661 inv = mc.field_1724.method_31548();
            for (int i = 0; i < inv.method_5439(); i++) { class_1799 s = inv.method_5438(i); if (!s.method_7960() && s.method_7909() == main.method_7909()) n += s.method_7947(); }
            // The count includes the held stack itself.
            return main.method_7964().getString() + " §7x§r " + n; }, "Cobblestone §7x§r 231"));

      // Totems of Undying counted across the whole inventory: green while you have any, red at zero.
      l.add(new TextElement("totemCounter", "Totem",
            "Totems of Undying left on you.", "COMBAT", 0.550f, 0.830f,
         () -> cfg().totemCounter, v -> cfg().totemCounter = v,
         mc -> { if (mc.field_1724 == null) return null; int n = 0; class_1661 inv = mc.field_1724.method_31548();
            for (int i = 0; i < inv.method_5439(); i++) { class_1799 s = inv.method_5438(i); if (!s.method_7960() && s.method_7909() == class_1802.field_8288) n += s.method_7947(); }
            // Red at zero and green otherwise. "Totem" is singular only when n is 1.
            return (n == 0 ? "§c" : "§a") + n + "§r Totem" + (n == 1 ? "" : "s"); }, "§a2§r Totems"));

      // The last death position, blank when none is known.
      l.add(new TextElement("deathInfo", "Death Info",
            "Where you last died, so you can run back.", "PLAYER", 0.004f, 0.855f,
         () -> cfg().deathInfo, v -> cfg().deathInfo = v,
         mc -> Trackers.deathPos == null ? null : "§cDeath§r " + Trackers.deathPos, "§cDeath§r 120 64 -300"));

      // A key-driven stopwatch; the elapsed time and running state come from Trackers.
      l.add(new TextElement("stopwatch", "Stopwatch",
            "A timer on a key: press to start/stop, Shift-press to reset (bind it in Controls).", "HUD", 0.500f, 0.900f,
         () -> cfg().stopwatch, v -> cfg().stopwatch = v,
         mc -> { long ms = Trackers.stopwatchMs(); if (ms == 0 && !Trackers.swRunning) return "§70:00.0";
            // A reset stopwatch shows a grey "0:00.0", so this line is never null. ms/100 gives
            // tenths; 83400 ms shows as 1:23.4.
            long t = ms / 100; return String.format(Trackers.swRunning ? "%d:%02d.%d" : "§7%d:%02d.%d", t / 600, (t / 10) % 60, t % 10); }, "1:23.4",
         true)); // colours itself: white while running, grey once stopped

      // The server's estimated TPS. Blank until there is an estimate. Green at 18+, amber at 14+,
      // red below.
      l.add(new TextElement("tps", "TPS",
            "The server's tick speed, estimated from time-sync packets.", "HUD", 0.004f, 0.905f,
         () -> cfg().tps, v -> cfg().tps = v,
         mc -> { if (Trackers.tps < 0) return null; String col = Trackers.tps >= 18 ? "§a" : Trackers.tps >= 14 ? "§e" : "§c"; return "TPS " + col + String.format("%.1f", Trackers.tps); },
         "TPS §a20.0"));

      // Flight readout, shown only while gliding.
      l.add(new ElytraElement());

      // Composites (a variable stack, layered indicators) own their layout, so they extend Element
      // directly rather than the streamlined TextElement.
      l.add(new ItemDespawnElement()); // dropped items near you + time until they despawn
      // Elements added later draw over the ones above them.
      l.add(new KeystrokesElement());
      l.add(new PotionsElement());
      l.add(new ArmorElement());      // worn armor + held item w/ durability
      l.add(new InventoryElement());  // the main 3x9 grid, free slots and total arrows
      l.add(new TargetElement());     // the entity you look at: name + health bar
      l.add(new ServerInfoElement()); // players online + ping + our Discord
      // The server sidebar redrawn as a HUD module.
      l.add(new ScoreboardElement());

      return l;
   }

   /**
    * The Nexus Scoreboard as a first-class HUD module: the server sidebar redrawn by
    * {@link NexusScoreboard}. As a normal {@link Element} it gets X/Y/scale for free and can be
    * dragged in the HUD editor. Its content is the live {@link NexusScoreboard.Board}; its cw/ch
    * delegate to the painter so the box always fits exactly what gets drawn.
    */
   private static final class ScoreboardElement extends Element {
      ScoreboardElement() {
         super("nexusScoreboard", "Nexus Scoreboard",
            "The server sidebar redrawn in the Nexus style. Set its opacity, size, border and - since it is a real HUD module now - drag it anywhere in the HUD editor.",
            "HUD", 0.996f, 0.5f);
      }

      /** the default side follows the scoreboardLeft setting */
      @Override public float defaultX() { return cfg().scoreboardLeft ? 0.004f : 0.996f; }
      @Override public boolean enabled() { return cfg().nexusScoreboard; }
      @Override public void setEnabled(boolean v) { cfg().nexusScoreboard = v; }
      // The overlay owns its own chrome and draws the server's own §colors - so the module's text
      // size, panel box and padding all defer to NexusScoreboard's own controls.
      @Override public float textScale() { return NexusScoreboard.scale(); }
      /**
       * No padding and no box, so the module's box is exactly the painted board.
       */
      @Override public int padding() { return 0; }
      @Override public boolean boxed() { return false; }
      @Override public ColorMode colorMode() { return ColorMode.SERVER; }

      /** the snapshot this frame (one parse, shared by visible/w/h/draw via the element cache) */
      private NexusScoreboard.Board board(class_310 mc, boolean preview) {
         return (NexusScoreboard.Board) content(mc, preview);
      }

      @Override protected Object computeContent(class_310 mc, boolean preview) {
         // The board is parsed once per frame; visible, cw, ch and drawContent share the cached
         // result.
         return NexusScoreboard.board(preview);
      }
      @Override public boolean visible(class_310 mc, boolean preview) { return board(mc, preview) != null; }
      @Override public int cw(class_310 mc, boolean p) {
         NexusScoreboard.Board b = board(mc, p);
         // The fallback size only matters for layout, since a null board makes the element
         // invisible.
         return b == null ? 60 : NexusScoreboard.width(mc.field_1772, b);
      }
      @Override public int ch(class_310 mc, boolean p) {
         NexusScoreboard.Board b = board(mc, p);
         return b == null ? 20 : NexusScoreboard.height(b);
      }
      @Override public void drawContent(class_332 ctx, class_310 mc, boolean preview) {
         NexusScoreboard.Board b = board(mc, preview);
         if (b == null) return;
         // Painted at exactly cw/ch, so the element's box and the painted board always agree.
         NexusScoreboard.paint(ctx, mc.field_1772, b,
            NexusScoreboard.width(mc.field_1772, b),
            NexusScoreboard.height(b));
      }
   }

   /**
    * The elytra flight HUD: speed, glide pitch, height and wing durability in one centred column.
    * Hidden until you are actually gliding.
    *
    * <p>Pitch is colour-coded: green near level ({@code |pitch| <= 5}), amber in the dive band
    * between -45 and -20, white otherwise.</p>
    */
   private static final class ElytraElement extends Element {
      /**
       * The height is fixed at four rows, so the box does not shrink when the wings row is blank.
       */
      private static final int ROWS = 4, CW = 68;

      ElytraElement() {
         super("elytraHud", "Elytra HUD",
            "Speed, glide pitch, height and wing durability while you fly. The pitch line is an INDICATOR: it shows the angle you are holding, it never steers for you. Green near level (the distance glide), amber in the dive band where you trade height for speed.",
            "PLAYER", 0.5f, 0.300f);
      }
      @Override public boolean enabled() { return cfg().elytraHud; }
      @Override public void setEnabled(boolean v) { cfg().elytraHud = v; }

      // Each row carries a Minecraft colour code (§), so the contrast lives in the string, not in
      // four separate color() states. The pitch row is the one that moves between
      // green/white/amber; the rest are fixed tints.
      @Override protected Object computeContent(class_310 mc, boolean preview) {
         boolean gliding = false;
         if (mc.field_1724 != null) gliding = mc.field_1724.method_6128();
         // Not gliding means null, which hides the element in game; the preview shows a sample.
         if (!gliding) return preview ? new String[] { "§b34.2 m/s", "Pitch §a-2°", "Y 192", "Wings §a86%" } : null;
         // The velocity length is per tick; 20 ticks per second gives blocks per second.
         double speed = mc.field_1724.method_18798().method_1033() * 20.0; // blocks/s from blocks/tick
         int y = (int) Math.round(mc.field_1724.method_23318());
         // Example: a raw pitch of 30 shows as -30, which falls in the amber band.
         float angle = -mc.field_1724.method_36455(); // display negated: looking up is +
         // |angle| <= 5 is green and -45..-20 is amber. Anything else, such as -10 or +30, is
         // white.
         String pitchCol = Math.abs(angle) <= 5 ? "§a" : angle <= -20 && angle >= -45 ? "§e" : "§f";
         String wings = "";
         // Only the item in armour slot 2 is read, and only if it takes damage.
         class_1799 chest = mc.field_1724.method_31548().method_7372(2); // chest slot = elytra
         if (!chest.method_7960() && chest.method_7963()) {
            // Example: max 432 with 300 damage leaves 132, which is 31% and shows green. max(1)
            // keeps the division off zero.
            int pct = Math.round(100f * (chest.method_7936() - chest.method_7919()) / Math.max(1, chest.method_7936()));
            wings = "Wings " + (pct > 30 ? "§a" : "§c") + pct + "%";
         }
         return new String[] {
            String.format("§b%.1f m/s", speed),
            "Pitch " + pitchCol + Math.round(angle) + "°",
            "Y " + y,
            wings,
         };
      }
      @Override public int cw(class_310 mc, boolean p) { return CW; }
      @Override public int ch(class_310 mc, boolean p) { return ROWS * LINE; }
      @Override public ColorMode colorMode() { return ColorMode.STATUS; }
      @Override public boolean visible(class_310 mc, boolean preview) { return content(mc, preview) != null; }
      @Override public void drawContent(class_332 ctx, class_310 mc, boolean preview) {
         String[] ls = (String[]) content(mc, preview);
         if (ls == null) return;
         int y = 0;
         for (String s : ls) {
            // An empty row is skipped but still advances y, so the rows keep their places.
            if (!s.isEmpty()) {
               int tw = mc.field_1772.method_1727(s);
               // Centred in CW; text wider than 68 starts at a negative x.
               ctx.method_25303(mc.field_1772, s, (CW - tw) / 2, y, color(0xFFFFFFFF));
            }
            y += LINE;
         }
      }
   }

   /**
    * Dropped items within 16 blocks with their despawn countdown. Nearby item entities are sorted
    * oldest first, so the top row is the next one to vanish.
    */
   private static final class ItemDespawnElement extends Element {
      ItemDespawnElement() {
         super("itemDespawn", "Item Despawn", "Nearby dropped items with time left before they vanish.", "WORLD", 0.996f, 0.450f);
      }
      @Override public boolean enabled() { return cfg().itemDespawn; }
      @Override public void setEnabled(boolean v) { cfg().itemDespawn = v; }
      @SuppressWarnings("unchecked") private List<String> rows(class_310 mc, boolean preview) { return (List<String>) content(mc, preview); }
      @Override protected Object computeContent(class_310 mc, boolean preview) {
         List<String> rows = new ArrayList<>();
         if (mc.field_1687 != null && mc.field_1724 != null) {
            List<class_1542> items = new ArrayList<>();
            for (class_1297 e : mc.field_1687.method_18112())
               if (e instanceof class_1542 ie && ie.method_5858(mc.field_1724) < 256) items.add(ie);
            // Higher age first, so the item closest to despawning is on top.
            items.sort((a, b) -> Integer.compare(b.method_6985(), a.method_6985())); // oldest first
            // At most five rows are listed.
            for (int i = 0; i < Math.min(5, items.size()); i++) {
               class_1542 ie = items.get(i);
               // 6000 ticks is the despawn age; dividing by 20 gives seconds. Example: age 5400
               // leaves 30 s, which is amber, since red starts below 30.
               int left = Math.max(0, (6000 - ie.method_6985()) / 20); // 5min despawn window, seconds
               String state = left < 30 ? "§c" : left < 60 ? "§e" : "§7";
               rows.add(ie.method_6983().method_7964().getString() + "  " + state
                  + String.format("%d:%02d", left / 60, left % 60));
            }
         }
         // an empty block might as well show what it does rather than a bare title
         if (rows.isEmpty() && preview) {
            rows.add("Oak Log  §74:32");
            rows.add("Diamond  §c0:21");
         }
         return rows;
      }
      /**
       * The width is at least 70 so the box does not jump as short rows come and go.
       */
      @Override public int cw(class_310 mc, boolean p) {
         int w = 70; List<String> rows = rows(mc, p);
         for (int i = 0; i < rows.size(); i++) w = Math.max(w, mc.field_1772.method_1727(rows.get(i))); return w;
      }
      /**
       * Height is at least one row, even when the list is empty.
       */
      @Override public int ch(class_310 mc, boolean p) { return Math.max(1, rows(mc, p).size()) * LINE; }
      @Override public ColorMode colorMode() { return ColorMode.STATUS; }
      @Override public boolean visible(class_310 mc, boolean preview) { return !rows(mc, preview).isEmpty(); }
      @Override public void drawContent(class_332 ctx, class_310 mc, boolean preview) {
         List<String> rows = rows(mc, preview);
         if (rows.isEmpty()) return;
         int w = cw(mc, preview), y = 0;
         for (String line : rows) {
            int tw = mc.field_1772.method_1727(line);
            // Right-aligned within the widest row, which suits the right-edge default.
            ctx.method_25303(mc.field_1772, line, w - tw, y, color(0xFFFFFFFF));
            y += LINE;
         }
      }
   }

   /** WASD + LMB/RMB shown as a cross, each lighting up while held. Composite - extends Element. */
   private static final class KeystrokesElement extends Element {
      private static final int SZ = 18, GAP = 2;
      KeystrokesElement() { super("keystrokes", "Keystrokes", "WASD + mouse buttons light up as you press them.", "COMBAT", 0.012f, 0.860f); }
      @Override public boolean enabled() { return cfg().keystrokes; }
      @Override public void setEnabled(boolean v) { cfg().keystrokes = v; }
      /**
       * 3 x 18 + 2 x 2 = 58 on both axes.
       */
      @Override public int cw(class_310 mc, boolean p) { return SZ * 3 + GAP * 2; }   // 58
      @Override public int ch(class_310 mc, boolean p) { return SZ * 3 + GAP * 2; }   // W row + ASD row + LMB/RMB row
      @Override public int padding() { return 0; }
      @Override public boolean boxed() { return false; }
      @Override public ColorMode colorMode() { return ColorMode.NONE; }
      @Override public void drawContent(class_332 ctx, class_310 mc, boolean p) {
         class_315 o = mc.field_1690;
         // (58 - 2) / 2 = 28, so L spans 0..28 and R spans 30..58 with the same 2-unit gap.
         int half = (SZ * 3 + GAP * 2 - GAP) / 2; // each of LMB/RMB spans half
         key(ctx, mc, SZ + GAP, 0, SZ, SZ, "W", o.field_1894.method_1434());
         key(ctx, mc, 0, SZ + GAP, SZ, SZ, "A", o.field_1913.method_1434());
         key(ctx, mc, SZ + GAP, SZ + GAP, SZ, SZ, "S", o.field_1881.method_1434());
         key(ctx, mc, (SZ + GAP) * 2, SZ + GAP, SZ, SZ, "D", o.field_1849.method_1434());
         key(ctx, mc, 0, (SZ + GAP) * 2, half, SZ, "L", o.field_1886.method_1434());
         key(ctx, mc, half + GAP, (SZ + GAP) * 2, half, SZ, "R", o.field_1904.method_1434());
      }
      private static void key(class_332 ctx, class_310 mc, int x, int y, int w, int h, String label, boolean pressed) {
         // A pressed key uses the accent at alpha 0xCC, following the rainbow while it is on.
         ctx.method_25294(x, y, x + w, y + h, pressed ? Chroma.accentAlpha(0xCC) : 0x80000000);
         int tw = mc.field_1772.method_1727(label);
         // (18 - 8) / 2 = 5 centres an 8-unit glyph vertically.
         ctx.method_25303(mc.field_1772, label, x + (w - tw) / 2, y + (h - 8) / 2, 0xFFFFFFFF);
      }
   }

   /**
    * Active potion effects with duration + amplifier. Positive effects render green, harmful ones
    * red; one line per effect. Composite.
    */
   private static final class PotionsElement extends Element {
      PotionsElement() {
         super("potionEffects", "Potion Effects", "Active effects with remaining time.", "PLAYER", 0.996f, 0.004f);
      }
      @Override public boolean enabled() { return cfg().potionEffects; }
      @Override public void setEnabled(boolean v) { cfg().potionEffects = v; }
      @SuppressWarnings("unchecked") private List<String[]> rows(class_310 mc, boolean preview) { return (List<String[]>) content(mc, preview); }
      @Override protected Object computeContent(class_310 mc, boolean preview) {
         List<String[]> rows = new ArrayList<>();
         if (mc.field_1724 != null) {
            for (class_1293 eff : mc.field_1724.method_6026()) {
               // The name goes through the translation lookup, so it follows the game language.
               String name = class_1074.method_4662(eff.method_5579().comp_349().method_5567());
               boolean good = eff.method_5579().comp_349().method_18792() == class_4081.field_18271;
               // Infinite effects show "∞"; all others show minutes:seconds.
               String time = eff.method_48559() ? "∞" : formatTicks(eff.method_5584());
               int amp = eff.method_5578();
               // An amplifier of 0 shows no number, and amplifier 1 shows "2". Second cell: "g" is
               // beneficial, "b" is anything else.
               rows.add(new String[]{ name + (amp > 0 ? " " + (amp + 1) : "") + "  §7" + time, good ? "g" : "b" });
            }
         }
         if (rows.isEmpty() && preview) {
            rows.add(new String[]{"Speed 2  §71:20", "g"});
            rows.add(new String[]{"Haste  §70:44", "g"});
         }
         return rows;
      }
      @Override public int cw(class_310 mc, boolean p) {
         int w = 60; List<String[]> rows = rows(mc, p);
         for (int i = 0; i < rows.size(); i++) w = Math.max(w, mc.field_1772.method_1727(rows.get(i)[0])); return w;
      }
      @Override public int ch(class_310 mc, boolean p) { return Math.max(1, rows(mc, p).size()) * LINE; }
      @Override public ColorMode colorMode() { return ColorMode.STATUS; }
      @Override public boolean visible(class_310 mc, boolean preview) { return !rows(mc, preview).isEmpty(); }
      @Override public void drawContent(class_332 ctx, class_310 mc, boolean preview) {
         List<String[]> rows = rows(mc, preview);
         if (rows.isEmpty()) return;
         int w = cw(mc, preview), y = 0;
         for (String[] row : rows) {
            // Green for "g" and red otherwise; a chosen element colour replaces both.
            int col = "g".equals(row[1]) ? 0xFF7CE38B : 0xFFE38B7C;
            int tw = mc.field_1772.method_1727(row[0]);
            ctx.method_25303(mc.field_1772, row[0], w - tw, y, color(col));
            y += LINE;
         }
      }
   }

   /** Armor (head→feet) + main hand, each with a durability readout that warns when low. Composite. */
   private static final class ArmorElement extends Element {
      private static final int SLOT = 20;   // horizontal pitch of one item
      ArmorElement() { super("armorStatus", "Armor Status", "Worn armor + held item with durability.", "COMBAT", 0.5f, 0.830f); }
      @Override public boolean enabled() { return cfg().armorStatus; }
      @Override public void setEnabled(boolean v) { cfg().armorStatus = v; }
      @SuppressWarnings("unchecked") private List<class_1799> items(class_310 mc, boolean preview) { return (List<class_1799>) content(mc, preview); }
      @Override protected Object computeContent(class_310 mc, boolean preview) {
         List<class_1799> items = new ArrayList<>();
         if (mc.field_1724 != null) {
            // Slots 3 down to 0; empty slots are skipped, so the remaining items close up to the
            // left.
            for (int i = 3; i >= 0; i--) { class_1799 s = mc.field_1724.method_31548().method_7372(i); if (!s.method_7960()) items.add(s); }
            class_1799 main = mc.field_1724.method_31548().method_7391();
            if (!main.method_7960()) items.add(main);
         }
         // empty (no world / no gear yet) - show sample gear in the preview so the box isn't bare
         if (items.isEmpty() && preview) {
            items.add(new class_1799(class_1802.field_8805));
            items.add(new class_1799(class_1802.field_8058));
            items.add(new class_1799(class_1802.field_8802));
         }
         return items;
      }
      /**
       * The width is at least one slot, so an empty list still has a box.
       */
      @Override public int cw(class_310 mc, boolean p) { return Math.max(1, items(mc, p).size()) * SLOT; }
      @Override public int ch(class_310 mc, boolean p) { return SLOT + LINE; }   // items + durability line
      @Override public int padding() { return 0; }
      @Override public boolean boxed() { return false; }
      @Override public ColorMode colorMode() { return ColorMode.STATUS; }
      @Override public boolean visible(class_310 mc, boolean preview) { return !items(mc, preview).isEmpty(); }
      @Override public void drawContent(class_332 ctx, class_310 mc, boolean preview) {
         List<class_1799> items = items(mc, preview);
         if (items.isEmpty()) return;
         int i = 0;
         for (class_1799 s : items) {
            int ix = i * SLOT, iy = LINE;
            ctx.method_51427(s, ix, iy);
            ctx.method_51431(mc.field_1772, s, ix, iy);
            // Only damaged items get a number; an undamaged tool shows none.
            if (s.method_7963() && s.method_7919() > 0) {
               int left = s.method_7936() - s.method_7919();
               String d = String.valueOf(left);
               int w = mc.field_1772.method_1727(d);
               // Red when less than a third remains. Example: 100 of 432 gives 300 < 432, so red.
               ctx.method_25303(mc.field_1772, d, ix + (SLOT - 4 - w) / 2, 0, color(left * 3 < s.method_7936() ? 0xFFE38B7C : 0xFFFFFFFF));
            }
            i++;
         }
      }
   }

   /**
    * The MAIN 3x9 inventory (hotbar excluded) on the render path, plus two quick-reads: free slots
    * and total arrows ("Free 22 · Arrows 32"). Armour, held item and durability are the Armor
    * Status module; effects are the Potion Effects module. Composite - extends Element.
    */
   private static final class InventoryElement extends Element {
      /**
       * Slots 9..35 make up the 27-cell grid; FIRST skips hotbar slots 0..8.
       */
      private static final int CELL = 18, COLS = 9, ROWS = 3, FIRST = 9, COUNT = ROWS * COLS;
      private static final class Snapshot { final class_1799[] stacks = new class_1799[COUNT]; int free; int arrows; }

      InventoryElement() {
         super("inventoryHud", "Inventory HUD",
            "Your 3x9 main inventory on the HUD, with free slots and total arrows. Armour, held item and durability are the Armor Status module; effects are the Potion Effects module.",
            "HUD", 0.996f, 0.720f);
      }
      @Override public boolean enabled() { return cfg().inventoryHud; }
      @Override public void setEnabled(boolean v) { cfg().inventoryHud = v; }

      @Override protected Object computeContent(class_310 mc, boolean preview) {
         Snapshot s = new Snapshot();
         // Prefilled with the empty stack, so cells past a short inventory are never null.
         Arrays.fill(s.stacks, class_1799.field_8037);
         if (mc.field_1724 != null) {
            class_1661 inv = mc.field_1724.method_31548();
            int slots = inv.method_5439();
            for (int i = 0; i < COUNT; i++) {
               int slot = FIRST + i;
               if (slot >= slots) break;                          // inventory smaller than expected
               class_1799 st = inv.method_5438(slot);
               // The stack is not copied. The same frame draws it, before the next tick can change
               // it.
               s.stacks[i] = st;                                   // shared reference - drawn immediately
               if (st.method_7960()) s.free++;
            }
            // total arrows anywhere in the inventory (hotbar included - arrows spread across both are
            // still arrows you can shoot)
            for (int i = 0; i < slots; i++) {
               class_1799 st = inv.method_5438(i);
               if (st.method_7960()) continue;
               class_1792 item = st.method_7909();
               if (item == class_1802.field_8107 || item == class_1802.field_8236
                     || item == class_1802.field_8087) s.arrows += st.method_7947();
            }
            // This never returns null, so visible() is always true. With no player and no preview,
            // an empty grid with "Free 0" shows.
            return s;
         }
         if (preview) { // a sample layout to arrange while no world is loaded
            // The indices 0, 1, 4, 9 and 17 spread the sample over the first two grid rows.
            s.stacks[0] = new class_1799(class_1802.field_20412, 64);
            s.stacks[1] = new class_1799(class_1802.field_8229, 12);
            s.stacks[4] = new class_1799(class_1802.field_8477, 7);
            s.stacks[9] = new class_1799(class_1802.field_8107, 32);
            s.stacks[17] = new class_1799(class_1802.field_8463, 3);
            s.free = 22; s.arrows = 32;
         }
         return s;
      }
      private Snapshot snap(class_310 mc, boolean preview) { return (Snapshot) content(mc, preview); }

      @Override public int cw(class_310 mc, boolean p) { return COLS * CELL; }            // the grid
      @Override public int ch(class_310 mc, boolean p) { return ROWS * CELL + LINE; }     // grid + footer line
      @Override public boolean visible(class_310 mc, boolean preview) { return snap(mc, preview) != null; }
      @Override public void drawContent(class_332 ctx, class_310 mc, boolean preview) {
         Snapshot s = snap(mc, preview);
         if (s == null) return;
         // the 3x9 grid: a faint dark backdrop per cell and the stack in it, counts included
         for (int i = 0; i < COUNT; i++) {
            int cx = (i % COLS) * CELL, cy = (i / COLS) * CELL;
            // CELL - 1 leaves a 1-unit gap between backdrops.
            ctx.method_25294(cx, cy, cx + CELL - 1, cy + CELL - 1, 0x40000000);     // faint slot backdrop
            class_1799 st = s.stacks[i];
            if (st != null && !st.method_7960()) {
               ctx.method_51427(st, cx + 1, cy + 1);                              // vanilla 16px, 1px in
               ctx.method_51431(mc.field_1772, st, cx + 1, cy + 1);
            }
         }
         // the quick-reads: free slots + total arrows, under the grid
         String footer = "§7Free§r " + s.free + " §7·§r §7Arrows§r " + s.arrows;
         // y = 3 x 18 + 1 = 55, one unit below the grid.
         ctx.method_25303(mc.field_1772, footer, 0, ROWS * CELL + 1, color(0xFFFFFFFF));
      }
   }

   /**
    * The entity you look at: name + a health bar, so opponent HP reads without hovering. Shows
    * whenever the crosshair is on a living entity. Composite.
    */
   private static final class TargetElement extends Element {
      TargetElement() {
         super("targetHud", "Target HUD", "Name + health of the entity you look at.", "COMBAT", 0.5f, 0.070f);
      }
      @Override public boolean enabled() { return cfg().targetHud; }
      @Override public void setEnabled(boolean v) { cfg().targetHud = v; }
      @Override public int cw(class_310 mc, boolean p) { return 110; }
      @Override public int ch(class_310 mc, boolean p) { return 30; }   // name + bar + hp text
      @Override public int padding() { return 0; }
      @Override public ColorMode colorMode() { return ColorMode.OWN; }

      // Shown whenever a living target is in the crosshair, plus a sample in the preview (so
      // arranging it in the editor isn't lost).
      @Override public boolean visible(class_310 mc, boolean preview) { return preview || target(mc) != null; }

      private static class_1309 target(class_310 mc) {
         class_239 hit = mc.field_1765;
         // Only a living entity under the crosshair counts; block hits and non-living entities
         // give null.
         if (hit instanceof class_3966 ehr && ehr.method_17782() instanceof class_1309 le) return le;
         return null;
      }

      @Override public void drawContent(class_332 ctx, class_310 mc, boolean preview) {
         String name = null;
         float hp = 0f, max = 20f;
         class_1309 le = target(mc);
         // max(1) keeps hp/max off division by zero.
         if (le != null) { name = le.method_5477().getString(); hp = le.method_6032(); max = Math.max(1f, le.method_6063()); }
         else if (preview) { name = "Zombie"; hp = 14f; }        // sample to lay out under
         if (name == null) return;
         // The centre is 55, half the fixed 110 width.
         int cx = 110 / 2;
         int nameW = mc.field_1772.method_1727(name);
         ctx.method_25303(mc.field_1772, name, cx - nameW / 2, 3, color(0xFFFFFFFF));
         int bw = 100, bx = cx - bw / 2, by = 14;
         ctx.method_25294(bx - 1, by - 1, bx + bw + 1, by + 5, 0xAA000000);
         // Clamped to the bar width. Example: 14 of 20 fills 70 of 100.
         int fill = Math.round(bw * Math.min(1f, hp / max));
         // Above 50% is green and above 25% is amber; at 25% or below it is red.
         int col = hp / max > 0.5f ? 0xFF63D471 : hp / max > 0.25f ? 0xFFE3C34A : 0xFFE3574A;
         ctx.method_25294(bx, by, bx + fill, by + 4, col);
         String hpTxt = String.format("%.0f/%.0f", hp, max);
         int hw = mc.field_1772.method_1727(hpTxt);
         ctx.method_25303(mc.field_1772, hpTxt, cx - hw / 2, by + 7, color(0xFFCFD4E0));
      }
   }

   /**
    * The Nexus mark as a corner HUD badge: the logo outline sampled per pixel column from its
    * viewBox and filled with a violet gradient, plus two small accent tiles. Anchored bottom-right
    * (0.996, 0.985) by default and freely movable in the HUD editor.
    */
   private static final class LogoWatermarkElement extends Element {
      // the mark's viewBox bounds
      private static final float SX0 = 25, SX1 = 111, SY0 = 10, SY1 = 105, SW = 86, SH = 95;
      // the viewBox aspect mapped to a 22-wide box (22x24), so the logo shows at a normal text height
      private static final int W = 22, H = Math.round(W * SH / SW);
      // fill alpha of every logo pixel
      private static final int ALPHA = 0xC0;

      LogoWatermarkElement() {
         super("logoWatermark", "Nexus Logo",
            "The Nexus mark on your screen, the way Lunar shows its moon. Sits bottom right by default - drag it anywhere in the HUD editor.",
            "HUD", 0.996f, 0.985f);
      }
      @Override public boolean enabled() { return cfg().logoWatermark; }
      @Override public void setEnabled(boolean v) { cfg().logoWatermark = v; }
      @Override public int cw(class_310 mc, boolean p) { return W; }
      @Override public int ch(class_310 mc, boolean p) { return H; }
      @Override public int padding() { return 0; }
      @Override public boolean boxed() { return false; }
      @Override public ColorMode colorMode() { return ColorMode.NONE; }

      // the gradient: #c084fc → #8b5cf6 → #5b21b6
      private static int ramp(float t) {
         // t is clamped so the two segments below cover the whole ramp.
         t = Math.max(0f, Math.min(1f, t));
         int r, g, b;
         // Two linear segments with k running 0..1 in each; t = 0.5 lands exactly on the middle
         // colour.
         if (t < 0.5f) { float k = t * 2f; r = lerp(0xc0, 0x8b, k); g = lerp(0x84, 0x5c, k); b = lerp(0xfc, 0xf6, k); }
         else { float k = (t - 0.5f) * 2f; r = lerp(0x8b, 0x5b, k); g = lerp(0x5c, 0x21, k); b = lerp(0xf6, 0xb6, k); }
         // ALPHA goes in the top byte, so every logo pixel shares the same translucency.
         return ALPHA << 24 | r << 16 | g << 8 | b;
      }
      private static int lerp(int a, int b, float k) { return Math.round(a + (b - a) * k); }
      // viewBox y → pixel row, measured from the viewBox top (y=10)
      private static int py(float svgY) { return Math.round((svgY - SY0) * H / SH); }

      @Override public void drawContent(class_332 ctx, class_310 mc, boolean preview) {
         // per pixel column, sample the mark's outline in viewBox units and fill it with the gradient
         for (int dx = 0; dx < W; dx++) {
            // Samples the middle of each column. Example: dx = 0 gives 25 + 0.5 x 86 / 22, about
            // 26.95.
            float sx = SX0 + (dx + 0.5f) * SW / W;
            float top, bot;
            if (sx < 45) { // left arm: y=35-0.5*(sx-25) .. +70
               top = 35 - 0.5f * (sx - 25);
               bot = top + 70;
            } else if (sx < 75) { // diagonal bar: y=25+1.6666666*(sx-45) .. +20
               top = 25 + 1.6666666f * (sx - 45);
               bot = top + 20;
            } else if (sx <= 95) { // right arm: y=15+0.5*(sx-75) .. +70
               top = 15 + 0.5f * (sx - 75);
               bot = top + 70;
            } else continue;
            // At least one row tall, so a thin span still shows.
            int y1 = py(top), y2 = Math.max(py(bot), py(top) + 1);
            // diagonal position → gradient t (0 at top-left, 1 at bottom-right)
            float t = (((sx - SX0) / 70f) + ((top + bot) * 0.5f - 15f) / 90f) * 0.5f;
            ctx.method_25294(dx, y1, dx + 1, y2, ramp(t));
         }
         // an 8x8 light-lavender accent tile in the top-right corner
         block(ctx, 95, 10, 8, 8, 0xC0D8B4FE);
         // a 6x6 violet accent tile just below it
         block(ctx, 105, 22, 6, 6, 0xC0A78BFA);
      }
      private static void block(class_332 ctx, float x0, float y0, float w, float h, int argb) {
         // x0 = 95 maps to (95 - 25) x 22 / 86, about 17.9, which rounds to 18.
         int x1 = Math.round((x0 - SX0) * W / SW), y1 = py(y0);
         // Each tile is kept at least 1 unit wide and tall after rounding.
         int x2 = Math.max(x1 + 1, Math.round((x0 - SX0 + w) * W / SW)), y2 = Math.max(y1 + 1, py(y0 + h));
         ctx.method_25294(x1, y1, x2, y2, argb);
      }
   }

   /**
    * The server-info module: the classic top-right block - online players on top, then your
    * ping, then our Discord line.
    */
   private static final class ServerInfoElement extends Element {
      private static final int DISCORD_COLOR = 0xFF9AA3F5; // colour of the Discord line
      private static final String DISCORD_LINE = "discord.gg/example";

      ServerInfoElement() {
         super("serverInfo", "Server Info", "A small top-right panel with the players online, your ping and the Nexus Discord.",
            "HUD", 0.996f, 0.006f);
      }
      @Override public boolean enabled() { return cfg().serverInfo; }
      @Override public void setEnabled(boolean v) { cfg().serverInfo = v; }

      private String[] lines(class_310 mc, boolean preview) { return (String[]) content(mc, preview); }
      @Override protected Object computeContent(class_310 mc, boolean preview) {
         String players = null;
         // online = the player-list size (every tab-listed account); a sample only in the preview
         Integer n = onlineCount(mc);
         // A count of 0 gives null, which drops this line in game.
         if (n != null) players = "§a● §r" + n + " online";
         else if (preview) players = "§a● §r42 online";
         String ping = null;
         Integer ms = HudElements.latencyMs(mc);
         if (ms != null) ping = HudElements.pingColor(ms) + ms + "ms §r ping";
         else if (preview) ping = "§a42ms §r ping";
         // Always three slots, nulls included, so the fixed line stays at the last index.
         return new String[] { players, ping, DISCORD_LINE };
      }

      private static Integer onlineCount(class_310 mc) {
         if (mc.method_1562() == null) return null;
         int n = mc.method_1562().method_2880().size();
         return n > 0 ? n : null;
      }

      private int boxWidth(class_310 mc, boolean preview) {
         String[] ls = lines(mc, preview);
         int w = 0;
         // Null lines are skipped for width; the fixed line keeps the width above zero.
         for (String s : ls) if (s != null) w = Math.max(w, mc.field_1772.method_1727(s));
         return w;
      }
      /**
       * At least one row tall.
       */
      private int rows(class_310 mc, boolean preview) { String[] ls = lines(mc, preview); int n = 0; for (String s : ls) if (s != null) n++; return Math.max(1, n); }
      @Override public int cw(class_310 mc, boolean p) { return boxWidth(mc, p); }
      @Override public int ch(class_310 mc, boolean p) { return rows(mc, p) * LINE; }
      @Override public ColorMode colorMode() { return ColorMode.STATUS; } // players/ping carry their own § colours

      @Override public void drawContent(class_332 ctx, class_310 mc, boolean preview) {
         String[] ls = lines(mc, preview);
         int w = boxWidth(mc, preview);
         int y = 0;
         for (int i = 0; i < ls.length; i++) {
            if (ls[i] == null) continue;
            int tw = mc.field_1772.method_1727(ls[i]);
            // The last index always holds the fixed constant line, since the array has a fixed
            // length.
            boolean last = i == ls.length - 1; // the branding line gets the Discord colour
            // Right-aligned to the widest line, matching the top-right default.
            ctx.method_25303(mc.field_1772, ls[i], w - tw, y, color(last ? DISCORD_COLOR : 0xFFFFFFFF));
            y += LINE;
         }
      }
   }

   private static double speedBps(class_310 mc) {
      if (mc.field_1724 == null) return 0;
      long now = System.nanoTime();
      double x = mc.field_1724.method_23317(), z = mc.field_1724.method_23321();
      // The first call only records a baseline and reports 0.
      if (lastSpeedNanos == 0) { lastX = x; lastZ = z; lastSpeedNanos = now; return 0; }
      double dt = (now - lastSpeedNanos) / 1e9;
      // Under 50 ms since the last sample, the previous value is returned unchanged.
      if (dt < 0.05) return bps;                        // sample at most ~20x/s so it's stable
      double dx = x - lastX, dz = z - lastZ;
      double dist = Math.sqrt(dx * dx + dz * dz);
      lastX = x; lastZ = z; lastSpeedNanos = now;
      // Any move over 20 blocks keeps the old speed, but the baseline above is still reset to the
      // new position.
      if (dist <= 20) bps = dist / dt;                  // ignore jumps over 20 blocks (teleports)
      return bps;
   }

   private static String formatTicks(int ticks) {
      // Example: 1600 ticks is 80 s, shown as "1:20".
      int s = ticks / 20;
      return String.format("%d:%02d", s / 60, s % 60);
   }
}
