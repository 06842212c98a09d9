package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's Scoreboard (class_269): objectives, scores per holder, teams and the
 * display slots (the sidebar among them). The world file fills it through the host methods.
 */
public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    /** holder -> objective -> score */
    private final Map<String, Map<class_266, Score>> scores = new LinkedHashMap<>();
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    /**
     * Nothing here fills this, so method_1164 always gives null; the game gives the holder's team.
     */
    private final Map<String, class_268> teamByHolder = new LinkedHashMap<>();
    private final Map<class_8646, class_266> slots = new EnumMap<>(class_8646.class);

    /** One score: value, optional display name and number format. */
    private static final class Score {
        int value;
        class_2561 display;
        class_9022 format;
    }

    /** getObjectiveForSlot(slot) (may be null). */
    public class_266 method_1189(class_8646 slot) { return slots.get(slot); }

    /** setObjectiveSlot(slot, objective); null clears the slot. */
    public void method_1158(class_8646 slot, class_266 objective) {
        if (objective == null) slots.remove(slot);
        else slots.put(slot, objective);
    }

    /** getScoreboardEntries(objective): every holder's score on it, in insertion order. */
    public Collection<class_9011> method_1184(class_266 objective) {
        List<class_9011> out = new ArrayList<>();
        for (Map.Entry<String, Map<class_266, Score>> e : scores.entrySet()) {
            Score s = e.getValue().get(objective);
            if (s != null) out.add(new class_9011(e.getKey(), s.value, s.display, s.format));
        }
        return out;
    }

    /** getScoreHolderTeam(holder): the team the holder is on, or null. */
    public class_268 method_1164(String holder) { return teamByHolder.get(holder); }

    // ---- host helpers ----

    /** Adds (or returns) an objective with this name and display name; format may be null. */
    public class_266 hostAddObjective(String name, class_2561 displayName, class_9022 format) {
        return objectives.computeIfAbsent(name, n -> new class_266(this, n, displayName, format));
    }

    /** Sets a holder's score; display (a name shown instead of the holder) and format may be null. */
    public void hostSetScore(String holder, class_266 objective, int value, class_2561 display, class_9022 format) {
        Score s = scores.computeIfAbsent(holder, h -> new LinkedHashMap<>()).computeIfAbsent(objective, o -> new Score());
        s.value = value;
        s.display = display;
        s.format = format;
    }
}
