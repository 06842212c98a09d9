/*
 * Boots the console with System.out captured into an Out, then serves command lines: run strips
 * each line, returns empty text for blank or '#' lines, and after a stop answers only with a
 * stopped notice. Otherwise it swaps System.out and the thread's context class loader for the
 * command and restores both in finally, turning any throwable into '!' lines with up to six frames
 * of its innermost cause. Boot and command output go to the transcript, commands prefixed by '>
 * line', and to stdout when setup's echo is TRUE; close sends quit unless stopped.
 */
package standin.console;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.launch.GameHandle;

/**
 * The host's game side (Fabric Loader's and the game's start-up, not part of either): loaded inside
 * the game class loader by standin.launch.Launcher. Registers the mods with the FabricLoader
 * stand-in, creates the client, shows the start-up splash, calls the mods' client entrypoints,
 * fires the command registration, opens the title screen and then hands console lines to
 * {@link Console}. Each line's output is printed (when echo is on) and returned.
 */
public final class GameHost implements GameHandle {

    private final Map<String, Object> setup;
    private final boolean echo;
    private final StringBuilder transcript = new StringBuilder();
    private final PrintStream stdout = System.out;
    private Console console;
    private boolean stopped;

    private GameHost(Map<String, Object> setup) {
        this.setup = setup;
        this.echo = Boolean.TRUE.equals(setup.get("echo"));
    }

    /** Called by the Launcher (reflectively, across the class loaders). */
    public static GameHandle start(Map<String, Object> setup) {
        GameHost host = new GameHost(setup);
        Out out = new Out();
        PrintStream before = System.out;
        System.setOut(out.stream());
        try {
            host.console = Console.boot(setup, out);
        } finally {
            System.setOut(before);
            host.emit(out.take());
        }
        return host;
    }

    @Override
    public synchronized String run(String commandLine) {
        if (commandLine == null) {
            return "";
        }
        String line = commandLine.strip();
        if (line.isEmpty() || line.startsWith("#")) {
            return "";
        }
        if (stopped) {
            String msg = "! the game has stopped\n";
            emit("> " + line + "\n" + msg);
            return msg;
        }
        Thread t = Thread.currentThread();
        ClassLoader before = t.getContextClassLoader();
        t.setContextClassLoader(GameHost.class.getClassLoader());
        Out out = new Out();
        PrintStream stdoutBefore = System.out;
        // what the game prints itself (e.g. "opened <uri>") belongs to the command's output
        System.setOut(out.stream());
        try {
            console.execute(line, out);
        } catch (Throwable e) {
            out.line("! " + describe(e));
            Throwable root = e;
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            StackTraceElement[] st = root.getStackTrace();
            for (int i = 0; i < Math.min(6, st.length); i++) {
                out.line("!   at " + st[i]);
            }
        } finally {
            System.setOut(stdoutBefore);
            t.setContextClassLoader(before);
        }
        stopped = console.isStopped();
        String text = out.take();
        emit("> " + line + "\n" + text);
        return text;
    }

    @Override
    public synchronized String transcript() {
        return transcript.toString();
    }

    @Override
    public synchronized boolean isStopped() {
        return stopped;
    }

    @Override
    public synchronized void close() {
        if (!stopped) {
            run("quit");
        }
    }

    private void emit(String text) {
        transcript.append(text);
        if (echo && !text.isEmpty()) {
            stdout.print(text);
            stdout.flush();
        }
    }

    static String describe(Throwable e) {
        Throwable t = e;
        if (t instanceof java.lang.reflect.InvocationTargetException && t.getCause() != null) {
            t = t.getCause();
        }
        String msg = t.getMessage();
        return t.getClass().getSimpleName() + (msg == null ? "" : ": " + msg);
    }

    /** The lines one command printed. */
    static final class Out {
        private final List<String> lines = new ArrayList<>();
        private final StringBuilder partial = new StringBuilder();

        synchronized void line(String text) {
            flushPartial();
            lines.add(text);
        }

        /** A stream whose complete lines become output lines (System.out during a command). */
        PrintStream stream() {
            OutputStream sink = new OutputStream() {
                private final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();

                @Override
                public void write(int b) {
                    synchronized (Out.this) {
                        if (b == '\n') {
                            partial.append(bytes.toString(StandardCharsets.UTF_8));
                            bytes.reset();
                            String l = partial.toString();
                            partial.setLength(0);
                            lines.add(l.endsWith("\r") ? l.substring(0, l.length() - 1) : l);
                        } else {
                            bytes.write(b);
                        }
                    }
                }

                @Override
                public void flush() {
                    synchronized (Out.this) {
                        partial.append(bytes.toString(StandardCharsets.UTF_8));
                        bytes.reset();
                    }
                }
            };
            return new PrintStream(sink, true, StandardCharsets.UTF_8);
        }

        private void flushPartial() {
            if (partial.length() > 0) {
                lines.add(partial.toString());
                partial.setLength(0);
            }
        }

        synchronized String take() {
            flushPartial();
            StringBuilder sb = new StringBuilder();
            for (String l : lines) {
                sb.append(l).append('\n');
            }
            lines.clear();
            return sb.toString();
        }
    }

    static Path path(Map<String, Object> setup, String key) {
        return Path.of((String) setup.get(key));
    }
}
