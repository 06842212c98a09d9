package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's PackScreen (class_5375): the packs of a resource pack manager, one
 * button each that turns it on or off, and Done, which applies the choice by handing the
 * manager to the screen's applier (the applier decides where to go next).
 */
public class class_5375 extends class_437 {
    private final class_3283 manager;
    private final Consumer<class_3283> applier;
    private final Path file;
    private final List<String> selected = new ArrayList<>();

    public class_5375(class_3283 manager, Consumer<class_3283> applier, Path file, class_2561 title) {
        super(title);
        this.manager = manager;
        this.applier = applier;
        this.file = file;
        manager.hostScan(file);
        selected.addAll(manager.method_29210());
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100;
        int y = 32;
        for (String id : manager.method_29206()) {
            boolean on = selected.contains(id);
            method_37063(class_4185.method_46430(class_2561.method_43470((on ? "[x] " : "[ ] ") + id), b -> {
                if (id.equals("vanilla")) return; // the built-in pack stays on
                // Only on and off here; the game's screen also moves selected packs up and down in
                // priority.
                if (!selected.remove(id)) selected.add(id);
                method_41843();
            }).method_46434(x, y, 200, 20).method_46431());
            y += 24;
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(x, field_22790 - 48, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFFFF);
    }

    /** close: applies the selection, then hands the manager to the applier. */
    @Override
    public void method_25419() {
        manager.method_14447(selected);
        applier.accept(manager);
    }
}
