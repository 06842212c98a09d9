package standin.console;

import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * The host's console (not part of the game): one command a line, each acting on the stand-in game
 * through the game's own methods (so the mod's mixins act), printing what happens. The commands:
 * <pre>
 *   tick [N]                 run N client ticks (class_310.method_1574)
 *   frame                    render one frame (method_1523) and print its text lines and widgets
 *   frame all                the same frame with every recorded draw call (fills, textures, items)
 *   screen                   print the current screen (hostDescribe)
 *   press KEY | release KEY  key down / up through the Keyboard (class_309); KEY = GLFW code or name
 *   key KEY                  press then release
 *   type TEXT                char events for each character
 *   mouse down|up [left|right|middle]
 *   move X Y                 cursor to GUI coordinates X,Y
 *   click X Y [button]       move, press, release
 *   click "LABEL"            click the centre of the current screen's widget with that label
 *   drag X1 Y1 X2 Y2         press at 1, move to 2 in steps, release (a frame after each)
 *   scroll X Y AMOUNT        move, then scroll AMOUNT (vertical)
 *   chat TEXT                /command runs a client command; other text is a chat line
 *   join FILE.json           build the world of a world file and enter it; leave
 *   connect HOST:PORT [JSON] connect to a server (players, ping, channels); disconnect
 *   packet CHANNEL {JSON}    deliver a server payload (e.g. nexus:menu_s2c) through its codec
 *   packet time TICKS [DAY]  a world time update (class_634.method_11079)
 *   attack                   class_310.method_1536
 *   skin NAME                a player's skin textures (class_742.method_52814): skin, cape, elytra
 *   escape                   press and release Escape
 *   open CLASSNAME [ARG...]  open a screen by class name (current screen as parent; see newScreen)
 *   reload [stuck]           show the splash overlay over a resource reload (stuck: never completes)
 *   reload PERCENT | done    a splash over a reload still running at PERCENT / complete the shown one
 *   loading world PERCENT    the world-generation screen (class_3928) at PERCENT; loading terrain:
 *                            the terrain screen (class_434), until a world is joined
 *   state                    the world's look: FOV, hitboxes, chunk borders, sprint/sneak keys, weather, time
 *   wait MS                  let MS milliseconds of game time pass (host clock)
 *   sleep MS                 really wait MS milliseconds (background fetches), nothing else
 *   window W H [SCALE]       resize the window
 *   quit                     fire CLIENT_STOPPING, save, stop; names the threads stopping started
 * </pre>
 */
final class Console {

    private final Map<String, Object> setup;
    private final Game game;
    private boolean stopped;

    private Console(Map<String, Object> setup, Game game) {
        this.setup = setup;
        this.game = game;
    }

    /** Starts the game as Fabric Loader and the game do, printing what happens. */
    static Console boot(Map<String, Object> setup, GameHost.Out out) {
        Game game = Game.start(setup, out);
        return new Console(setup, game);
    }

    boolean isStopped() {
        return stopped;
    }

    void execute(String line, GameHost.Out out) throws Exception {
        List<String> args = split(line);
        String cmd = args.get(0).toLowerCase(Locale.ROOT);
        String rest = line.strip().substring(args.get(0).length()).strip();
        String before = game.screenName();
        switch (cmd) {
            case "help" -> out.line(help());
            case "tick" -> game.tick(args.size() > 1 ? Integer.parseInt(args.get(1)) : 1, out);
            case "frame" -> {
                // "frame all": every recorded draw call (fills, textures, items too), not only text
                game.frame(out, true, args.size() > 1 && args.get(1).equalsIgnoreCase("all"));
            }
            case "screen" -> game.printScreen(out);
            case "press" -> game.key(keyCode(need(args, 1, "press KEY")), true, out);
            case "release" -> game.key(keyCode(need(args, 1, "release KEY")), false, out);
            case "key" -> {
                int code = keyCode(need(args, 1, "key KEY"));
                game.key(code, true, out);
                game.key(code, false, out);
            }
            case "type" -> game.type(rest, out);
            case "mouse" -> mouse(args, out);
            case "move" -> game.move(num(args, 1), num(args, 2), out);
            case "click" -> click(args, out);
            case "drag" -> game.drag(num(args, 1), num(args, 2), num(args, 3), num(args, 4),
                    args.size() > 5 ? Integer.parseInt(args.get(5)) : 4, out);
            case "scroll" -> game.scroll(num(args, 1), num(args, 2), num(args, 3), out);
            case "chat" -> game.chat(rest, out);
            case "join" -> game.join(readJson(need(args, 1, "join FILE.json")), out);
            case "leave" -> game.leave(out);
            case "connect" -> game.connect(need(args, 1, "connect HOST:PORT"),
                    args.size() > 2 ? parseJson(rest.substring(rest.indexOf(args.get(1)) + args.get(1).length())) : null, out);
            case "disconnect" -> game.disconnect(out);
            case "packet" -> packet(args, rest, out);
            case "attack" -> game.attack(out);
            case "skin" -> game.skin(rest, out);
            case "escape", "esc" -> {
                game.key(256, true, out);
                game.key(256, false, out);
            }
            case "open" -> game.open(need(args, 1, "open CLASSNAME [ARG...]"), args.subList(2, args.size()), out);
            case "reload" -> {
                String how = args.size() > 1 ? args.get(1).toLowerCase(Locale.ROOT) : "";
                if (how.equals("done")) game.finishReload(out);
                else if (how.matches("\\d+")) game.reloadAt(Integer.parseInt(how), out);
                else game.reload(how.equals("stuck"), out);
            }
            case "loading" -> game.loading(need(args, 1, "loading world PERCENT | loading terrain"),
                    args.size() > 2 ? Integer.parseInt(args.get(2)) : 0, out);
            case "state" -> game.state(out);
            case "wait" -> game.waitMs(Long.parseLong(need(args, 1, "wait MS")), out);
            case "sleep" -> {
                // real time, for the game's background work (web fetches) to finish
                long ms = Long.parseLong(need(args, 1, "sleep MS"));
                Thread.sleep(ms);
                out.line("slept " + ms + " ms");
            }
            case "window" -> game.window((int) num(args, 1), (int) num(args, 2),
                    args.size() > 3 ? (int) num(args, 3) : 0, out);
            case "quit", "exit" -> {
                game.quit(out);
                stopped = true;
            }
            default -> out.line("! unknown command: " + cmd + " (try help)");
        }
        game.afterCommand(out);
        // the game asked to close itself (scheduleStop, e.g. QUIT GAME): its main loop ends here
        if (!stopped && game.stopScheduled()) {
            game.quit(out);
            stopped = true;
        }
        String after = game.screenName();
        if (!stopped && !before.equals(after)) {
            out.line("screen -> " + after);
        }
    }

    private void mouse(List<String> args, GameHost.Out out) {
        String what = need(args, 1, "mouse down|up [left|right|middle]").toLowerCase(Locale.ROOT);
        int button = args.size() > 2 ? button(args.get(2)) : 0;
        switch (what) {
            case "down", "press" -> game.mouseButton(button, true, out);
            case "up", "release" -> game.mouseButton(button, false, out);
            default -> throw new IllegalArgumentException("mouse down|up [left|right|middle]");
        }
    }

    private void click(List<String> args, GameHost.Out out) {
        String first = need(args, 1, "click X Y [button] | click \"LABEL\"");
        if (args.size() >= 3 && isNumber(first) && isNumber(args.get(2))) {
            int button = args.size() > 3 ? button(args.get(3)) : 0;
            game.click(Double.parseDouble(first), Double.parseDouble(args.get(2)), button, out);
        } else {
            int button = args.size() > 2 ? button(args.get(2)) : 0;
            game.clickLabel(first, button, out);
        }
    }

    private void packet(List<String> args, String rest, GameHost.Out out) throws Exception {
        String channel = need(args, 1, "packet CHANNEL {json} | packet time TICKS [TIME_OF_DAY]");
        if (channel.equalsIgnoreCase("time")) {
            long time = Long.parseLong(need(args, 2, "packet time TICKS [TIME_OF_DAY]"));
            Long day = args.size() > 3 ? Long.parseLong(args.get(3)) : null;
            game.timeUpdate(time, day, out);
            return;
        }
        String json = rest.substring(rest.indexOf(channel) + channel.length()).strip();
        game.payload(channel, json.isEmpty() ? new JsonObject() : parseJson(json), out);
    }

    private JsonObject readJson(String file) throws Exception {
        Path p = Path.of(file);
        if (!p.isAbsolute() && !Files.exists(p)) {
            // relative to the game directory, then the class path (e.g. standin/example-world.json)
            Path inGame = GameHost.path(setup, "gameDir").resolve(file);
            if (Files.exists(inGame)) {
                p = inGame;
            } else {
                try (var in = Console.class.getClassLoader().getResourceAsStream(file)) {
                    if (in != null) {
                        return parseJson(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                    }
                }
            }
        }
        return parseJson(Files.readString(p));
    }

    static JsonObject parseJson(String text) {
        String t = text.strip();
        return t.isEmpty() ? new JsonObject() : JsonParser.parseString(t).getAsJsonObject();
    }

    static int button(String s) {
        return switch (s.toLowerCase(Locale.ROOT)) {
            case "left", "0" -> 0;
            case "right", "1" -> 1;
            case "middle", "2" -> 2;
            default -> Integer.parseInt(s);
        };
    }

    private static boolean isNumber(String s) {
        return s.matches("-?\\d+(\\.\\d+)?");
    }

    /** The GLFW code of a key name (InputUtil's names: C, RIGHT_SHIFT, ESCAPE) or code; one digit is that digit key. */
    static int keyCode(String name) {
        int code = name.matches("\\d") ? '0' + Integer.parseInt(name) : net.minecraft.class_3675.hostKeyCode(name);
        if (code == -1) throw new IllegalArgumentException("unknown key: " + name);
        return code;
    }

    private static double num(List<String> args, int i) {
        return Double.parseDouble(need(args, i, "a number"));
    }

    private static String need(List<String> args, int i, String usage) {
        if (args.size() <= i) {
            throw new IllegalArgumentException("usage: " + usage);
        }
        return args.get(i);
    }

    /** Splits on spaces; "double quotes" keep a label with spaces together. JSON stays in `rest`. */
    static List<String> split(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (any) {
                    out.add(cur.toString());
                    cur.setLength(0);
                    any = false;
                }
            } else {
                cur.append(c);
                any = true;
            }
        }
        if (any) {
            out.add(cur.toString());
        }
        if (out.isEmpty()) {
            out.add("");
        }
        return out;
    }

    private static String help() {
        String doc = "tick [N] | frame [all] | screen | press KEY | release KEY | key KEY | type TEXT\n"
                + "mouse down|up [left|right|middle] | move X Y | click X Y [button] | click \"LABEL\"\n"
                + "drag X1 Y1 X2 Y2 | scroll X Y AMOUNT | chat /cmd args | join FILE.json | leave\n"
                + "connect HOST:PORT [json] | disconnect | packet CHANNEL {json} | packet time TICKS [DAY]\n"
                + "attack | skin NAME | escape | open CLASSNAME [ARG...] | reload [stuck|PERCENT|done]\n"
                + "loading world PERCENT | loading terrain | state | wait MS | sleep MS | window W H [SCALE] | quit";
        return doc;
    }

    /**
     * Builds a screen as another mod would: a parameter of a screen type gets the current screen
     * (the parent; null when it is not of that type), class_310 the client, a type with a public
     * static method taking the client (e.g. {@code Hub.current(client)}) what that method returns,
     * and the remaining parameters (text, numbers, booleans, enum names, JSON for records) come from
     * the console's arguments in order; a last String parameter takes the rest of the line. Of the
     * constructors that use every argument, the one with the most parameters is taken.
     */
    static class_437 newScreen(Class<?> type, class_437 parent, List<String> args) throws ReflectiveOperationException {
        Constructor<?>[] ctors = type.getDeclaredConstructors();
        java.util.Arrays.sort(ctors, (a, b) -> b.getParameterCount() - a.getParameterCount());
        String why = type.getName() + " has no constructor for " + args.size() + " argument(s)";
        for (Constructor<?> c : ctors) {
            Object[] values = new Object[c.getParameterCount()];
            Class<?>[] p = c.getParameterTypes();
            java.lang.reflect.Type[] g = c.getGenericParameterTypes();
            int next = 0;
            boolean ok = true;
            for (int i = 0; i < p.length && ok; i++) {
                if (class_437.class.isAssignableFrom(p[i])) {
                    values[i] = p[i].isInstance(parent) ? parent : null;
                } else if (p[i] == class_310.class) {
                    values[i] = client();
                } else if (next < args.size()) {
                    String arg = p[i] == String.class && i == p.length - 1
                            ? String.join(" ", args.subList(next, args.size())) : args.get(next);
                    next = p[i] == String.class && i == p.length - 1 ? args.size() : next + 1;
                    try {
                        values[i] = fromArg(p[i], g[i], arg);
                    } catch (RuntimeException e) {
                        ok = false;
                        why = e.toString();
                    }
                } else {
                    java.lang.reflect.Method factory = factoryOf(p[i]);
                    if (factory != null) {
                        factory.setAccessible(true);
                        values[i] = factory.invoke(null, client());
                    } else {
                        ok = false;
                    }
                }
            }
            if (ok && next == args.size()) {
                c.setAccessible(true);
                return (class_437) c.newInstance(values);
            }
        }
        throw new NoSuchMethodException(why);
    }

    private static Object fromArg(Class<?> type, java.lang.reflect.Type generic, String arg) {
        if (type == String.class) {
            return arg;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(arg);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(arg);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(arg);
        }
        if (type == float.class || type == Float.class) {
            return Float.parseFloat(arg);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(arg);
        }
        if (type.isEnum()) {
            for (Object e : type.getEnumConstants()) {
                if (((Enum<?>) e).name().equalsIgnoreCase(arg)) {
                    return e;
                }
            }
            throw new IllegalArgumentException("no " + type.getSimpleName() + " named " + arg);
        }
        if (type.isRecord()) {
            try {
                return Payloads.build(type, parseJson(arg));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot build " + type.getSimpleName() + ": " + e);
            }
        }
        throw new IllegalArgumentException("cannot pass \"" + arg + "\" as " + type.getSimpleName());
    }

    /** A public static method of the type that takes the client and returns the type. */
    private static java.lang.reflect.Method factoryOf(Class<?> type) {
        for (java.lang.reflect.Method m : type.getDeclaredMethods()) {
            if (java.lang.reflect.Modifier.isStatic(m.getModifiers()) && java.lang.reflect.Modifier.isPublic(m.getModifiers())
                    && m.getReturnType() == type && m.getParameterCount() == 1
                    && m.getParameterTypes()[0] == class_310.class) {
                return m;
            }
        }
        return null;
    }

    static class_310 client() {
        return class_310.method_1551();
    }
}
