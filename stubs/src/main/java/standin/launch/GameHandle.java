package standin.launch;

/**
 * Host-side handle on a running stand-in game (not part of Fabric or Minecraft): lets a caller
 * loaded outside the game's class loader (a JUnit test, the command line) drive the game by
 * console lines. Loaded by the application class loader so both sides share it.
 */
public interface GameHandle {

    /** Runs one console command line and returns everything it printed. */
    String run(String commandLine);

    /** Runs several lines (one command each) and returns what they printed together. */
    default String runAll(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(run(line));
        }
        return out.toString();
    }

    /** Everything printed since the game started (boot output included). */
    String transcript();

    /** True once `quit` ran (or close was called). */
    boolean isStopped();

    /** Stops the game as `quit` does (fires CLIENT_STOPPING, saves) if it still runs. */
    void close();
}
