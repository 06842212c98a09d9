package standin.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Command-line start of the stand-in game (what Fabric Loader's launcher main would be):
 * boots it, then runs console commands, one a line, from the script file given as the first
 * argument or else from standard input, printing what each does. Blank lines and lines starting
 * with '#' are skipped. System properties: standin.gameDir, standin.apiData, nexus.api.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        GameHandle game = Launcher.boot(Map.of("echo", "true"));
        BufferedReader in = args.length > 0 && !args[0].isEmpty()
                ? Files.newBufferedReader(Path.of(args[0]), StandardCharsets.UTF_8)
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try (in) {
            String line;
            while (!game.isStopped() && (line = in.readLine()) != null) {
                game.run(line);
            }
        }
        game.close();
        if (Launcher.apiServer() != null) {
            Launcher.apiServer().stop();
        }
        System.exit(0);
    }
}
