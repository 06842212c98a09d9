package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * Stand-in for Minecraft's InGameHud (class_329): draws the vanilla HUD parts as recorded draw
 * calls (the pumpkin-blur overlay when a carved pumpkin is worn, the crosshair, the hotbar with
 * its selected slot, the scoreboard sidebar when an objective is in the sidebar slot), then fires
 * Fabric's HudRenderCallback, as Fabric API does at the end of the HUD.
 */
public class class_329 {
    private static final class_2960 PUMPKIN_BLUR = class_2960.method_60656("textures/misc/pumpkinblur.png");
    private static final class_2960 CROSSHAIR_TEXTURE = class_2960.method_60656("hud/crosshair");
    private static final class_2960 HOTBAR_TEXTURE = class_2960.method_60656("hud/hotbar");
    private static final class_2960 HOTBAR_SELECTION_TEXTURE = class_2960.method_60656("hud/hotbar_selection");

    private final class_310 client;

    public class_329(class_310 client) {
        this.client = client;
    }

    /** render(context, tickCounter). */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        class_746 player = client.field_1724;
        if (player != null) {
            // renderMiscOverlays: a carved pumpkin on the head tints the whole screen.
            class_1799 head = player.method_31548().method_7372(3);
            if (!head.method_7960() && head.method_7909() == class_1802.field_17518) {
                method_31977(context, PUMPKIN_BLUR, 1.0f);
            }
        }
        // The crosshair is always drawn here; the game skips it outside first-person view and, in
        // spectator mode, unless aiming at something usable.
        method_1736(context, tickCounter);
        if (player != null && !player.method_7325()) {
            renderHotbar(context, player);
        }
        if (client.field_1687 != null) {
            class_269 scoreboard = client.field_1687.method_8428();
            // Only the plain sidebar slot is read; the game first uses the sidebar slot for the
            // player's team colour when that slot has an objective.
            class_266 objective = scoreboard.method_1189(class_8646.field_45158);
            if (objective != null) method_1757(context, objective);
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    /** renderCrosshair: the 15x15 crosshair sprite at the centre. */
    private void method_1736(class_332 context, class_9779 tickCounter) {
        int w = context.method_51421(), h = context.method_51443();
        context.method_52706(class_1921::method_62277, CROSSHAIR_TEXTURE, (w - 15) / 2, (h - 15) / 2, 15, 15);
    }

    /** renderHotbar: the bar and the frame on the selected slot. */
    private void renderHotbar(class_332 context, class_746 player) {
        int w = context.method_51421(), h = context.method_51443();
        int x = w / 2 - 91;
        context.method_52706(class_1921::method_62277, HOTBAR_TEXTURE, x, h - 22, 182, 22);
        int slot = player.method_31548().field_7545;
        context.method_52706(class_1921::method_62277, HOTBAR_SELECTION_TEXTURE, x - 1 + slot * 20, h - 23, 24, 23);
    }

    /** renderOverlay(context, texture, opacity): a full-screen texture. */
    private void method_31977(class_332 context, class_2960 texture, float opacity) {
        int w = context.method_51421(), h = context.method_51443();
        context.method_25290(class_1921::method_62277, texture, 0, 0, 0f, 0f, w, h, w, h);
    }

    /**
     * renderScoreboardSidebar(context, objective): the objective's title and up to 15 scores,
     * highest first, names decorated by their team, on the right edge.
     */
    private void method_1757(class_332 context, class_266 objective) {
        class_269 scoreboard = objective.method_1117();
        List<class_9011> entries = new ArrayList<>();
        for (class_9011 e : scoreboard.method_1184(objective)) if (!e.method_55385()) entries.add(e);
        entries.sort(Comparator.comparingInt(class_9011::comp_2128).reversed()
                .thenComparing(class_9011::comp_2127, String.CASE_INSENSITIVE_ORDER));
        if (entries.size() > 15) entries = entries.subList(0, 15);

        class_327 tr = client.field_1772;
        class_9022 format = objective.method_55380(class_9025.field_47567);
        class_2561 title = objective.method_1114();
        List<class_2561> names = new ArrayList<>();
        List<class_2561> scores = new ArrayList<>();
        int width = tr.method_27525(title);
        for (class_9011 e : entries) {
            class_2561 name = class_268.method_1142(scoreboard.method_1164(e.comp_2127()), e.method_55387());
            class_2561 score = e.method_55386(format);
            names.add(name);
            scores.add(score);
            int sw = score.getString().isEmpty() ? 0 : tr.method_27525(score) + 2 + 1;
            width = Math.max(width, tr.method_27525(name) + sw);
        }
        int lineHeight = 9;
        int h = context.method_51443(), w = context.method_51421();
        int bottom = h / 2 + entries.size() * lineHeight / 3;
        int left = w - width - 3;
        int right = w - 3 + 2;
        int top = bottom - entries.size() * lineHeight;
        context.method_25294(left - 2, top - lineHeight - 1, right, top - 1, 0x66000000);
        context.method_25294(left - 2, top - 1, right, bottom, 0x4C000000);
        context.method_51439(tr, title, left + width / 2 - tr.method_27525(title) / 2, top - lineHeight, 0xFFFFFFFF, false);
        for (int i = 0; i < entries.size(); i++) {
            int y = top + i * lineHeight;
            context.method_51439(tr, names.get(i), left, y, 0xFFFFFFFF, false);
            class_2561 score = scores.get(i);
            if (!score.getString().isEmpty()) {
                context.method_51439(tr, score, right - tr.method_27525(score), y, 0xFFFFFFFF, false);
            }
        }
    }
}
