package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Minecraft's Team (class_268): a scoreboard team whose prefix, colour and suffix
 * decorate its members' names (servers build sidebar lines this way).
 */
public class class_268 {
    private final class_269 scoreboard;
    private final String name;
    private class_2561 prefix = class_2561.method_43470("");
    private class_2561 suffix = class_2561.method_43470("");
    /** A § colour code for member names ("§a"), or "" for none. */
    private String color = "";
    private final Set<String> members = new LinkedHashSet<>();

    public class_268(class_269 scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    /** decorateName(team, name): prefix + coloured name + suffix; the name as is without a team. */
    public static class_5250 method_1142(class_268 team, class_2561 name) {
        return team == null ? name.method_27662() : team.method_1198(name);
    }

    /** decorateName(name). */
    public class_5250 method_1198(class_2561 name) {
        class_5250 out = class_2561.method_43473().method_10852(prefix);
        // Colour is inserted as § text; the game applies it as style.
        if (!color.isEmpty()) out.method_27693(color);
        return out.method_10852(name).method_10852(suffix);
    }
}
